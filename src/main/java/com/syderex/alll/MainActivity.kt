/*
 * Builds the main screen: a bottom tab bar with three tabs drives a pager holding three fragments,
 * and an ad step runs last. init builds the tabs first and the pages second. setupWithViewPager
 * then links the tabs that already exist to the pager, so tab i shows fragment i: home, image
 * processing, then settings. The ad step runs after both and uses bannerView from the layout.
 */
package com.syderex.alll

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.syderex.alll.ad.AdActivity
import com.syderex.alll.ad.AdConfig
import com.syderex.alll.ad.AdManager
import com.syderex.alll.adapter.FragmentAdapter
import com.syderex.alll.fragment.HomeFragment
import com.syderex.alll.fragment.SettingFragment
import com.syderex.alll.fragment.Tab2Fragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AdActivity() {
    override fun getContentViewId() = R.layout.activity_main

    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out) // 和启动页渐变

        initTabs()
        initPages()

        showDialogAd()
    }

    // Returns before any ad work when AdConfig.adDisable is set. The full-screen video ad is
    // preloaded only when AdConfig.vacation equals 2. In every other non-disabled case, only the
    // banner call runs.
    private fun showDialogAd() {
        if (AdConfig.adDisable)
            return
        if (AdConfig.vacation == 2) {
            // 预加载全屏广告
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false)
        }
        showSecondPage_OneBanner(bannerView)
    }

    private fun initTabs() {
        val context: Context = this
        // One builder is reused for all three tabs. The styling set in apply carries into every
        // build() call, and each chain below only swaps the drawables and text. Normal and
        // selected text are both 13sp converted to px, and the icon scale is 1f, so a selected tab
        // changes look but not size.
        val builder = tabs.tabBuilder()
        builder.apply {
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD)
            setSelectedIconScale(1f)
            setTextSize(QMUIDisplayHelper.sp2px(context, 13), QMUIDisplayHelper.sp2px(context, 13))
            setDynamicChangeIconColor(false)
            skinChangeWithTintColor(false)
        }
        val mTab1 = builder
            .setNormalDrawable(ContextCompat.getDrawable(context, R.mipmap.tab1_nor))
            .setSelectedDrawable(ContextCompat.getDrawable(context, R.mipmap.tab1_sel))
            .setText("首页")
            .build(context)
        val mTab2 = builder.setNormalDrawable(ContextCompat.getDrawable(context, R.mipmap.tab2_nor))
            .setSelectedDrawable(ContextCompat.getDrawable(context, R.mipmap.tab2_sel))
            .setText("图片处理")
            .build(context)
        val mTab3 = builder.setNormalDrawable(ContextCompat.getDrawable(context, R.mipmap.tab3_nor))
            .setSelectedDrawable(ContextCompat.getDrawable(context, R.mipmap.tab3_sel))
            .setText("我的")
            .build(context)
        tabs.addTab(mTab1)
        tabs.addTab(mTab2)
        tabs.addTab(mTab3)
        // Called once, after all three addTab calls, so the segment refreshes with the full tab
        // set.
        tabs.notifyDataChanged()
    }

    private fun initPages() {
        val fragmentList = arrayListOf<Fragment>()
        fragmentList.add(HomeFragment())
        fragmentList.add(Tab2Fragment())
        fragmentList.add(SettingFragment())
        // List order must match the tab order built in initTabs, because the pager and tabs are
        // linked by index.
        pager.adapter = FragmentAdapter(supportFragmentManager, fragmentList)
        // Swiping is turned off, so pages change only through tab taps.
        pager.setSwipeable(false)
        // The false argument keeps the tab titles set in initTabs rather than taking them from the
        // adapter.
        tabs.setupWithViewPager(pager, false)
    }

}
