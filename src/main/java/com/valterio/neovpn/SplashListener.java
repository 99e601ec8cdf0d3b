/*
 * Runnable and interstitial listener for the splash, picked by kind. Kind 0 posts the next splash
 * step and kind 1 starts the timeout check. Kind 2 shows a loading dialog when an ad load starts;
 * when run, it dismisses that dialog and opens the main screen.
 */
package com.valterio.neovpn;

import android.app.AlertDialog;

import interstitial.InterstitialManager;
import listeners.InterstitialListener;

public class SplashListener implements InterstitialListener, Runnable {
    private final SplashMainActivity activity;
    private final int kind;

    public SplashListener(SplashMainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onLoadStarted() {
        switch (kind) {
            case 2:
                InterstitialManager.dialog = new AlertDialog.Builder(activity)
                        .setMessage(R.string.loading_ad).setCancelable(false).create();
                InterstitialManager.dialog.show();
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                SplashMainActivity.postNextStep(activity);
                break;
            case 1:
                activity.startTimeoutCheck();
                break;
            case 2:
                if (InterstitialManager.dialog != null) {
                    InterstitialManager.dialog.dismiss();
                }
                // Setting navigated first makes the step-8 task skip its own openMainActivity, so
                // the main screen is not opened twice.
                activity.navigated = true;
                activity.openMainActivity();
        }
    }
}
