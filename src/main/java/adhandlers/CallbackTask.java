/*
 * Runnable that, when built with kind 2, asks AdUnitManager to load an ad for its stored activity;
 * any other kind does nothing.
 */
package adhandlers;

import adunit.AdUnitManager;
import callbacks.AdCallback;

public class CallbackTask implements Runnable {
    private final int kind;

    public CallbackTask(AdCallback callback, int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                AdUnitManager.loadAd(AdUnitManager.activity);
        }
    }
}
