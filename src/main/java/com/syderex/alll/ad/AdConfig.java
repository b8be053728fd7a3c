/*
 * Process-wide ad switches read by the ad helpers. The fields are mutable statics, so any code can
 * change them at run time.
 */
package com.syderex.alll.ad;

public class AdConfig {

    /**
     * true: no ad is asked for at all
     */
    public static boolean adDisable = false;

    /**
     * 2: the full-screen video ad is preloaded on the main page
     */
    public static int vacation = 2;
}
