/*
 * Static holder for a second interstitial slot. initialize stores the activity and drops any
 * cached ad. loadAd requests an ad for adUnitId with a kind-2 LoadCallback, which stores the
 * result in ad. showAd shows that ad and uses it up.
 */
package adunit;

import adhandlers.LoadCallback;

import adload.InterstitialLoader;

import adrequest.LoadRequest;

import android.app.Activity;

import androidx.emoji2.text.AppHelper;

import callbacks.AdCallback;

import requestbuilder.RequestBuilder;

public class AdUnitManager {
    public static Activity activity;
    public static String adUnitId;
    public static AdCallback callback;
    public static int timeoutSeconds;
    public static InterstitialLoader ad;

    public static void initialize(Activity activity) {
        AdUnitManager.activity = activity;
        ad = null;
    }

    public static void loadAd(Activity activity) {
        InterstitialLoader.load(activity, adUnitId, new LoadRequest(new RequestBuilder()), new LoadCallback(2));
    }

    public static void showAd() {
        if (ad != null) {
            ad.show(activity, callback);
            // adShown is set and ad is cleared after show, so a second showAd call does nothing
            // until a new load finishes.
            AppHelper.adShown = true;
            ad = null;
        }
    }
}
