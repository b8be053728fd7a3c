/*
 * Tests the 我的 tab. Each row is reached through open, which taps the row inside the pager, checks
 * that the started intent names the expected activity, and then builds that activity from the
 * intent. The class rule runs the stub HTTP server for the whole class and sets api.baseUrl, so
 * the privacy and agreement pages load the files under stubs. One test swaps api.baseUrl for a
 * closed port to see the busy toast, then restores it.
 */
package com.syderex.alll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syderex.alll.activity.FeedbackActivity;
import com.syderex.alll.activity.PrivacyActivity;
import com.syderex.alll.ad.TTAdManagerHolder;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.StubServer;

/**
 * The 我的 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @ClassRule
    public static final ExternalResource server = StubServer.rule();

    /**
     * Taps the row with the text on 我的 and starts what it opens.
     */
    private static <T extends android.app.Activity> T open(String row, Class<T> page) {
        MainActivity main = Screens.openTab(2);
        // withText returns null when no shown view in the pager has exactly this text, and
        // performClick on null then throws.
        Screens.withText(main.findViewById(R.id.pager), row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Comparing class names catches a row that opens the wrong page before that page is built.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String stubText(String file) throws Exception {
        // The path is relative to the working directory, the same place the stub server reads
        // from. Both sides trim, so trailing newlines in the files don't affect the comparison.
        return new String(Files.readAllBytes(Paths.get("stubs", file)), "UTF-8").trim();
    }

    @Test
    public void feedbackNeedsTextThenCloses() {
        FeedbackActivity feedback = open("意见反馈", FeedbackActivity.class);
        feedback.findViewById(R.id.btnSubmit).performClick();
        // Submitting an empty field must give a toast and leave the page open.
        assertEquals("请输入您的反馈建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.etContent)).setText("好用");
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void privacyAndAgreementShowTheirTexts() throws Exception {
        PrivacyActivity privacy = open("隐私政策", PrivacyActivity.class);
        TextView content = privacy.findViewById(R.id.tv_content);
        // The content arrives after the page is set up, so waitFor drains the looper until the
        // field is filled, or fails after 20 s.
        Screens.waitFor(() -> content.length() > 0);
        assertEquals(stubText("privacy.txt"), content.getText().toString());

        PrivacyActivity agreement = open("用户协议", PrivacyActivity.class);
        // The agreement reuses PrivacyActivity, so the visible title is what tells the two pages
        // apart.
        assertTrue(Screens.texts(agreement.getWindow().getDecorView()).contains("用户协议"));
        TextView agreed = agreement.findViewById(R.id.tv_content);
        Screens.waitFor(() -> agreed.length() > 0);
        assertEquals(stubText("agreement.txt"), agreed.getText().toString());
    }

    @Test
    public void unreachableBackendShowsBusy() {
        String reachable = System.getProperty("api.baseUrl");
        // Nothing listens on port 1 of loopback, so the request is refused rather than left
        // waiting.
        System.setProperty("api.baseUrl", "http://127.0.0.1:1/m/");
        try {
            open("隐私政策", PrivacyActivity.class);
            Screens.waitFor(() -> "网络繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // reachable is not null here because the class rule set the property before any test;
            // setProperty rejects a null value. Restoring it in finally keeps later tests pointed
            // at the stub server.
            System.setProperty("api.baseUrl", reachable);
        }
    }

    private static int noticeIcon(MainActivity activity) {
        ImageView notice = activity.findViewById(R.id.qib_user_notice);
        // getCreatedFromResId gives the resource id the drawable was loaded from, which tells the
        // open and closed icons apart.
        return shadowOf(notice.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void personalisedSwitchFlipsAndIsKept() {
        MainActivity activity = Screens.openTab(2);
        // The switch starts on, matching the TTAdSdk stub's default of personalised.
        assertTrue(TTAdManagerHolder.getNoticeState());
        assertEquals(R.mipmap.icon_set_notice_open, noticeIcon(activity));
        activity.findViewById(R.id.qib_user_notice).performClick();
        assertFalse(TTAdManagerHolder.getNoticeState());
        assertFalse(TTAdSdk.isPersonalized());
        assertEquals(R.mipmap.icon_set_notice_close, noticeIcon(activity));
        // A freshly started MainActivity showing the closed icon proves the choice outlives the
        // activity that made it.
        assertEquals(R.mipmap.icon_set_notice_close, noticeIcon(Screens.openTab(2)));
    }
}
