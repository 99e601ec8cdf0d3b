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
import com.valterio.neovpn.Utils.AppCrypto;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import request.NetworkRequest;
import retry.FixedRetryPolicy;

public class t_2 {
    /** An ad-unit ad was shown. */
    public static boolean e;
    /** The ad server's VPN is connected. */
    public static boolean f_2;
    /** The splash waiting for the VPN permission. */
    public static SplashMainActivity h;

    private static final t_2 queue = new t_2();

    public static void X(Activity activity) {
        activity.startActivityForResult(VpnService.prepare(activity), 100);
    }

    public static void v(boolean granted) {
        if (granted) {
            AppConfigurations.requestConfig(h, new SplashListener(h, 0));
            h.fetchRemoteConfig();
        } else {
            h.finish();
        }
    }

    public static String j(byte[] bytes) {
        return AppCrypto.toHex(bytes);
    }

    public static t_2 x(Context context) {
        return queue;
    }

    /** Sends the request on a background thread; the answer comes on the main thread. */
    public void a(NetworkRequest request) {
        new Thread(() -> {
            String body = null;
            Exception error = null;
            for (int i = 0; i <= request.retryPolicy.retries && body == null; i++) {
                try {
                    URLConnection connection = new URL(request.url).openConnection();
                    connection.setConnectTimeout(request.retryPolicy.timeoutMs);
                    connection.setReadTimeout(request.retryPolicy.timeoutMs);
                    try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                        String text = in.hasNext() ? in.next() : "";
                        if (in.ioException() != null) {
                            throw in.ioException();
                        }
                        body = text;
                    }
                } catch (IOException ex) {
                    error = ex;
                }
            }
            String answer = body;
            Exception failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (answer != null) {
                    request.deliverResponse(answer);
                } else {
                    request.deliverError(failure);
                }
            });
        }, "NetworkRequest").start();
    }

    public static void k(Context context, SplashCallback callback, String tag, int timeoutMs) {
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
        request.retryPolicy = new FixedRetryPolicy(timeoutMs, 0);
        x(context).a(request);
    }
}
