/*
 * Holds the splash's config-done listener and small config helpers. requestConfig only records the
 * listener. loadConfig starts the IP details request with a timeout read from preferences.
 * startAdServer connects the ad server and then runs its listener.
 */
package com.valterio.neovpn.ApiUtils;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import androidx.emoji2.text.AppHelper;

import com.valterio.neovpn.SplashCallback;
import com.valterio.neovpn.SplashMainActivity;

import java.nio.charset.StandardCharsets;

public class AppConfigurations {
    /** Runs when the remote config has answered. */
    public static Runnable listener;

    public static String decodeConfig(String config) {
        // The Base64 text is decoded to bytes and read as UTF-8; null input returns null, while
        // invalid Base64 makes Base64.decode throw.
        return config == null ? null : new String(Base64.decode(config, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static void requestConfig(Activity activity, Runnable listener) {
        AppConfigurations.listener = listener;
    }

    public static void loadConfig(Activity activity, SplashCallback callback) {
        // The timeout is 8000 ms when the key was never stored.
        AppHelper.requestIpDetails(activity, callback, "APP-CONFIGURATIONS", activity.getSharedPreferences("shPreferences", Context.MODE_PRIVATE)
                .getInt("SHP_KEY_RESPONSE_TIMEOUT", 8000));
    }

    public static void startAdServer(SplashMainActivity activity, Runnable listener) {
        SplashMainActivity.connectAdServer(activity);
        listener.run();
    }
}
