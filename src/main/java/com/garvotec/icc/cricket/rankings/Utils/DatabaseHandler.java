/*
 * Caches rankings lists in a single SQLite table keyed by category id, so each id holds at most
 * one row. addData writes with replace-on-conflict, getData reads one row back by id and gives
 * null when there is no match, and getDataCount counts the rows. On a version upgrade the table is
 * dropped and recreated, which empties the cache.
 */
package com.garvotec.icc.cricket.rankings.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvotec.icc.cricket.rankings.Objects.ICCdata;

/**
 * The rankings cache: one row per category id (Constant.TEST_TEAM_ID ... T20_ALLROUNDER_ID).
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "iccrankings";
    private static final String TABLE_DATA = "iccdata";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id is an INTEGER PRIMARY KEY, a second insert with the same id is a conflict,
        // which addData resolves by replacing the row.
        db.execSQL("CREATE TABLE " + TABLE_DATA + " (id INTEGER PRIMARY KEY, name TEXT, type TEXT, data TEXT, timestamp TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA);
        onCreate(db);
    }

    /**
     * Saves the list under its category id, replacing the one saved before.
     */
    public void addData(ICCdata iccData) {
        ContentValues values = new ContentValues();
        values.put("id", iccData.getId());
        values.put("name", iccData.getName());
        values.put("type", iccData.getType());
        values.put("data", iccData.getData());
        values.put("timestamp", iccData.getTimestamp());
        // CONFLICT_REPLACE removes the existing row with that id and inserts the new one. Saving
        // id 6 twice therefore leaves one row, holding the second list and its timestamp.
        getWritableDatabase().insertWithOnConflict(TABLE_DATA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The list saved under id, or null when there is none.
     */
    public ICCdata getData(int id) {
        // The column order in this SELECT fixes the indexes 0 to 4 read below. The id is bound as
        // a string argument rather than concatenated into the SQL.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, type, data, timestamp FROM " + TABLE_DATA + " WHERE id = ?",
                new String[]{String.valueOf(id)});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new ICCdata(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
        } finally {
            // Runs on both return paths, including the null case.
            cursor.close();
        }
    }

    public int getDataCount() {
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_DATA);
    }
}
