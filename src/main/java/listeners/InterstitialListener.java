/*
 * A Runnable that is also told when an interstitial load begins.
 */
package listeners;

public interface InterstitialListener extends Runnable {
    void onLoadStarted();
}
