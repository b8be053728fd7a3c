/*
 * Base activity that can place banner ads in one or two containers. When ads are disabled, no
 * banner is requested.
 */
package com.syderex.alll.ad

import android.view.ViewGroup
import com.syderex.alll.base.BaseActivity

abstract class AdActivity : BaseActivity() {

    fun showSecondPage_OneBanner(container: ViewGroup) {
        if (AdConfig.adDisable) return
        AdManager.getInstance().setActivity(this).showBanner(container)
    }

    fun showSecondPageAd_TwoBanner(container: ViewGroup, container2: ViewGroup) {
        // Each container passes the same disabled check and loads its own banner.
        showSecondPage_OneBanner(container)
        showSecondPage_OneBanner(container2)
    }
}
