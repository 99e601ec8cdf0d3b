/*
 * Wraps a ConsentInfo: requestUpdate forwards the activity and task to it, and the static instance
 * field lets other code share one manager.
 */
package consent;

import android.app.Activity;

import consentinfo.ConsentInfo;

public class ConsentManager {
    public static ConsentManager instance;
    public final ConsentInfo info = new ConsentInfo();

    public ConsentManager(Activity activity) {
    }

    public void requestUpdate(Activity activity, Runnable task) {
        info.requestUpdate(activity, task);
    }
}
