/*
 * Runnable for after the consent info update. If ads may be requested and navigation has not
 * started, it initializes ads through AdsInitializer, sets the splash's next step as the config
 * listener and fetches the remote config.
 */
package adhandlers;

import adsinit.AdsInitializer;

import com.valterio.neovpn.ApiUtils.AppConfigurations;
import com.valterio.neovpn.SplashListener;
import com.valterio.neovpn.SplashMainActivity;

import consent.ConsentManager;

public class ConsentTask implements Runnable {
    private final SplashMainActivity activity;
    private final ConsentManager consentManager;

    public ConsentTask(SplashMainActivity activity, ConsentManager consentManager) {
        this.activity = activity;
        this.consentManager = consentManager;
    }

    @Override
    public void run() {
        // getAndSet marks navigation as started in one atomic step, so a later run, or another
        // path that already set the flag, skips the whole block.
        if (consentManager.info.canRequestAds() && !activity.navigationStarted.getAndSet(true)) {
            AdsInitializer.getInstance().initialize(activity, null);
            AppConfigurations.requestConfig(activity, new SplashListener(activity, 0));
            activity.fetchRemoteConfig();
        }
    }
}
