/*
 * Callback for the splash's network steps, picked by kind. Kind 0 marks the activity ready and
 * runs the config listener. Kinds 1 and 3 parse the IP details, and kind 3 then goes on to the
 * interstitial unless the splash has already asked to proceed.
 */
package com.valterio.neovpn;

import com.valterio.neovpn.ApiUtils.AppConfigurations;
import com.valterio.neovpn.Models.IpInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashCallback {
    private final SplashMainActivity activity;
    private final int kind;

    public SplashCallback(SplashMainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void start() {
        switch (kind) {
            case 0:
                // Clears ready so that onResult marks the moment the answer arrived.
                activity.ready = false;
        }
    }

    public void onResult(String body) {
        switch (kind) {
            case 0:
                activity.ready = true;
                // requestConfig must have set the listener before any answer arrives.
                AppConfigurations.listener.run();
                break;
            case 1:
            case 3:
                // A failed ad-server check waits for the step-7 task after the ad timeout.
                if (body == null) {
                    return;
                }
                try {
                    activity.ipInfo = new IpInfo(new JSONObject(body));
                } catch (JSONException e) {
                    return;
                }
                if (kind == 3 && !activity.proceedRequested) {
                    activity.showInterstitialOrNavigate();
                }
        }
    }
}
