package com.garvotec.icc.cricket.rankings;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvotec.icc.cricket.rankings.Activities.MainActivity;
import com.garvotec.icc.cricket.rankings.Adapters.PagerAdapter;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import adnetwork.AdNetwork;
import rankingsites.RankingSites;

/**
 * The start: the rankings websites stand-in on the sample data (or the folder in -Ddata=...),
 * MainActivity under Robolectric, then what its screen shows, printed and saved as target/start.png;
 * then the same after Players, Bowler and a swipe to ODI (target/start-2.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // A relative path, resolved against the working directory.
        File data = new File(System.getProperty("data", "stubs/rankingsites/sample"));
        RankingSites sites = new RankingSites(data);
        sites.useAsProxy();
        System.out.println("Rankings websites stand-in serving " + data.getAbsolutePath());
        // Robolectric's setup drives the activity through create, start, resume and visible, so
        // the pager and its fragments exist afterwards.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        show(activity, "target/start.png");
        System.out.println("Then Players, Bowler, and a swipe to ODI:");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        View page = ((PagerAdapter) pager.getAdapter()).getFragment(0).getView();
        ((ViewGroup) page.findViewById(R.id.mstb_multi_id)).getChildAt(1).performClick();
        settle();
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(1);
        settle();
        // Moving to ODI carries Players and the second category over through the activity's
        // page-change listener.
        pager.setCurrentItem(1);
        settle();
        show(activity, "target/start-2.png");
        System.out.println("Ads shown: " + AdNetwork.shown);
        sites.stop();
    }

    /**
     * Each round queues an empty task on AsyncTask's serial executor and waits for it, so every
     * load queued before it has run. The round then idles the main looper to deliver their
     * results. Six rounds cover loads started by earlier results.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 6; i++) {
            FutureTask<Void> drained = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(drained);
            drained.get(60, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Prints what the screen shows and saves it as a PNG.
     */
    private static void show(MainActivity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        View page = ((PagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView();
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // The current tab is bracketed, for example "TEST [ODI] T20 ".
            tabs.append(i == pager.getCurrentItem() ? "[" + pager.getAdapter().getPageTitle(i) + "] " : pager.getAdapter().getPageTitle(i) + " ");
        }
        System.out.println("Tabs: " + tabs);
        System.out.println("Error line: '" + MainActivity.mError.getText() + "'");
        MultiStateToggleButton toggle = (MultiStateToggleButton) page.findViewById(R.id.mstb_multi_id);
        // states[1] marks Players as selected.
        System.out.println("Toggle: " + (toggle.getStates()[1] ? "Players" : "Team"));
        Spinner spinner = (Spinner) page.findViewById(R.id.spinner);
        // The spinner is printed only while it is visible, that is, on Players.
        if (spinner.getVisibility() == View.VISIBLE) {
            System.out.println("Spinner: " + spinner.getSelectedItem());
        }
        ListView list = (ListView) page.findViewById(R.id.listView);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + texts(list.getAdapter().getView(i, null, list)));
        }
        // The bitmap takes the laid-out size of the decor view. NATIVE graphics mode makes draw
        // render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(file);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first and appends each TextView's text followed by a space. A
     * Button is also a TextView, so its label is collected too.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
