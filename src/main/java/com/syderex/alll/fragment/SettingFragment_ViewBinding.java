/*
 * Wires SettingFragment's views and clicks. The constructor looks up each view in the given root,
 * assigns three fields, and attaches a debouncing listener to four views that forwards to
 * viewClick. It keeps its own references to the clicked views so unbind can detach their listeners
 * and null every field. The target is cleared first, so a second unbind throws.
 */
package com.syderex.alll.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderex.alll.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    View view;
    // One lookup both assigns the field and supplies the view for the listener; if the id is
    // missing, the lookup throws with the field and method named in the message.
    target.qib_user_notice = Utils.castView(view = Utils.findRequiredView(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'"), R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
    qibUserNoticeView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so quick repeated taps call viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.fl = Utils.findRequiredViewAsType(source, com.kanrushiwu.all.R.id.fl, "field 'fl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    layoutPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.qib_user_notice = null;
    target.fl = null;

    // Detaching the listeners stops these views from holding the anonymous listeners, which
    // reference the target.
    qibUserNoticeView.setOnClickListener(null);
    qibUserNoticeView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    layoutPrivacyView.setOnClickListener(null);
    layoutPrivacyView = null;
  }

  private View qibUserNoticeView;

  private View feedbackView;

  private View policyView;

  private View layoutPrivacyView;
}
