// App code that sits in this package; not the androidx library.
package androidx.emoji2.text;

import android.app.Activity;
import android.content.Context;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valterio.neovpn.ApiUtils.AppConfigurations;
import com.valterio.neovpn.ApiUtils.RestConstants;
import com.valterio.neovpn.SplashCallback;
import com.valterio.neovpn.SplashListener;
import com.valterio.neovpn.SplashMainActivity;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import request.NetworkRequest;
import retry.FixedRetryPolicy;

/**
 * Static helpers for the splash flow: asking for VPN permission, handling the answer, and a small
 * queue that runs each NetworkRequest on its own thread.
 */
public class AppHelper {
    public static boolean adShown;
    public static boolean vpnConnected;
    /** The splash waiting for the VPN permission. */
    public static SplashMainActivity splash;

    /**
     * getQueue returns this one instance whatever context it is given, so every request goes
     * through the same add method.
     */
    private static final AppHelper queue = new AppHelper();

    public static void askVpnPermission(Activity activity) {
        // Request code 100 tags the result that the splash receives back in onActivityResult.
        activity.startActivityForResult(VpnService.prepare(activity), 100);
    }

    /**
     * splash must be set before this is called. On a grant it sets the next splash step as the
     * config listener and fetches the config; on a refusal it closes the splash.
     */
    public static void onVpnPermission(boolean granted) {
        if (granted) {
            AppConfigurations.requestConfig(splash, new SplashListener(splash, 0));
            splash.fetchRemoteConfig();
        } else {
            splash.finish();
        }
    }

    public static AppHelper getQueue(Context context) {
        return queue;
    }

    /** Sends the request on a background thread; the answer comes on the main thread. */
    public void add(NetworkRequest request) {
        new Thread(() -> {
            String body = null;
            Exception error = null;
            // Makes one attempt plus retryPolicy.retries more, stopping at the first body read;
            // with retries 0 there is exactly one attempt.
            for (int i = 0; i <= request.retryPolicy.retries && body == null; i++) {
                try {
                    URLConnection connection = new URL(request.url).openConnection();
                    connection.setConnectTimeout(request.retryPolicy.timeoutMs);
                    connection.setReadTimeout(request.retryPolicy.timeoutMs);
                    // The \A delimiter makes next() return the whole stream as one token; an empty
                    // stream gives no token, which is why the empty string is used.
                    try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                        String text = in.hasNext() ? in.next() : "";
                        // Scanner keeps IO errors to itself instead of throwing them, so the last
                        // one is rethrown here and the attempt counts as failed.
                        if (in.ioException() != null) {
                            throw in.ioException();
                        }
                        body = text;
                    }
                } catch (IOException ex) {
                    error = ex;
                }
            }
            // Effectively final copies, so the main-thread lambda can capture them.
            String answer = body;
            Exception failure = error;
            // Posting to the main looper runs the delivery on the UI thread; each add calls
            // exactly one of deliverResponse or deliverError.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (answer != null) {
                    request.deliverResponse(answer);
                } else {
                    request.deliverError(failure);
                }
            });
        }, "NetworkRequest").start();
    }

    public static void requestIpDetails(Context context, SplashCallback callback, String tag, int timeoutMs) {
        NetworkRequest request = new NetworkRequest(RestConstants.urlDetails) {
            @Override
            public void deliverResponse(String body) {
                callback.onResult(body);
            }

            @Override
            public void deliverError(Exception error) {
                Log.w(tag, url, error);
                callback.onResult(null);
            }
        };
        // One timeout per attempt and zero retries: a single try, after which the callback gets
        // the body or null.
        request.retryPolicy = new FixedRetryPolicy(timeoutMs, 0);
        getQueue(context).add(request);
    }
}
