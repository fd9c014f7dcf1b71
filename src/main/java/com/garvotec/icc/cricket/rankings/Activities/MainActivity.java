/*
 * Sets up a three-page ViewPager whose titles come from the tabs string array, and copies the
 * Team/Players state from the page last shown to the newly selected one each time the user changes
 * page. fid holds the position of the page last shown: the page-change listener passes it as the
 * source before overwriting it, so those two steps must stay in that order. The error TextView is
 * kept in a public static field, so it can be reached without a reference to the activity. showads
 * and showads2 both hand off to the ad network's interstitial call.
 */
package com.garvotec.icc.cricket.rankings.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import com.garvotec.icc.cricket.rankings.Adapters.PagerAdapter;
import com.garvotec.icc.cricket.rankings.Fragments.TabFragmentOneday;
import com.garvotec.icc.cricket.rankings.Fragments.TabFragmentT20;
import com.garvotec.icc.cricket.rankings.Fragments.TabFragmentTest;
import com.garvotec.icc.cricket.rankings.Interfaces.IFragmentToActivity;
import com.garvotec.icc.cricket.rankings.Objects.State;
import com.garvotec.icc.cricket.rankings.R;

import java.util.ArrayList;
import java.util.Arrays;

import adnetwork.AdNetwork;

/**
 * Hosts the TEST, ODI and T20 tabs and the shared error line, and hands the Team/Players choice
 * and spinner category from one tab's fragment to another.
 */
public class MainActivity extends FragmentActivity implements IFragmentToActivity {

    /**
     * Assigned in onCreate. It is null before the first onCreate and is replaced each time a new
     * activity instance is created, for example on recreate.
     */
    public static TextView mError;
    /**
     * Ads still to show; each showing counts one down.
     */
    public static int addcounter = 3;
    private PagerAdapter adapter;
    /**
     * Starts at 0 because a ViewPager shows its first page until told otherwise. Only the
     * page-change listener updates it, and getFid returns it.
     */
    private int fid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mError = (TextView) findViewById(R.id.error);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count of 3 is passed separately from the title list read from resources.
        adapter = new PagerAdapter(getSupportFragmentManager(), 3,
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.tabs))));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping from page 0 to page 1 calls communicateToFragment2(0, 1), and only then
                // does fid become 1.
                communicateToFragment2(fid, position);
                fid = position;
            }
        });
    }

    @Override
    public void communicateToFragment2(int position, int value) {
        Fragment from = adapter.getFragment(position);
        Fragment to = adapter.getFragment(value);
        if (from == null || to == null) {
            return;
        }
        State state;
        if (from instanceof TabFragmentTest) {
            state = ((TabFragmentTest) from).getfragmentCommunication();
        } else if (from instanceof TabFragmentOneday) {
            state = ((TabFragmentOneday) from).getfragmentCommunication();
        } else {
            state = ((TabFragmentT20) from).getfragmentCommunication();
        }
        if (to instanceof TabFragmentTest) {
            ((TabFragmentTest) to).setfragmentCommunication(state);
        } else if (to instanceof TabFragmentOneday) {
            ((TabFragmentOneday) to).setfragmentCommunication(state);
        } else {
            ((TabFragmentT20) to).setfragmentCommunication(state);
        }
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getFid() {
        return fid;
    }

    /**
     * showads and showads2 behave identically.
     */
    public static void showads() {
        AdNetwork.showInterstitial();
    }

    public static void showads2() {
        AdNetwork.showInterstitial();
    }
}
