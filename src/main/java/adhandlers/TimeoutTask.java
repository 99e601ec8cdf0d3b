/*
 * Runnable for the ad-load timeout: with kind 1 it stops waiting on an interstitial that is still
 * loading and runs the waiting listener.
 */
package adhandlers;

import interstitial.InterstitialManager;

public class TimeoutTask implements Runnable {
    private final int kind;

    public TimeoutTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // When a load result has already cleared the flag, nothing happens.
                if (InterstitialManager.loading) {
                    InterstitialManager.loading = false;
                    InterstitialManager.listener.run();
                }
        }
    }
}
