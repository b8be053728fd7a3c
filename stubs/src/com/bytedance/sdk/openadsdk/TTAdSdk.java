/*
 * Loads finish before the call returns, with no callback, while the real SDK delivers ads later
 * through listeners.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad network's SDK, which no registry serves: no network and no real ads. A banner
 * or feed ad is a plain view marked 广告 put in its container; a full-screen video reports closed at
 * once. It keeps the personalised-ads switch.
 */
public final class TTAdSdk {

    private static boolean personalized = true;

    public static void setPersonalized(boolean on) {
        personalized = on;
    }

    public static boolean isPersonalized() {
        return personalized;
    }

    public static void loadBanner(ViewGroup container) {
        put(container, 50);
    }

    public static void loadFeed(ViewGroup container) {
        put(container, 90);
    }

    private static void put(ViewGroup container, int heightDp) {
        Context context = container.getContext();
        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(0xFF424242);
        ad.setBackgroundColor(0xFFE0E0E0);
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (heightDp * context.getResources().getDisplayMetrics().density)));
    }

    public static FullScreenVideo loadFullScreenVideo() {
        return new FullScreenVideo();
    }

    public static final class FullScreenVideo {

        /**
         * Closes at once: onClose, if any, is posted to the main thread.
         */
        public void show(Activity activity, Runnable onClose) {
            if (onClose != null) new Handler(Looper.getMainLooper()).post(onClose);
        }
    }
}
