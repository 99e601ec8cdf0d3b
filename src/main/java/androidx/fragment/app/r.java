// App code that sits in this package; not the androidx library.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

public class r {
    /** The splash is in front. */
    public static boolean e_3;
    /** The update dialog. */
    public static Dialog b;

    public static boolean A(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean B(String text) {
        return text != null && !text.isEmpty();
    }

    public static boolean C(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static void m() {
        if (b != null && b.isShowing()) {
            b.dismiss();
        }
        b = null;
    }
}
