/*
 * Runnable that passes one splash step to the activity, chosen by kind: settings, config fetch,
 * VPN state, stopping the VPN, the update dialog, or navigation.
 */
package com.valterio.neovpn;

import android.content.Intent;
import android.net.Uri;

import connection.ConnectionInfo;

public class SplashTask implements Runnable {
    private final SplashMainActivity activity;
    private final int kind;

    public SplashTask(SplashMainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                SplashMainActivity.initSettings(activity);
                break;
            case 3:
                activity.fetchRemoteConfig();
                break;
            case 4:
                activity.vpnState = ConnectionInfo.state;
                break;
            case 5:
                activity.stopVpnIfConnected();
                break;
            case 6:
                activity.showDialog(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName()))));
                break;
            case 7:
                // Skipped once proceedRequested is set, so the interstitial path is not started
                // again.
                if (!activity.proceedRequested) {
                    activity.showInterstitialOrNavigate();
                }
                break;
            case 8:
                // Guarded by navigated: if the ad listener has already opened the main screen,
                // this fallback does nothing.
                if (!activity.navigated) {
                    activity.navigated = true;
                    activity.openMainActivity();
                }
        }
    }
}
