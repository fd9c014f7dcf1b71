package com.garvotec.icc.cricket.rankings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import com.garvotec.icc.cricket.rankings.Activities.MainActivity;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;

import adnetwork.AdNetwork;

public class MainActivityTest extends AppTest {

    @Before
    public void rankings() throws Exception {
        write("teams.csv",
                "Test,Australia,21,2520,120", "Test,South Africa,41,4059,99",
                "ODI,India,40,4480,112", "ODI,New Zealand,20,1820,91",
                "T20,England,29,3045,105", "T20,Hong Kong,24,1824,76");
        // No ODI or T20 batting file is written, so those tabs are only checked on Bowler, which
        // they reach when that category is carried over.
        write("test-batting.csv", "Tom Ashby,ENG,874", "Arjun Mehra,IND,648");
        write("test-bowling.csv", "Imran Qadir,PAK,888", "Dean Vosloo,SA,854");
        write("test-all-rounder.csv", "Wali Noori,AFG,403", "Tendai Moyo,ZIM,399");
        write("odi-bowling.csv", "Nuwan Silvapulle,SL,801", "Conor Deasy,IRE,777");
        write("t20-bowling.csv", "Kelvin Chan,HK,700", "Binod Thapa,NEP,650");
    }

    @Test
    public void startShowsTheTabsAndTheTestTeamRankings() throws Exception {
        start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals("TEST ODI T20", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1)
                + " " + pager.getAdapter().getPageTitle(2));
        assertEquals(Arrays.asList("1 Australia 21 2520 120", "2 South Africa 41 4059 99"), rows(0));
        // The error line holds a single space when nothing has failed.
        assertEquals(" ", MainActivity.mError.getText().toString());
    }

    @Test
    public void playersThenEachCategoryShowsThatCategory() throws Exception {
        start();
        // Item 1 is Players. The spinner then appears on its first entry, which shows the batting
        // file.
        toggle(0, 1);
        Spinner spinner = (Spinner) tab(0).getView().findViewById(R.id.spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(Arrays.asList("1 Tom Ashby (ENG) 874", "2 Arjun Mehra (IND) 648"), rows(0));
        // Spinner positions 1 and 2 show the bowling and all-rounder files.
        spinner.setSelection(1);
        settle();
        assertEquals(Arrays.asList("1 Imran Qadir (PAK) 888", "2 Dean Vosloo (SA) 854"), rows(0));
        spinner.setSelection(2);
        settle();
        assertEquals(Arrays.asList("1 Wali Noori (AFG) 403", "2 Tendai Moyo (ZIM) 399"), rows(0));
        toggle(0, 0);
        // Going back to Team hides the spinner completely (GONE), not just INVISIBLE.
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals("1 Australia 21 2520 120", rows(0).get(0));
    }

    @Test
    public void eachFormatShowsItsOwnTeamTable() throws Exception {
        start();
        swipeTo(1);
        assertEquals(Arrays.asList("1 India 40 4480 112", "2 New Zealand 20 1820 91"), rows(1));
        swipeTo(2);
        assertEquals(Arrays.asList("1 England 29 3045 105", "2 Hong Kong 24 1824 76"), rows(2));
    }

    @Test
    public void playersAndCategoryFollowTheUserToTheNextTab() throws Exception {
        start();
        toggle(0, 1);
        ((Spinner) tab(0).getView().findViewById(R.id.spinner)).setSelection(1);
        settle();
        // The page change hands TEST's Players-and-Bowler state to ODI through
        // communicateToFragment2.
        swipeTo(1);
        View odi = tab(1).getView();
        // states[1] being true means Players is selected.
        assertTrue(((MultiStateToggleButton) odi.findViewById(R.id.mstb_multi_id)).getStates()[1]);
        assertEquals("Bowler", ((Spinner) odi.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals(Arrays.asList("1 Nuwan Silvapulle (SL) 801", "2 Conor Deasy (IRE) 777"), rows(1));
        swipeTo(2);
        assertEquals("1 Kelvin Chan (HK) 700", rows(2).get(0));
        swipeTo(1);
        // recreate builds a new activity instance. Only the TEST and ODI spinners are checked
        // afterwards, and the ODI list must load again.
        activity = controller.recreate().get();
        settle();
        for (int tab = 0; tab < 2; tab++) {
            assertEquals("Bowler", ((Spinner) tab(tab).getView().findViewById(R.id.spinner)).getSelectedItem());
        }
        assertEquals(Arrays.asList("1 Nuwan Silvapulle (SL) 801", "2 Conor Deasy (IRE) 777"), rows(1));
    }

    @Test
    public void failedFetchWithNothingSavedShowsNetworkProblem() throws Exception {
        // Without this file the TEST Players fetch fails, and with no list saved the error line
        // reads "Network Problem".
        new File(data.getRoot(), "test-batting.csv").delete();
        start();
        toggle(0, 1);
        assertEquals("Network Problem", MainActivity.mError.getText().toString());
    }

    @Test
    public void adsAreShownWhileTheCounterIsAboveZero() throws Exception {
        // With the counter at 2, start shows one ad and the Players toggle on T20 shows the
        // second, which leaves the counter at 0. The next toggle shows no ad and the counter stays
        // at 0.
        MainActivity.addcounter = 2;
        AdNetwork.shown = 0;
        start();
        assertEquals(1, AdNetwork.shown);
        swipeTo(1);
        swipeTo(2);
        toggle(2, 1);
        assertEquals(2, AdNetwork.shown);
        assertEquals(0, MainActivity.addcounter);
        toggle(2, 0);
        assertEquals(2, AdNetwork.shown);
        assertEquals(0, MainActivity.addcounter);
    }
}
