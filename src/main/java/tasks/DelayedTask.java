/*
 * Runnable that, with kind 3, starts V2Ray in the given activity using the config string it was
 * built with; any other kind does nothing.
 */
package tasks;

import com.valterio.neovpn.SplashMainActivity;

import dev.devMoha.lib.v2ray.V2rayController;

public class DelayedTask implements Runnable {
    private final SplashMainActivity activity;
    private final int kind;
    private final String config;

    public DelayedTask(SplashMainActivity activity, int kind, String config) {
        this.activity = activity;
        this.kind = kind;
        this.config = config;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                V2rayController.startV2ray(activity, config);
        }
    }
}
