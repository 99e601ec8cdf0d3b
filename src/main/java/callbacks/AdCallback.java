/*
 * Ad-closed callback that passes control to the current InterstitialManager listener, if one is
 * set.
 */
package callbacks;

import interstitial.InterstitialManager;

/** An ad was closed. */
public class AdCallback implements Runnable {
    @Override
    public void run() {
        if (InterstitialManager.listener != null) {
            InterstitialManager.listener.run();
        }
    }
}
