/*
 * Drives the app in Robolectric against a local Backend HTTP server. serve clears static state
 * left by earlier launches, starts a new server with the given config changes, and writes the
 * server's address into the app's preferences so the app fetches from it. launch builds whatever
 * activity the manifest lists as launcher, and run advances the main looper while waiting for
 * network threads. The start test calls serve, launch and run in that order, grants the VPN
 * permission by hand and prints what each stage showed.
 */
package com.valterio.neovpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.emoji2.text.AppHelper;
import backend.Backend;
import com.valterio.neovpn.Utils.AppCrypto;
import connection.ConnectionInfo;
import connection.State;
import consent.ConsentManager;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;
import textanim.TypingState;

/** The host's part, and the start: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Kept static so the next serve can stop this server before it starts another.
     */
    public static Backend backend;
    public static ActivityController<? extends Activity> controller;

    /** Serves the config file with these key, value changes, after earlier launches' statics are cleared. */
    public static Backend serve(Object... changes) throws Exception {
        // Static fields outlive a launched activity, so without this a later serve would begin
        // with the previous connection state, typing progress and consent instance.
        AppHelper.vpnConnected = false;
        ConnectionInfo.state = State.DISCONNECTED;
        TypingState.progress.set(0);
        ConsentManager.instance = null;
        if (backend != null) {
            backend.stop();
        }
        JSONObject config = new JSONObject(Backend.configFile());
        // Changes come in key, value pairs: serve("a", 1) puts a=1. An odd count throws
        // ArrayIndexOutOfBoundsException when it reads the value after the last key.
        for (int i = 0; i < changes.length; i += 2) {
            config.put((String) changes[i], changes[i + 1]);
        }
        backend = new Backend(config.toString());
        // Runs before the getKey and encrypt calls below.
        AppCrypto.init(RuntimeEnvironment.getApplication());
        prefs().edit().putBoolean("SHP_KEY_IS_EXTERNAL_DOMAIN_ALLOWED", true)
                .putString("SHP_KEY_IS_EXTERNAL_DOMAIN", new JSONArray().put(AppCrypto.encrypt(backend.url(), AppCrypto.getKey())).toString())
                .putString("SHP_KEY_URL_DETAILS", backend.url() + "json").apply();
        return backend;
    }

    public static SplashMainActivity start(Object... changes) throws Exception {
        serve(changes);
        SplashMainActivity splash = launch(true);
        run(1000);
        return splash;
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shPreferences", Context.MODE_PRIVATE);
    }

    /** Launches the manifest's launcher entry; permitted: VPN permission given before. */
    public static SplashMainActivity launch(boolean permitted) throws ClassNotFoundException {
        // A null prepare result means the VPN was already permitted. An Intent makes the app ask,
        // and start later reads that request as an activity started for result.
        ShadowVpnService.setPrepareResult(permitted ? null : new Intent());
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name the manifest resolves to, so the cast at return throws
        // ClassCastException if the launcher is not SplashMainActivity.
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        return (SplashMainActivity) controller.get();
    }

    /** Lets ms of app time pass; a request is answered when sent. */
    public static void run(long ms) throws InterruptedException {
        // The bound is inclusive, so run(1000) idles 101 steps of 10 ms, which is 1010 ms.
        for (long t = 0; t <= ms; t += 10) {
            // Busy-waits while any thread named NetworkRequest is alive, so a response is posted
            // before the looper advances. There is no timeout, so a request that hangs blocks
            // forever.
            while (Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("NetworkRequest"))) {
                Thread.sleep(1);
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /** How often MainActivity was started since the last call. */
    public static int mainStarts() {
        int starts = 0;
        // Each getNextStartedActivity call removes that intent from the queue, which is why the
        // count covers only starts since the last call. Intents for other activities are dropped
        // as well.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            starts += String.valueOf(i.getComponent()).contains(MainActivity.class.getName()) ? 1 : 0;
        }
        return starts;
    }

    @Test
    public void start() throws Exception {
        serve();
        SplashMainActivity splash = launch(false);
        run(2500);
        System.out.println("== SplashMainActivity: logo " + (splash.logoView.getAnimation().hasStarted() ? "spinning" : "still")
                + ", text \"" + ((TextView) splash.findViewById(R.id.until_time)).getText() + "\", action bar shown " + splash.getActionBar().isShowing()
                + ", full-screen " + ((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));
        // Throws NullPointerException if the app didn't ask for permission, because no activity
        // was started for result.
        System.out.println("== VPN permission asked (request " + shadowOf(splash).getNextStartedActivityForResult().requestCode + "); allowed");
        splash.onActivityResult(100, Activity.RESULT_OK, null);
        run(1000);
        // A null intent means no activity was started, and the test reads that as the update
        // dialog being shown.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println(next == null ? "== update dialog, showing " + ShadowDialog.getLatestDialog().isShowing() : "== "
                + Robolectric.buildActivity(MainActivity.class, next).setup().get().getLocalClassName() + ", Config_Issues " + next.getIntExtra("Config_Issues", -1));
        System.out.println("== SHP_USR_HSH_IDENTIFIER " + prefs().getString("SHP_USR_HSH_IDENTIFIER", null));
    }
}
