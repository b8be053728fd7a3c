/*
 * Settings screen fragment built on AdFragment. init sets the title, places a feed ad into the
 * bound frame, and shows a toggle icon whose image mirrors TTAdManagerHolder's notice state. The
 * toggle is visible only for three channel values read from a string resource. One click handler
 * serves four views: it opens feedback or one of two rule pages, or flips the notice state and its
 * icon.
 */
package com.syderex.alll.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderex.alll.R;
import com.syderex.alll.activity.FeedbackActivity;
import com.syderex.alll.activity.PrivacyActivity;
import com.syderex.alll.ad.AdFragment;
import com.syderex.alll.ad.TTAdManagerHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    /**
     * This id comes from a different R class than the other bindings, so the layout must contain a
     * view with that id.
     */
    @BindView(com.kanrushiwu.all.R.id.fl)
    FrameLayout fl;

    @Override
    protected void init() {
        topBar.setTitle("我的");
        showFeedAd(fl);
        if (TTAdManagerHolder.getNoticeState()){
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // The channel is compared by exact string, so any other value, including one with
        // different casing, hides the toggle.
        if ("vivo".equals(getString(R.string.channel)) || "xiaomi".equals(getString(R.string.channel))  || "baidu".equals(getString(R.string.channel)) ){
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @OnClick({R.id.layoutPrivacy,R.id.feedback,R.id.policy,R.id.qib_user_notice})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.layoutPrivacy:
                // The second argument picks which rule page PrivacyActivity shows: 0 here, 1 for
                // the policy row.
                PrivacyActivity.showRule(getContext(), 0);
                break;
            case R.id.policy:
                PrivacyActivity.showRule(getContext(), 1);
                break;
            case R.id.qib_user_notice:
                // Each click reads the current state and passes its opposite to updateNotice, so
                // the icon, the new state and the toast always move together.
                if (TTAdManagerHolder.getNoticeState()){
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(getActivity(),"个性化推荐已关闭",Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(getActivity(),"个性化推荐已开启",Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

}
