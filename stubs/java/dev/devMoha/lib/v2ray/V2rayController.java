// Stand-in for the V2Ray VPN library: no tunnel; start and stop set the state and announce it.
package dev.devMoha.lib.v2ray;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import connection.ConnectionInfo;
import connection.State;

public class V2rayController {
    /** The config of the running connection, null when stopped. */
    public static String config;

    public static void b(Activity activity) {
    }

    public static void startV2ray(Context context, String config) {
        V2rayController.config = config;
        announce(context, State.CONNECTED);
    }

    public static void e(Context context) {
        config = null;
        announce(context, State.DISCONNECTED);
    }

    private static void announce(Context context, State state) {
        ConnectionInfo.state = state;
        context.sendBroadcast(new Intent("V2RAY_SERVICE_STATICS_INTENT").putExtra("STATE", state));
    }
}
