/*
 * Typed reads of the shPreferences store with fixed defaults, plus a launch counter.
 */
package com.valterio.neovpn.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("shPreferences", Context.MODE_PRIVATE);
    }

    public static int getSplashDelay(Context context) {
        // 3 when no config has stored a value.
        return prefs(context).getInt("SHP_KEY_SPLASH_DELAY", 3);
    }

    public static boolean isVpnAllowed(Context context) {
        return prefs(context).getBoolean("SHP_KEY_IS_VPN_ALLOWED", false);
    }

    public static String getAdUnitId(Context context) {
        return prefs(context).getString("SHP_KEY_AD_UNIT_ID", null);
    }

    public static int getAdTimeout(Context context) {
        // 7 by default; InterstitialManager.setup stores this as timeoutSeconds.
        return prefs(context).getInt("SHP_KEY_AD_TIMEOUT", 7);
    }

    public static void update(Context context) {
        // Reads the count, adds one and writes it back; on the first call 0 becomes 1.
        prefs(context).edit().putInt("SHP_KEY_RUN_TIMES", prefs(context).getInt("SHP_KEY_RUN_TIMES", 0) + 1).apply();
    }
}
