/*
 * Single shared ad manager. Callers set the activity first, then ask for banners, feeds or the
 * full-screen video, all loaded through TTAdSdk. Each setActivity call replaces the stored
 * activity, which stays held until the next call.
 */
package com.syderex.alll.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdManager {

    private static final AdManager instance = new AdManager();

    private Activity activity;
    /**
     * A loaded video waits here until it is shown.
     */
    private TTAdSdk.FullScreenVideo fullVideoAd;

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void loadFullVideoAd(boolean show) {
        loadFullVideoAd(show, null);
    }

    /**
     * Loads the full-screen video unless one is waiting; with show it plays, and onClose runs when
     * it closes.
     */
    public void loadFullVideoAd(boolean show, Runnable onClose) {
        // With show set, the video that was waiting, or the one just loaded, is shown and then
        // dropped, so the next call loads a fresh one. Without show, the video stays here for
        // later.
        if (fullVideoAd == null) {
            fullVideoAd = TTAdSdk.loadFullScreenVideo();
        }
        if (show) {
            fullVideoAd.show(activity, onClose);
            fullVideoAd = null;
        }
    }

    public void showBanner(ViewGroup container) {
        TTAdSdk.loadBanner(container);
    }

    public void showFeed(ViewGroup container) {
        TTAdSdk.loadFeed(container);
    }
}
