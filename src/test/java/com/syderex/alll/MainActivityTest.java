/*
 * Drives MainActivity under Robolectric. It checks that the three tabs carry the expected labels
 * and that tapping one moves the pager. It checks that the banner holds the ad stub's marker view,
 * or stays empty when ads are off. It also checks that a home entry starts BaikeActivity with the
 * matching string from baike_texts. AdConfig.adDisable is a static flag shared by every test in
 * the process, so resetAds puts it back after each one.
 */
package com.syderex.alll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.syderex.alll.activity.BaikeActivity;
import com.syderex.alll.ad.AdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Start and tabs, home and encyclopedia detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void resetAds() {
        AdConfig.adDisable = false;
    }

    @Test
    public void threeTabsAndTabTapChangesPage() {
        MainActivity activity = Screens.openTab(2);
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        assertEquals(Arrays.asList("首页", "图片处理", "我的"),
                Arrays.asList(tabs.getTab(0).getText(), tabs.getTab(1).getText(), tabs.getTab(2).getText()));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // 意见反馈 is a row of the 我的 tab. Screens.texts drops views that start at or past the
        // window's right edge, so finding it shows the third page is the one on screen.
        assertTrue(Screens.texts(activity.findViewById(android.R.id.content)).contains("意见反馈"));
        // Exactly one text is expected: TTAdSdk.put clears the container and then adds a single
        // TextView marked 广告.
        assertEquals(Arrays.asList("广告"), Screens.texts(activity.findViewById(R.id.bannerView)));
    }

    @Test
    public void adDisableLeavesBannerEmpty() {
        AdConfig.adDisable = true;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With the flag set, the banner container gets no child at all, not even the stub's marker
        // view.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.bannerView)).getChildCount());
    }

    @Test
    public void homeEntryOpensItsText() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        ListView list = activity.findViewById(R.id.list_home);
        // Position 1 with id 1 runs the list's item click listener as a tap on the second row
        // would. getChildAt(1) is that row only while the list sits at its top.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        BaikeActivity baike = Robolectric.buildActivity(BaikeActivity.class, intent).setup().get();
        // The expected text comes from the same string array, so the test pins the index pairing
        // rather than the wording.
        String text = activity.getResources().getStringArray(R.array.baike_texts)[1];
        assertEquals(text, ((TextView) baike.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(Screens.texts(baike.findViewById(R.id.bannerView2)).contains("广告"));
    }

    @Test
    public void emptyEncyclopediaTextCloses() {
        Intent intent = new Intent().putExtra("Content", "");
        // An empty Content extra must make BaikeActivity finish during setup.
        assertTrue(Robolectric.buildActivity(BaikeActivity.class, intent).setup().get().isFinishing());
    }
}
