/*
 * Keeps the personalised-ad switch in shared preferences under "notice", defaulting to on when it
 * was never set. The value is pushed into TTAdSdk at start and on every change.
 */
package com.syderex.alll.ad;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syderex.alll.App;
import com.syderex.alll.util.SharedPreferencesUtils;

/**
 * Starts the ad SDK and keeps its personalised-recommendation state.
 */
public class TTAdManagerHolder {

    private static final String NOTICE = "notice";

    public static void init() {
        TTAdSdk.setPersonalized(getNoticeState());
    }

    public static boolean getNoticeState() {
        return preferences().getValue(NOTICE, true);
    }

    public static void updateNotice(boolean state) {
        // The value is stored before the SDK is told, so the next start's init applies the same
        // state.
        preferences().putValue(NOTICE, state);
        TTAdSdk.setPersonalized(state);
    }

    private static SharedPreferencesUtils preferences() {
        return new SharedPreferencesUtils(App.getContext(), SharedPreferencesUtils.SP);
    }
}
