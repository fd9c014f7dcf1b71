/*
 * Holds app-wide lookup values: ranking page addresses for each format and category, numeric ids 1
 * to 12 for each format and category pair, format and category names, and two maps that turn a
 * team code into a flag drawable or a country key. The constructor fills both maps, and
 * getInstance lazily creates one shared instance. The item id and button-state array are static,
 * so the getters and setters on any instance read and write the same values.
 */
package com.garvotec.icc.cricket.rankings.Objects;

import android.app.Application;
import android.content.SharedPreferences;

import com.garvotec.icc.cricket.rankings.R;

import java.util.HashMap;

public class Constant extends Application {

    public static final String TEST_TEAM = "http://www.espncricinfo.com/rankings/content/page/211271.html";
    public static final String TEST_BATSMEN = "http://www.relianceiccrankings.com/ranking/test/batting/";
    public static final String TEST_BOWLER = "http://www.relianceiccrankings.com/ranking/test/bowling/";
    public static final String TEST_ALLROUNDER = "http://www.relianceiccrankings.com/ranking/test/all-rounder/";
    public static final String ODI_BATSMEN = "http://www.relianceiccrankings.com/ranking/odi/batting/";
    public static final String ODI_BOWLER = "http://www.relianceiccrankings.com/ranking/odi/bowling/";
    public static final String ODI_ALLROUNDER = "http://www.relianceiccrankings.com/ranking/odi/all-rounder/";
    public static final String T20_BATSMEN = "http://www.relianceiccrankings.com/ranking/t20/batting/";
    public static final String T20_BOWLER = "http://www.relianceiccrankings.com/ranking/t20/bowling/";
    public static final String T20_ALLROUNDER = "http://www.relianceiccrankings.com/ranking/t20/all-rounder/";
    public static final String PREVIOS_VALUE="";


    /**
     * Team code to flag drawable. NET and NED both point at the netherlands drawable. A code
     * missing from the map gives null from get, so a caller unboxing to int must check for it
     * first.
     */
    public HashMap<String, Integer> FLAGS;
    /**
     * Team code to a lower-case name key. HON and HK both give hong_kong, so either code spelling
     * resolves.
     */
    public HashMap<String, String> CONAMES;

    /**
     * Starts as true, false. setSTATES stores the caller's array itself rather than a copy, so
     * later writes to that array show up here.
     */
    public static boolean[] STATES = {true,false};
    public static int ITEM_ID = 1;
    public static String MYPREF = "pref";
    public static Constant instance = null;


    public static SharedPreferences sharedpreferences;

    /**
     * Ids run 1 to 4 for test, 5 to 8 for ODI and 9 to 12 for T20, each in team, batsman, bowler,
     * allrounder order. For example, ODI bowler is base 4 plus position 3, giving 7.
     */
    public static int TEST_TEAM_ID = 1;
    public static int TEST_BATSMAN_ID = 2;
    public static int TEST_BOWLER_ID = 3;
    public static int TEST_ALLROUNDER_ID = 4;
    public static int ODI_TEAM_ID = 5;
    public static int ODI_BATSMAN_ID = 6;

    public static int TEAM = 0;
    public static int PLAYER = 1;
    public static int ODI_BOWLER_ID = 7;
    public static int ODI_ALLROUNDER_ID = 8;
    public static int T20_TEAM_ID = 9;
    public static int T20_BATSMAN_ID = 10;
    public static int T20_BOWLER_ID = 11;
    public static int T20_ALLROUNDER_ID = 12;

    public static String TYPE_TEST = "TEST";
    public static String TYPE_ODI = "ODI";
    public static String TYPE_T20 = "T20";
    public static String NAME_TEAM="TEAM";
    public static String NAME_BATSMAN="BATSMAN";
    public static String NAME_BOWLER="BOWLER";
    public static String NAME_ALLROUNDER="ALLROUNDER";


    public Constant() {


        FLAGS = new HashMap<String, Integer>();
        FLAGS.put("NEP", R.drawable.nepal);
        FLAGS.put("ENG", R.drawable.england);
        FLAGS.put("IRE", R.drawable.ireland);
        FLAGS.put("UAE", R.drawable.uae);
        FLAGS.put("ZIM", R.drawable.zimbabwe);
        FLAGS.put("AFG", R.drawable.afghanistan);
        FLAGS.put("WI", R.drawable.west_indies);
        FLAGS.put("BAN", R.drawable.bangladesh);
        FLAGS.put("IND", R.drawable.india);
        FLAGS.put("SL", R.drawable.sri_lanka);
        FLAGS.put("PAK", R.drawable.pakistan);
        FLAGS.put("NZ", R.drawable.new_zealand);
        FLAGS.put("SA", R.drawable.south_africa);
        FLAGS.put("AUS", R.drawable.australia);
        FLAGS.put("HK", R.drawable.hong_kong);
        FLAGS.put("SCO", R.drawable.scotland);
        FLAGS.put("NET",R.drawable.netherlands);
        FLAGS.put("OMA",R.drawable.oman);
        FLAGS.put("NED",R.drawable.netherlands);


        CONAMES = new HashMap<String, String>();
        CONAMES.put("NEP", "nepal");
        CONAMES.put("NED", "Netherland");
        CONAMES.put("IRE", "ireland");
        CONAMES.put("UAE", "UAE");
        CONAMES.put("ZIM", "zimbabwe");
        CONAMES.put("AFG", "afghanistan");
        CONAMES.put("WI", "west_indies");
        CONAMES.put("BAN", "bangladesh");
        CONAMES.put("IND", "india");
        CONAMES.put("SL", "sri_lanka");
        CONAMES.put("PAK", "pakistan");
        CONAMES.put("NZ", "new_zealand");
        CONAMES.put("SA", "south_africa");
        CONAMES.put("AUS", "australia");
        CONAMES.put("HON", "hong_kong");
        CONAMES.put("SCO", "scotland");
        CONAMES.put("ENG", "england");
        CONAMES.put("HK", "hong_kong");
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances.
     * The first call also pays for filling both maps in the constructor.
     */
    public static synchronized Constant getInstance() {

        if (instance == null) {
            instance = new Constant();
        }
        return instance;

    }

    public int getId() {

        return ITEM_ID;
    }

    public boolean[] getSTATES(){
        return STATES;
    }

    /**
     * Writes the static ITEM_ID, so the new value is seen through every instance, not only this
     * one.
     */
    public void setID(int id) {

        ITEM_ID = id;
    }

    public void setSTATES(boolean[] states) {

        STATES = states;
    }


    /**
     * Builds the Play Store page address by plain concatenation; pkgname is neither checked nor
     * encoded.
     */
    public static String getLink(String pkgname) {

        return "https://play.google.com/store/apps/details?id=" + pkgname;
    }

}
