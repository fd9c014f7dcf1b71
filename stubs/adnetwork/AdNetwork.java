/*
 * STAND-IN for the ad network's SDK behind MainActivity.showads()/showads2(); that SDK is not
 * served here. It shows no ad: it logs the request and counts it, which is all those calls need.
 */
package adnetwork;

import android.util.Log;

public class AdNetwork {

    public static int shown = 0;

    public static void showInterstitial() {
        shown++;
        Log.i("AdNetwork", "interstitial ad #" + shown);
    }
}
