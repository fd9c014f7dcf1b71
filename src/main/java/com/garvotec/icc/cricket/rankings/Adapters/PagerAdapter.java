/*
 * Supplies the tab pages: position 0 gets a Test fragment, 1 a one-day fragment and 2 a T20
 * fragment, with the page count and titles taken from the constructor arguments.
 * FragmentStatePagerAdapter creates and destroys fragments as pages move in and out of range.
 * instantiateItem and destroyItem keep a position-to-fragment map of weak references in step with
 * that. getFragment reads the map so callers can reach a tab's live fragment without keeping it
 * alive.
 */
package com.garvotec.icc.cricket.rankings.Adapters;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.garvotec.icc.cricket.rankings.Fragments.TabFragmentOneday;
import com.garvotec.icc.cricket.rankings.Fragments.TabFragmentT20;
import com.garvotec.icc.cricket.rankings.Fragments.TabFragmentTest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/*This class is used to create a PageAdapter for the ICCCricket Rankings App */

public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Weak references let a destroyed or released fragment be collected even while its entry is
     * still here.
     */
    private final SparseArray<WeakReference<Fragment>> instantiatedFragments =
            new SparseArray<WeakReference<Fragment>>();
    ArrayList<HashMap<String, String>> mdata;

    int mNumOfTabs;
    private int id;
    private ArrayList<String> mTabHeader;

    public PagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<String> header) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mTabHeader = header;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions other than 0 to 2 fall through to return null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                return new TabFragmentTest();


            case 1:
                return new TabFragmentOneday();


            case 2:
                return new TabFragmentT20();


            default:
        }
        return fragment;

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment the FragmentManager already holds instead of calling
        // getItem, so the record is taken here, where both paths meet.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        instantiatedFragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super so the map no longer offers a fragment that is being torn down.
        instantiatedFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Nullable
    public Fragment getFragment(final int position) {
        final WeakReference<Fragment> wr = instantiatedFragments.get(position);
        Log.d("MSG", "called");
        if (wr != null) {
            return wr.get();
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mTabHeader needs an entry for every position below mNumOfTabs.
        return mTabHeader.get(position);
    }
}
