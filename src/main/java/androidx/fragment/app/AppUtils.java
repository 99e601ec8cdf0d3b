// App code that sits in this package; not the androidx library.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

public class AppUtils {
    public static boolean splashInFront;
    public static Dialog updateDialog;

    public static boolean isOnline(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Null and empty both count as no text; a string of only spaces still counts as text.
     */
    public static boolean hasText(String text) {
        return text != null && !text.isEmpty();
    }

    public static boolean isVpnActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Capabilities of the active network; a null result, when there is no network, counts as
        // no VPN.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static void dismissUpdateDialog() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so the next call does
        // nothing.
        updateDialog = null;
    }
}
