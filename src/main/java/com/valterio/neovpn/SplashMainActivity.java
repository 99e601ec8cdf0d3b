/*
 * Runs the launch screen. Creation clears leftover VPN state, makes a user identifier if none is
 * stored, goes fullscreen, starts the logo and typing animations and registers a stats receiver.
 * It then asks for VPN permission or requests remote configuration and settings. initSettings
 * turns stored preferences into ad-unit setup and then starts the ad-server connection, shows an
 * ad or navigates, or posts forced-update tasks. Progress is tracked in public flags on the
 * instance and in static fields of helper classes. The path normally ends in openMainActivity,
 * which replaces the task with MainActivity.
 */
package com.valterio.neovpn;

import adhandlers.CallbackTask;
import adhandlers.ConsentTask;
import adhandlers.LoadCallback;
import adhandlers.TimeoutTask;

import adload.InterstitialLoader;

import adrequest.LoadRequest;

import adsinit.AdsInitializer;

import adunit.AdUnitManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.text.AppHelper;
import androidx.fragment.app.AppUtils;

import api.ApiRequest;
import api.ErrorHandler;
import api.ResponseHandler;

import callbacks.AdCallback;

import com.google.android.gms.internal.ads.zH;
import com.valterio.neovpn.ApiUtils.ApiConstantsHandler;
import com.valterio.neovpn.ApiUtils.AppConfigurations;
import com.valterio.neovpn.ApiUtils.RestConstants;
import com.valterio.neovpn.Helpers.PrefHelper;
import com.valterio.neovpn.Models.IpInfo;
import com.valterio.neovpn.Utils.AppCrypto;

import compat.CompatActivity;

import connection.ConnectionInfo;
import connection.State;

import consent.ConsentManager;

import dev.devMoha.lib.v2ray.V2rayController;

import interstitial.InterstitialManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import libv2ray.Libv2ray;

import listeners.InterstitialListener;

import receivers.StatsReceiver;

import request.NetworkRequest;

import requestbuilder.RequestBuilder;

import retry.FixedRetryPolicy;

import strings.TextJoiner;

import tasks.DelayedTask;

import textanim.TypingCallback;
import textanim.TypingState;

import typewriter.TypeCharTask;

@SuppressLint("CustomSplashScreen")
public class SplashMainActivity extends CompatActivity implements TypingCallback {

    public static final int DEFAULT_STATE = 0;

    /**
     * Registered in onCreate and unregistered in onDestroy when non-null.
     */
    public StatsReceiver receiver;
    public IpInfo ipInfo;
    public boolean ready = false;
    /**
     * Filled from preferences by initSettings and read by shouldAutoConnect.
     */
    public boolean adServerAllowed = false;
    /**
     * Reset to false in onCreate and set to true on entry to showInterstitialOrNavigate.
     */
    public boolean proceedRequested = false;
    /**
     * Set to true just before each direct openMainActivity call in this class.
     */
    public boolean navigated = false;
    /**
     * When false, showInterstitialOrNavigate skips all ad handling and opens MainActivity at once.
     */
    public boolean vpnAllowed = false;
    public boolean logAllowed = false;

    public int defaultTimeout = 7;
    /**
     * Overwritten from PrefHelper in onCreate, connectAdServer and initSettings.
     */
    public int splashDelay = 3;

    /**
     * Claimed with getAndSet in onCreate's consent branch, so ad init and the config request there
     * run at most once per instance.
     */
    public final AtomicBoolean navigationStarted = new AtomicBoolean(false);


    /**
     * Layout flags that let content sit under the system bars; onCreate adds the hide and
     * immersive flags to them.
     */
    private static final int defaultFlags =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    // Connects to the ad server with the stored config
    public static void connectAdServer(SplashMainActivity activity) {
        String config = AppConfigurations.decodeConfig(activity.getSharedPreferences("shPreferences", MODE_PRIVATE)
                .getString("SHP_KEY_AD_SERVER_V2_CONFIG", null));
        // Clearing adShown lets showInterstitialOrNavigate show the ad unit again.
        AppHelper.adShown = false;
        // VpnService.prepare returns null only when VPN permission is already granted, so nothing
        // is scheduled without it.
        if (VpnService.prepare(activity.getApplicationContext()) == null) {
            if (ConnectionInfo.state == State.DISCONNECTED) {
                activity.splashDelay = PrefHelper.getSplashDelay(activity);
                // Runs only while disconnected, 400 ms later, with the decoded config.
                new Handler().postDelayed(new DelayedTask(activity, 3, config), 400L);
            }
        }
    }

    public static void postNextStep(SplashMainActivity activity) {
        // Posts SplashTask step 2 with a 300 ms delay.
        new Handler().postDelayed(new SplashTask(activity, 2), 300L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Initialised before any other AppCrypto call below.
        AppCrypto.init(getApplicationContext());

        // Clean state if connected/connecting stores leftover flags
        boolean leftoverFlag = (AppHelper.vpnConnected && ConnectionInfo.state == State.DISCONNECTED);

        // Three exclusive cases: flag set but disconnected clears the flag only; flag set and
        // connected stops the tunnel; otherwise, on API 23+ with a system VPN active, the
        // controller is called directly.
        if (leftoverFlag) {
            AppHelper.vpnConnected = false;
        } else if (AppHelper.vpnConnected && ConnectionInfo.state == State.CONNECTED) {
            stopVpnIfConnected();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppUtils.isVpnActive(getApplicationContext())) {
            V2rayController.e(getApplicationContext());
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getString(R.string.dev_key);

        // Base init
        V2rayController.b(this);

        // Identifier only on first run
        if (getSharedPreferences("shPreferences", MODE_PRIVATE).getInt("SHP_KEY_RUN_TIMES", 0) == 0
                || getSharedPreferences("shPreferences", MODE_PRIVATE).getString("SHP_USR_HSH_IDENTIFIER", null) == null) {

            // Hash input is the current millis, "-", and 32 hex characters from 16 random bytes;
            // SHA-1 then yields 40 hex characters. If SHA-1 is unavailable, hashKey stays null and
            // is still passed on.
            long currentTimeMillis = System.currentTimeMillis();
            byte[] randomBytes = new byte[16];
            new SecureRandom().nextBytes(randomBytes);
            String randomString = currentTimeMillis + "-" + AppCrypto.toHex(randomBytes);

            String hashKey = null;
            try {
                // Utilizzo di SHA-1 per generare la chiave
                MessageDigest sha1Digest = MessageDigest.getInstance("SHA-1");
                hashKey = AppCrypto.toHex(sha1Digest.digest(randomString.getBytes()));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // Joins the hash, "&" and the default time-zone ID. The whole block also runs when the
            // run counter is non-zero but no identifier is stored.
            String identifier = TextJoiner.join(hashKey, "&", TimeZone.getDefault().getID());
            SharedPreferences.Editor editor = getSharedPreferences("shPreferences", MODE_PRIVATE).edit();
            editor.putString("SHP_USR_HSH_IDENTIFIER", identifier);
            editor.apply();

        }

        // Hide action bar
        Objects.requireNonNull(getSupportActionBar()).hide();

        // Fullscreen and status bar color
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing the hidden state.
        getWindow().getDecorView().setSystemUiVisibility(defaultFlags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        Window window = getWindow();
        // The bar-background flag must be set and the translucent status flag cleared, or
        // setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.transparent));

        new AppCrypto(getApplicationContext());

        // Shows the reverse message when AppCrypto reports the reversed flag.
        if (AppCrypto.reversed) {
            Toast.makeText(getApplicationContext(), getString(R.string.reverse), Toast.LENGTH_SHORT).show();
        }

        AppConfigurations.decodeConfig("V2VsY29tZQ==");

        Libv2ray.checkVersionX();

        AppCrypto.encrypt("api" + ".backend" + ".example" + "/", AppCrypto.getKey());
        AppCrypto.decrypt("XgRFNpXJ+yhdLajxVrSHF4rp/cm+TI/aZHTNU+PmEXw=", AppCrypto.getKey());

        // verifyApp runs before setup.
        AppCrypto.verifyApp(this);
        AppCrypto.setup();

        AppCrypto appCrypto = new AppCrypto(getApplicationContext());

        // Compares the hashes of the three signature sources
        try {
            // Each digest() call resets the MessageDigest, so one instance can hash all three
            // signatures one after another.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            if (AppCrypto.toHex(md.digest(appCrypto.getFirstSignature()))
                    .equals(AppCrypto.toHex(md.digest(appCrypto.getSecondSignature())))
                    && AppCrypto.toHex(md.digest(appCrypto.getFirstSignature()))
                    .equals(AppCrypto.toHex(md.digest(appCrypto.getThirdSignature())))) {
                AppCrypto.toHex(md.digest(appCrypto.getFirstSignature()));
            } else {
                AppCrypto.toHex(md.digest(appCrypto.getFirstSignature()));
                AppCrypto.toHex(md.digest(appCrypto.getSecondSignature()));
                AppCrypto.toHex(md.digest(appCrypto.getThirdSignature()));
            }
        } catch (Exception e) {
            e.toString();
        }

        // Reset Flags
        proceedRequested = false;
        navigated = false;
        splashDelay = PrefHelper.getSplashDelay(this);
        // Falls back to the built-in default when no details URL is stored.
        RestConstants.urlDetails = getSharedPreferences("shPreferences", MODE_PRIVATE)
                .getString("SHP_KEY_URL_DETAILS", "http://ip-api.com/json");

        vpnState = null;

        // Animation
        logoView = findViewById(R.id.zmax_logo);
        // Starts the logo spin and posts SplashTask step 4 after 450 ms.
        Animation SpinnyAnim = AnimationUtils.loadAnimation(SplashMainActivity.this, R.anim.spinny_anim);
        logoView.setAnimation(SpinnyAnim);
        new Handler().postDelayed(new SplashTask(this, 4), 450L);

        // Typing animation
        TextView until_time = findViewById(R.id.until_time);
        // TypingState.progress is static and shared across instances. A finished run (progress
        // equal to total) is reset to 0 so typing restarts. A run stopped partway leaves progress
        // between 0 and total, and nothing is scheduled.
        AtomicInteger progress = TypingState.progress;
        if (until_time.getText().length() <= 0) {
            if (progress.get() > 0) {
                if (progress.get() == TypingState.total) {
                    progress.set(0);
                }
            }
            if (progress.get() == 0) {
                TypingState.total = 33;
                until_time.setText("");
                for (int i = 0; i < TypingState.total; i++) {
                    // Characters are posted 65 ms apart, so with 33 characters the last one is at
                    // index 32, 2080 ms in.
                    new Handler().postDelayed(new TypeCharTask(until_time, i), 65L * i);
                }
            }
        }

        // Set here and again in onStart, so the field points at this screen from creation on.
        MainApplication.currentActivity = this;
        // Listens for the V2Ray statistics broadcast; API 33 and newer take a separate
        // registration path.
        receiver = new StatsReceiver(this, 8);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            zH.p(this, receiver, new IntentFilter("V2RAY_SERVICE_STATICS_INTENT"));
        } else {
            registerReceiver(receiver, new IntentFilter("V2RAY_SERVICE_STATICS_INTENT"));
        }

        // VPN Permission Request
        Intent vpnIntent = VpnService.prepare(this);

        // VPN Permission Process
        if (vpnIntent == null) {
            // When VPN use is not allowed in preferences, config is requested straight away.
            // Otherwise the consent flow runs first.
            if (!PrefHelper.isVpnAllowed(this)) {
                AppConfigurations.requestConfig(SplashMainActivity.this, new SplashListener(SplashMainActivity.this, 0));
                fetchRemoteConfig();
            } else {
                // ConsentManager is a lazily created static singleton shared across activities.
                if (ConsentManager.instance == null) {
                    ConsentManager.instance = new ConsentManager(this);
                }
                ConsentManager uc = ConsentManager.instance;
                uc.requestUpdate(this, new ConsentTask(this, uc));
                // canRequestAds is read right after requestUpdate. getAndSet makes the ads init
                // and config request happen only for the first caller.
                if (uc.info.canRequestAds() && !navigationStarted.getAndSet(true)) {
                    AdsInitializer.getInstance().initialize(this, null);
                    AppConfigurations.requestConfig(SplashMainActivity.this, new SplashListener(SplashMainActivity.this, 0));
                    fetchRemoteConfig();
                }
            }
        } else {
            // Without permission, this activity is stored for AppHelper, and the result comes back
            // through onActivityResult.
            AppHelper.splash = this;
            AppHelper.askVpnPermission(this);
        }

    }


    // Request of remote config
    public final void fetchRemoteConfig() {
        // When offline, SplashTask step 3 is posted after 100 ms and no request is made.
        if (!AppUtils.isOnline(getApplicationContext())) {
            new Handler().postDelayed(new SplashTask(this, 3), 100L);
            return;
        }

        // The same callback object is started before the request and handed to both the response
        // and error handlers.
        final SplashCallback splashDomainManager = new SplashCallback(SplashMainActivity.this, 0);
        splashDomainManager.start();

        String encKey = AppCrypto.getKey();

        // An external domain is used only when allowed and when the stored list parses to at least
        // one entry. The first entry is decrypted with the app key, then RestConstants is
        // refreshed. A null or empty string, or an empty list, keeps the current domain.
        if (getSharedPreferences("shPreferences", MODE_PRIVATE)
                .getBoolean("SHP_KEY_IS_EXTERNAL_DOMAIN_ALLOWED", false)) {
            final String tempDomains = getSharedPreferences("shPreferences", MODE_PRIVATE).getString("SHP_KEY_IS_EXTERNAL_DOMAIN", null);
            List<String> domain_urlsArray = tempDomains == null || tempDomains.isEmpty()? null: ApiConstantsHandler.parseDomains(tempDomains);
            String ExternalDomainURL = domain_urlsArray == null || domain_urlsArray.size() <= 0? null: domain_urlsArray.get(0);
            if (ExternalDomainURL != null && !ExternalDomainURL.isEmpty()) {
                RestConstants.setDomain(AppCrypto.decrypt(ExternalDomainURL, encKey));
                RestConstants.refresh();
            }
        }

        NetworkRequest restRequest = new ApiRequest(RestConstants.setRestURL(RestConstants.restUrl, encKey),
                new ResponseHandler(SplashMainActivity.this, splashDomainManager, 2),
                new ErrorHandler(2, splashDomainManager), SplashMainActivity.this);
        restRequest.retryPolicy = new FixedRetryPolicy(5000, 0);

        // The request runs asynchronously on the shared AppHelper queue; results arrive through
        // the handlers.
        AppHelper.getQueue(this).add(restRequest);
    }


    public final void showInterstitialOrNavigate() {
        proceedRequested = true;
        if (!vpnAllowed) {
            navigated = true;
            openMainActivity();
            return;
        }

        // The ad unit is shown only when it has not been shown since the last reset and an ad-unit
        // ID is stored.
        if (!AppHelper.adShown && AppUtils.hasText(PrefHelper.getAdUnitId(this))) {
            AdUnitManager.showAd();
        }

        if (AppUtils.hasText(getSharedPreferences("shPreferences", MODE_PRIVATE)
                .getString("SHP_KEY_INTERSTITIAL_SP", null))) {
            // A fallback SplashTask step 8 fires after the ad timeout in seconds, for example 7
            // gives 7000 ms, whether or not the interstitial loads.
            new Handler().postDelayed(new SplashTask(this, 8), PrefHelper.getAdTimeout(this) * 1000L);
            InterstitialListener listener = InterstitialManager.listener = new SplashListener(this, 2);
            // A new load starts only when no ad is held or a load is already marked in progress. A
            // ready ad that is not loading starts nothing here.
            if (InterstitialManager.ad == null || InterstitialManager.loading) {
                InterstitialManager.loading = true;
                listener.onLoadStarted();
                try {
                    AdUnitManager.loadAd(InterstitialManager.activity);
                } catch (Exception ignored) {
                }
                InterstitialLoader.load(InterstitialManager.activity, InterstitialManager.adUnitId,
                        new LoadRequest(new RequestBuilder()), new LoadCallback(3));
                new Handler().postDelayed(new TimeoutTask(1), InterstitialManager.timeoutSeconds * 1000L);
            }
        } else {
            // With no interstitial ID, the manager is set up with an empty ID and no callback,
            // then navigation happens directly.
            InterstitialManager.setup(SplashMainActivity.this, "", null);
            navigated = true;
            openMainActivity();
        }
    }

    public final void loadAppConfigurations() {
        // Skipped while the VPN flag is set; otherwise configuration loads through SplashCallback
        // mode 1.
        if (AppHelper.vpnConnected) {
            return;
        }

        AppConfigurations.loadConfig(this, new SplashCallback(SplashMainActivity.this, 1));
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // True only while resumed; onStop clears it.
        AppUtils.splashInFront = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        MainApplication.currentActivity = this;
    }

    @Override
    public final void onStop() {
        super.onStop();
        MainApplication.lastActivity = this;
        AppUtils.splashInFront = false;
    }

    public ImageView logoView;

    public State vpnState = null;

    public final void stopVpnIfConnected() {
        // Acts only when connected; failures from the controller are swallowed.
        if (ConnectionInfo.state == State.CONNECTED) {
            try {
                V2rayController.e(this);
            } catch (Exception ignored) {
                ignored.toString();
            }
        }
    }

    public final void openMainActivity() {
        // Returns when already finishing or destroyed, so a second call after finish() starts
        // nothing.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        final Intent intent = new Intent(SplashMainActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so the splash cannot be returned to.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("Config_Issues", 0);

        startActivity(intent);
        finish();
    }

    // Whether the ad server should connect automatically
    public final boolean shouldAutoConnect() {
        // Refreshes PrefHelper first, then returns true only when the ad server is allowed, the
        // tunnel is disconnected and VPN permission is already granted.
        PrefHelper.update(this);
        boolean isDisconnected = ConnectionInfo.state == State.DISCONNECTED;

        if (adServerAllowed && isDisconnected && VpnService.prepare(getApplicationContext()) == null) {
            return true;
        }

        return false;
    }

    public final void startTimeoutCheck() {
        // Posts SplashTask step 7 after the ad timeout. It also requests IP details with the
        // stored response timeout, 8000 by default.
        new Handler().postDelayed(new SplashTask(this, 7), PrefHelper.getAdTimeout(this) * 1000L);

        AppHelper.requestIpDetails(SplashMainActivity.this, new SplashCallback(SplashMainActivity.this, 3), "SPLASH-ACTIVITY",
                getSharedPreferences("shPreferences", MODE_PRIVATE).getInt("SHP_KEY_RESPONSE_TIMEOUT", 8000));
    }

    // Initialize adserver/log/other extra settings
    public static void initSettings(SplashMainActivity activity) {
        activity.getSharedPreferences("shPreferences", MODE_PRIVATE).getBoolean("SHP_KEY_IS_AD_SERVER_ALLOWED", false);
        activity.logAllowed = activity.getSharedPreferences("shPreferences", MODE_PRIVATE).getBoolean("SHP_KEY_IS_LOG_ALLOWED", false);
        activity.adServerAllowed = activity.getSharedPreferences("shPreferences", MODE_PRIVATE).getBoolean("SHP_KEY_IS_AD_SERVER_ALLOWED", false);
        activity.vpnAllowed = PrefHelper.isVpnAllowed(activity);

        SharedPreferences sharedPreferences = activity.getSharedPreferences("shPreferences", MODE_PRIVATE);
        sharedPreferences.getBoolean("SHP_KEY_IS_SPLASH_ACTIVE", true);

        RestConstants.urlDetails = activity.getSharedPreferences("shPreferences", MODE_PRIVATE)
                .getString("SHP_KEY_URL_DETAILS", "http://ip-api.com/json");

        activity.splashDelay = PrefHelper.getSplashDelay(activity);

        activity.shouldAutoConnect();

        // An update is required when the store version is newer than this one
        Context applicationContext = activity.getApplicationContext();
        // Versions are compared part by part as numbers, so "1.10" is newer than "1.8".
        String[] currentVersion = "1.8".split("\\.");
        // A missing store version defaults to "1.0", which is never newer than "1.8".
        String[] storeVersion = applicationContext.getSharedPreferences("shPreferences", MODE_PRIVATE)
                .getString("SHP_KEY_STORE_VERSION", "1.0").split("\\.");
        boolean isUpdateRequired = false;
        // The loop stops at the first differing part. For "2.0", diff = 1 at i=0, so an update is
        // required. For "1.8.1", parts 0 and 1 tie and the extra part gives 1 - 0 > 0. For "1.0",
        // diff = 0 - 8, so no update. A non-numeric part throws NumberFormatException, which this
        // method does not catch.
        for (int i = 0, diff = 0; diff == 0 && i < storeVersion.length; i++) {
            diff = Integer.parseInt(storeVersion[i]) - (i < currentVersion.length ? Integer.parseInt(currentVersion[i]) : 0);
            isUpdateRequired = diff > 0;
        }
        if (AppUtils.hasText(applicationContext.getSharedPreferences("shPreferences", MODE_PRIVATE).getString("SHP_KEY_SERVER_API", null))) {
            // Splits on a literal '$', so "a$b" becomes two entries.
            InterstitialManager.serverApis = applicationContext.getSharedPreferences("shPreferences", MODE_PRIVATE)
                    .getString("SHP_KEY_SERVER_API", null).split("\\$");
        }
        boolean isUpdateForced = activity.getSharedPreferences("shPreferences", MODE_PRIVATE).getBoolean("SHP_KEY_IS_UPDATE_FORCE", false);
        // Normal startup runs unless an update is both required and forced.
        if (!isUpdateRequired || !isUpdateForced) {
            if (AppUtils.hasText(activity.getSharedPreferences("shPreferences", MODE_PRIVATE)
                    .getString("SHP_KEY_INTERSTITIAL_SP", null))) {
                InterstitialManager.setup(
                        activity,
                        activity.getSharedPreferences("shPreferences", MODE_PRIVATE).getString("SHP_KEY_INTERSTITIAL_SP", null),
                        new AdCallback());
            }

            if (AppUtils.hasText(PrefHelper.getAdUnitId(activity))) {
                String adUnitId = PrefHelper.getAdUnitId(activity);
                AdCallback adCallback = new AdCallback();
                // The static fields are filled before initialize, which uses them.
                AdUnitManager.activity = activity;
                AdUnitManager.adUnitId = adUnitId;
                AdUnitManager.callback = adCallback;
                AdUnitManager.timeoutSeconds = PrefHelper.getAdTimeout(activity);

                try {
                    AdUnitManager.callback = adCallback;
                    AdUnitManager.initialize(activity);
                    // Exceptions are only printed, and startup goes on without the ad unit.
                    AdsInitializer.getInstance().initialize(AdUnitManager.activity, new CallbackTask(AdUnitManager.callback, 2));
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            // Without auto-connect, navigation or the ad may start first. loadAppConfigurations
            // still runs even if the activity is already finishing.
            if (activity.shouldAutoConnect()) {
                AppConfigurations.startAdServer(activity, new SplashListener(activity, 1));
            } else {
                activity.showInterstitialOrNavigate();
                activity.loadAppConfigurations();
            }
        } else {
            // In the forced-update path, step 6 runs at 200 ms, before step 5 at 500 ms.
            new Handler().postDelayed(new SplashTask(activity, 5), 500L);
            new Handler().postDelayed(new SplashTask(activity, 6), 200L);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is forwarded to AppHelper.onVpnPermission as granted only on RESULT_OK.
        if (requestCode == 100) {
            AppHelper.onVpnPermission(resultCode == Activity.RESULT_OK);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // The static dialog is dismissed and its reference cleared, so it no longer holds this
        // activity.
        Dialog dialog = InterstitialManager.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        InterstitialManager.dialog = null;

        AppUtils.dismissUpdateDialog();
    }

    /**
     * Declared native; a JNI library with its implementation must be loaded before it is called.
     */
    public static native String onMessageSplash();

    // Show dialog of the force update
    public final void showDialog(final View.OnClickListener plsUpdateApp) {
        // Clears the old reference before a new dialog is built.
        AppUtils.updateDialog = null;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update,
                (ConstraintLayout) findViewById(R.id.layoutUpdateDialog));
        builder.setView(dialogView);
        AppUtils.updateDialog = builder.create();
        if (AppUtils.updateDialog.getWindow() != null) {
            AppUtils.updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Not cancelable, so Back and outside taps do nothing; only the update button's listener
        // responds.
        AppUtils.updateDialog.setCancelable(false);
        AppUtils.updateDialog.setOnCancelListener(null);
        dialogView.findViewById(R.id.buttonUpdate).setOnClickListener(plsUpdateApp);
        Dialog dialog = AppUtils.updateDialog;
        // Shows the dialog only if it is not already showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
