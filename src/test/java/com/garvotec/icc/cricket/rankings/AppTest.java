package com.garvotec.icc.cricket.rankings;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotec.icc.cricket.rankings.Activities.MainActivity;
import com.garvotec.icc.cricket.rankings.Adapters.PagerAdapter;
import com.garvotec.icc.cricket.rankings.Fragments.TabFragmentOneday;
import com.garvotec.icc.cricket.rankings.Fragments.TabFragmentT20;
import com.garvotec.icc.cricket.rankings.Fragments.TabFragmentTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import rankingsites.RankingSites;

/**
 * Starts MainActivity as the app does, on the rankings websites stand-in serving the test's own
 * data files, and reads what the tabs show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private RankingSites sites;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected void write(String file, String... lines) throws IOException {
        Files.write(new File(data.getRoot(), file).toPath(), Arrays.asList(lines));
    }

    /**
     * Starts the app anew: the tabs' Team/Players choice, kept in a static across starts, is
     * dropped first.
     */
    protected MainActivity start() throws Exception {
        // mState is static in each tab fragment, so a Players choice would carry over from an
        // earlier test in the same JVM. Renaming the field makes getDeclaredField throw
        // NoSuchFieldException.
        for (Class<?> tab : Arrays.asList(TabFragmentTest.class, TabFragmentOneday.class, TabFragmentT20.class)) {
            Field state = tab.getDeclaredField("mState");
            state.setAccessible(true);
            state.set(null, null);
        }
        sites = new RankingSites(data.getRoot());
        // Must come before the activity is built, so the loads onCreate starts reach these sites.
        sites.useAsProxy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    @After
    public void stopSites() {
        // Null when the test never called start().
        if (sites != null) {
            sites.stop();
        }
    }

    /**
     * Lets every load started so far fetch, then runs what it posts to the main thread, a few
     * times over for the loads that those start.
     */
    protected static void settle() throws Exception {
        // A no-op queued on SERIAL_EXECUTOR runs only after every task queued before it, so get()
        // waits for those loads. idleFor then runs what they posted. Four rounds cover loads
        // started by those results. A load stuck past 30 seconds fails the test with
        // TimeoutException.
        for (int i = 0; i < 4; i++) {
            FutureTask<Void> loaded = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(loaded);
            loaded.get(30, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    protected Fragment tab(int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Null for a page not built yet; swipe to it first.
        return ((PagerAdapter) pager.getAdapter()).getFragment(position);
    }

    protected void swipeTo(int position) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        settle();
    }

    /**
     * Clicks item (0 Team, 1 Players) of the tab's toggle.
     */
    protected void toggle(int position, int item) throws Exception {
        click(position, item);
        settle();
    }

    /**
     * The same click, with what it loads left running.
     */
    protected void click(int position, int item) {
        // Child index of the toggle: 0 Team, 1 Players.
        ViewGroup toggle = (ViewGroup) tab(position).getView().findViewById(R.id.mstb_multi_id);
        toggle.getChildAt(item).performClick();
    }

    /**
     * Each row of the tab's list, its texts joined by spaces.
     */
    protected List<String> rows(int position) {
        ListView list = (ListView) tab(position).getView().findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        // A list with no adapter gives no rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Only direct TextView children count; text nested deeper in the row is skipped.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                View view = row.getChildAt(j);
                if (view instanceof TextView) {
                    text.append(text.length() == 0 ? "" : " ").append(((TextView) view).getText());
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }
}
