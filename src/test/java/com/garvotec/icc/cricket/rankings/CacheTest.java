/*
 * Tests the rankings cache as seen through the tabs. A list saved earlier is shown when a later
 * fetch yields only one row, and overlapping loads each save under their own category. Destroying
 * the activity mid-load must leave no dialog showing. getDataFromDB keeps, saves or replaces lists
 * by fixed rules for each tab. answerOneRow rewrites the teams file that @Before wrote, so the
 * next team fetch for every format answers a single row.
 */
package com.garvotec.icc.cricket.rankings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.garvotec.icc.cricket.rankings.Fragments.TabFragmentOneday;
import com.garvotec.icc.cricket.rankings.Fragments.TabFragmentT20;
import com.garvotec.icc.cricket.rankings.Fragments.TabFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CacheTest extends AppTest {

    @Before
    public void rankings() throws Exception {
        // Two teams per format. A tab shows each row as its rank followed by the fields after the
        // format, for example "1 Australia 21 2520 120".
        write("teams.csv", "Test,Australia,21,2520,120", "Test,India,40,4480,112",
                "ODI,India,40,4480,112", "ODI,England,29,3045,105",
                "T20,England,29,3045,105", "T20,Pakistan,31,2728,88");
    }

    @Test
    public void savedListShowsWhenTheSiteAnswersOneRow() throws Exception {
        start();
        // start has already saved the two-row TEST list, so toggling Team again against the
        // one-row answer must bring that list back.
        answerOneRow();
        toggle(0, 0);
        assertEquals(Arrays.asList("1 Australia 21 2520 120", "2 India 40 4480 112"), rows(0));
        // The toast is matched by pattern only, because its tail varies from run to run.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Updated since .+"));
    }

    @Test
    public void loadsThatOverlapEachSaveTheirOwnList() throws Exception {
        for (String format : new String[]{"test", "odi", "t20"}) {
            write(format + "-batting.csv", "Tom Ashby,ENG,874", "Arjun Mehra,IND,648");
        }
        start();
        swipeTo(1);
        // This task waits on the latch and so blocks AsyncTask's serial executor. Every load
        // queued by the clicks below then waits behind it, and all of them run back to back once
        // the latch is released.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // Clicks Team then Players on each of the three tabs, queuing six overlapping loads.
        for (int tab = 0; tab < 3; tab++) {
            click(tab, 0);
            click(tab, 1);
        }
        // Runs the clicks' main-thread work, which queues the loads, while the executor is still
        // held.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        hold.countDown();
        settle();
        // The T20 tab ended on Players, so it shows the batting file with the flag code in
        // parentheses.
        assertEquals("1 Tom Ashby (ENG) 874", rows(2).get(0));
        answerOneRow();
        // Each tab's Team list must now be its own format's earlier two-row list, which shows that
        // each overlapping load saved under its own id.
        for (int tab = 0; tab < 3; tab++) {
            toggle(tab, 0);
        }
        assertEquals(Arrays.asList("1 Australia 21 2520 120", "2 India 40 4480 112"), rows(0));
        assertEquals(Arrays.asList("1 India 40 4480 112", "2 England 29 3045 105"), rows(1));
        assertEquals(Arrays.asList("1 England 29 3045 105", "2 Pakistan 31 2728 88"), rows(2));
    }

    @Test
    public void leavingWhileListsLoadEndsTheirLoadsAndDialog() throws Exception {
        start();
        swipeTo(2);
        // At page 1, with the pager keeping one page on each side, all three tabs have views that
        // click can reach.
        swipeTo(1);
        answerOneRow();
        for (int tab = 0; tab < 3; tab++) {
            click(tab, 0);
        }
        // Pauses, stops and destroys the activity while three loads are queued. settle then lets
        // those loads finish, and no dialog may still be showing.
        controller.pause().stop().destroy();
        settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void eachTabKeepsSavesOrReplacesWhatItFetched() throws Exception {
        start();
        swipeTo(1);
        ArrayList<HashMap<String, String>> one = list("Nepal"), two = list("Oman", "Scotland");
        for (int tab = 0; tab < 3; tab++) {
            // Gives cid values 2, 6 and 10 for the TEST, ODI and T20 tabs.
            int cid = 2 + 4 * tab;
            // With nothing saved, a two-row list is returned as given. Later one-row data at the
            // same id gives back the saved two rows. At cid+1, one row is returned as given. Null
            // data gives null.
            assertEquals(two, fromDB(tab, cid, two));
            assertEquals(two, fromDB(tab, cid, one));
            assertEquals(one, fromDB(tab, cid + 1, one));
            assertNull(fromDB(tab, cid, null));
        }
        // After ids 1 to 10 are written, a null fetch for the ODI tab still gives null. Once id 11
        // is also written, a null fetch gives each tab its saved two-row list.
        for (int cid = 1; cid <= 10; cid++) {
            fromDB(0, cid, two);
        }
        assertNull("10 saved", fromDB(1, 6, null));
        fromDB(0, 11, two);
        for (int tab = 0; tab < 3; tab++) {
            assertEquals("11 saved", two, fromDB(tab, 2 + 4 * tab, null));
        }
    }

    private void answerOneRow() throws IOException {
        write("teams.csv", "Test,Nepal,2,100,50", "ODI,Nepal,2,100,50", "T20,Nepal,2,100,50");
    }

    /**
     * Each row carries only a name key, which is enough for list equality.
     */
    private static ArrayList<HashMap<String, String>> list(String... names) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (String name : names) {
            HashMap<String, String> row = new HashMap<>();
            row.put("name", name);
            list.add(row);
        }
        return list;
    }

    /**
     * The tab index picks the fragment class. Every call asks for the BATSMAN type, with the
     * format name matching the tab.
     */
    private ArrayList<HashMap<String, String>> fromDB(int tab, int cid, ArrayList<HashMap<String, String>> data) throws IOException {
        Fragment fragment = tab(tab);
        if (fragment instanceof TabFragmentTest) {
            return ((TabFragmentTest) fragment).getDataFromDB(cid, "BATSMAN", "TEST", data);
        } else if (fragment instanceof TabFragmentOneday) {
            return ((TabFragmentOneday) fragment).getDataFromDB(cid, "BATSMAN", "ODI", data);
        }
        return ((TabFragmentT20) fragment).getDataFromDB(cid, "BATSMAN", "T20", data);
    }
}
