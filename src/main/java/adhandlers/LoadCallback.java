/*
 * Receives interstitial load results, and kind picks the target. Kind 2 stores the ad in
 * AdUnitManager. Kind 3 stores it in InterstitialManager, clears the loading flag and shows the ad
 * at once.
 */
package adhandlers;

import adload.InterstitialLoader;
import adunit.AdUnitManager;

import interstitial.InterstitialManager;

public class LoadCallback implements InterstitialLoader.LoadListener {
    private final int kind;

    public LoadCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void loaded(InterstitialLoader ad) {
        switch (kind) {
            case 2:
                AdUnitManager.ad = ad;
                break;
            case 3:
                InterstitialManager.ad = ad;
                InterstitialManager.loading = false;
                ad.show(InterstitialManager.activity, InterstitialManager.callback);
        }
    }

    @Override
    public void failed() {
        switch (kind) {
            case 3:
                // Clearing the flag before running the listener lets a later TimeoutTask see that
                // loading is over, so it does not run the listener a second time.
                InterstitialManager.loading = false;
                InterstitialManager.listener.run();
        }
    }
}
