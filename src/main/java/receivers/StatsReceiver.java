/*
 * Broadcast receiver that, with kind 8, copies the VPN state carried in the STATE extra into the
 * splash and into the shared connected flag.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.emoji2.text.AppHelper;

import com.valterio.neovpn.SplashMainActivity;

import connection.State;

public class StatsReceiver extends BroadcastReceiver {
    private final SplashMainActivity activity;
    private final int kind;

    public StatsReceiver(SplashMainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 8:
                // A missing extra gives null, which is stored as the state and counts as not
                // connected.
                State state = (State) intent.getSerializableExtra("STATE");
                activity.vpnState = state;
                AppHelper.vpnConnected = state == State.CONNECTED;
        }
    }
}
