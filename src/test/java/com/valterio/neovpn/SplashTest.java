/*
 * Robolectric tests that run the splash activity end to end, using static helpers from Start such
 * as serve, launch, start, run, prefs and mainStarts. Each test follows one path through the
 * splash: the typed text and full screen, the stored identifier, the VPN permission answer,
 * leftover VPN state, the remote config, a failed or offline config, the forced update, the
 * signature check, the cipher, and the interstitial and ad-server paths.
 */
package com.valterio.neovpn;

import static org.junit.Assert.*;
import static com.valterio.neovpn.Start.*;
import static org.robolectric.Shadows.shadowOf;

import adhandlers.TimeoutTask;
import adload.InterstitialLoader;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.emoji2.text.AppHelper;
import backend.Backend;
import callbacks.AdCallback;
import com.valterio.neovpn.Utils.AppCrypto;
import connection.ConnectionInfo;
import connection.State;
import dev.devMoha.lib.v2ray.V2rayController;
import interstitial.InterstitialManager;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private static final String V2RAY = "{\"outbounds\":[]}";
    /**
     * Preference pairs that turn on the ad server, with the V2RAY config stored as Base64 (flag 0
     * is Base64.DEFAULT); the ad-server tests expect to see it decoded back to V2RAY.
     */
    private static final Object[] AD_SERVER = {"SHP_KEY_IS_AD_SERVER_ALLOWED", true, "SHP_KEY_AD_SERVER_V2_CONFIG", Base64.encodeToString(V2RAY.getBytes(), 0)};

    @Test
    public void splashShowsLogoAndTypedTextFullScreen() throws Exception {
        serve();
        SplashMainActivity splash = launch(false);
        // By 2200 ms the logo animation must have started and the whole splash text must be typed,
        // with the action bar hidden and the window full screen.
        run(2200);
        assertTrue(splash.logoView.getAnimation().hasStarted());
        assertEquals(app.getString(R.string.splash_text), ((TextView) splash.findViewById(R.id.until_time)).getText().toString());
        assertFalse(splash.getActionBar().isShowing());
        assertNotEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void identifierIsMadeOnTheFirstRunAndKept() throws Exception {
        start();
        String identifier = prefs().getString("SHP_USR_HSH_IDENTIFIER", "");
        // The identifier must be 40 lowercase hex characters, an ampersand, then the default
        // time-zone ID.
        assertTrue(identifier, identifier.matches("[0-9a-f]{40}&" + TimeZone.getDefault().getID()));
        // A later launch must leave the stored identifier unchanged.
        launch(true);
        run(1000);
        assertEquals(identifier, prefs().getString("SHP_USR_HSH_IDENTIFIER", null));
    }

    @Test
    public void vpnPermissionAnswerGoesOnOrCloses() throws Exception {
        Backend backend = serve();
        SplashMainActivity splash = launch(false);
        // The first launch asks for VPN permission with request code 100.
        assertEquals(100, shadowOf(splash).getNextStartedActivityForResult().requestCode);
        splash.onActivityResult(100, Activity.RESULT_OK, null);
        run(100);
        // Granting leads to the config request, whose path carries AppCrypto's key.
        assertEquals("/config?key=" + AppCrypto.getKey(), backend.requests.get(0));
        SplashMainActivity refused = launch(false);
        // Refusing must close the splash.
        refused.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
    }

    @Test
    public void leftoverVpnStateIsClearedOrStoppedAndStatsAreFollowed() throws Exception {
        serve();
        AppHelper.vpnConnected = true;
        launch(false);
        // A stale connected flag must be cleared when a launch finds no VPN running.
        assertFalse(AppHelper.vpnConnected);
        AppHelper.vpnConnected = true;
        V2rayController.startV2ray(app, "{}");
        SplashMainActivity splash = launch(false);
        // With V2Ray started, the launch must stop it and leave the state DISCONNECTED.
        assertEquals(State.DISCONNECTED, ConnectionInfo.state);
        AppHelper.vpnConnected = false;
        // A stats broadcast carrying CONNECTED must reach both the splash and the shared flag.
        splash.sendBroadcast(new Intent("V2RAY_SERVICE_STATICS_INTENT").putExtra("STATE", State.CONNECTED));
        run(0);
        assertEquals(State.CONNECTED, splash.vpnState);
        assertTrue(AppHelper.vpnConnected);
    }

    @Test
    public void remoteConfigIsStoredThenMainActivityOpens() throws Exception {
        SplashMainActivity splash = start("SHP_KEY_SPLASH_DELAY", 5);
        assertEquals("/config?key=" + AppCrypto.getKey(), backend.requests.get(0));
        // After start, the delay must read 5 in preferences, the main screen must open with
        // Config_Issues 0, and the splash must be finishing.
        assertEquals(5, prefs().getInt("SHP_KEY_SPLASH_DELAY", 0));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("Config_Issues", -1));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedOrOfflineConfigStillLeadsToMainActivity() throws Exception {
        // With the backend stopped the config fails, yet the main screen still opens once.
        serve().stop();
        launch(true);
        run(1000);
        assertEquals(1, mainStarts());
        Backend backend = serve();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network no request is made; once the network is restored a request goes
        // out and the main-start count reads 1.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch(true);
        run(1000);
        assertTrue(backend.requests.isEmpty());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        run(1000);
        assertFalse(backend.requests.isEmpty());
        assertEquals(1, mainStarts());
    }

    @Test
    public void forcedUpdateShowsALockedDialogInstead() throws Exception {
        // A store version paired with the force flag must show a non-cancelable dialog and keep
        // the main screen closed.
        SplashMainActivity splash = start("SHP_KEY_STORE_VERSION", "1.10", "SHP_KEY_IS_UPDATE_FORCE", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(0, mainStarts());
        // The update button must open the store page for this package.
        dialog.findViewById(R.id.buttonUpdate).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.valterio.neovpn", store.getDataString());
        // Destroying the activity must also dismiss the dialog.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        // With the version "1.9.1" and no force flag, the splash must go on to the main screen.
        start("SHP_KEY_STORE_VERSION", "1.9.1");
        assertEquals(1, mainStarts());
    }

    @Test
    public void aResignedAppIsWarnedAndClosed() throws Exception {
        serve();
        // An untouched package must pass the signature check with no toast.
        assertFalse(launch(false).isFinishing());
        assertNull(ShadowToast.getLatestToast());
        // Replacing only the signatures array makes the sources disagree, so the splash must
        // finish and show the reverse toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102")};
        assertTrue(launch(false).isFinishing());
        assertEquals(app.getString(R.string.reverse), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cipherRoundTripsAndRefusesForeignText() {
        // The same passphrase both ways restores the text, while plain text is not valid cipher
        // text, so decrypt returns null.
        assertEquals("text", AppCrypto.decrypt(AppCrypto.encrypt("text", "key"), "key"));
        assertNull(AppCrypto.decrypt("not cipher text", "key"));
    }

    @Test
    public void interstitialShowsBehindALoadingDialogThenMainActivityOnce() throws Exception {
        // With VPN allowed and a unit id set, by 9000 ms the loading dialog must have been shown
        // and dismissed, the ad kept, and the main screen opened once.
        start("SHP_KEY_IS_VPN_ALLOWED", true, "SHP_KEY_INTERSTITIAL_SP", "unit-1");
        run(9000);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.loading_ad), shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());
        assertNotNull(InterstitialManager.ad);
        assertEquals(1, mainStarts());
        // Ads are allowed now: the next launch asks for consent before it fetches the config.
        launch(true);
        run(10000);
        // After the second launch and 10000 ms, the main-start count must still read 1.
        assertEquals(1, mainStarts());
    }

    @Test
    public void failedLoadTimeoutAndCachedAdEachOpenMainActivityOnce() throws Exception {
        serve();
        prefs().edit().putString("SHP_KEY_INTERSTITIAL_SP", "unit-1").apply();
        SplashMainActivity splash = launch(false);
        splash.vpnAllowed = true;
        // With an empty unit id, the failure path alone must open the main screen within 100 ms.
        InterstitialManager.setup(splash, "", new AdCallback());
        splash.showInterstitialOrNavigate();
        run(100);
        assertEquals(1, mainStarts());
        // A cached ad is not loaded again: the step-8 task goes on after the ad timeout.
        splash = launch(false);
        splash.vpnAllowed = true;
        InterstitialManager.ad = new InterstitialLoader();
        splash.showInterstitialOrNavigate();
        // The default ad timeout from PrefHelper is 7 seconds: no main start at 6900 ms, one by
        // 7100 ms.
        run(6900);
        assertEquals(0, mainStarts());
        run(200);
        assertEquals(1, mainStarts());
        InterstitialManager.listener = new SplashListener(launch(false), 2);
        InterstitialManager.loading = true;
        // With loading set, the timeout task must run the kind-2 listener, which opens the main
        // screen for the new splash.
        new TimeoutTask(1).run();
        assertEquals(1, mainStarts());
    }

    @Test
    public void adServerConnectsWithTheDecodedConfigAndChecksTheIpDetails() throws Exception {
        // The ad-server config must reach V2Ray decoded, and the IP details must be parsed, giving
        // the query 127.0.0.1.
        SplashMainActivity splash = start(AD_SERVER);
        run(1000);
        assertEquals(V2RAY, V2rayController.config);
        assertEquals("127.0.0.1", splash.ipInfo.query);
        // 8000 ms later the splash must have gone on to the main screen once.
        run(8000);
        assertEquals(1, mainStarts());
    }

    @Test
    public void adServerCheckWithoutIpDetailsGoesOnAfterTheAdTimeout() throws Exception {
        // A backend that is already stopped gives an IP details URL that cannot answer, so
        // SplashCallback gets null and returns without going on.
        Backend details = new Backend("");
        details.stop();
        serve(AD_SERVER);
        prefs().edit().putString("SHP_KEY_URL_DETAILS", details.url()).apply();
        launch(true);
        run(5000);
        // No main start at 5000 ms but one by 8000 ms: the splash goes on only through the step-7
        // task after the ad timeout.
        assertEquals(0, mainStarts());
        run(3000);
        assertEquals(1, mainStarts());
    }
}
