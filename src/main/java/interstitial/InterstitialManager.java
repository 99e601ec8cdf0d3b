/*
 * Static state shared by the splash's interstitial flow: the listener to run when done, the loaded
 * ad, the loading flag that both the load callback and the timeout task check, and the activity
 * and dialog used for showing.
 */
package interstitial;

import adload.InterstitialLoader;

import android.app.Activity;
import android.app.Dialog;

import callbacks.AdCallback;

import com.valterio.neovpn.Helpers.PrefHelper;

import listeners.InterstitialListener;

public class InterstitialManager {
    public static InterstitialListener listener;
    public static InterstitialLoader ad;
    public static boolean loading;
    public static Activity activity;
    public static String adUnitId;
    public static int timeoutSeconds;
    /** The loading dialog. */
    public static Dialog dialog;
    public static String[] serverApis;
    public static AdCallback callback;

    public static void setup(Activity activity, String adUnitId, AdCallback callback) {
        InterstitialManager.activity = activity;
        InterstitialManager.adUnitId = adUnitId;
        InterstitialManager.callback = callback;
        // Re-reads the ad timeout from preferences on every setup and drops any cached ad.
        timeoutSeconds = PrefHelper.getAdTimeout(activity);
        ad = null;
    }
}
