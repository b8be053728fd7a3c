/*
 * Base for the app's screens. onCreate sets the layout from getContentViewId, sets the status bar
 * text to dark or light, and only then calls init, so subclasses can find their views in init. It
 * also holds at most one loading dialog at a time and shows short tips with an info or failure
 * icon.
 */
package com.syderex.alll.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class BaseActivity : AppCompatActivity() {

    protected lateinit var mActivity: BaseActivity

    private var loadingDialog: QMUITipDialog? = null

    abstract fun getContentViewId(): Int

    abstract fun init()

    /**
     * 状态栏文字是否为深色
     */
    open fun isStatusTextBlack() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        setContentView(getContentViewId())
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this)
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this)
        }
        init()
    }

    fun showLoading(msg: String) {
        // Any dialog already showing is dismissed first, so repeated calls leave only the newest
        // one on screen.
        hideLoading()
        loadingDialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg)
            .create()
        loadingDialog?.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
        // Set to null so that a second hideLoading call does nothing.
        loadingDialog = null
    }

    fun showNormalTip(view: View, msg: String) = showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_INFO)

    fun showErrorTip(view: View, msg: String) = showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_FAIL)

    /**
     * The tip hides itself after a short delay, posted through the given view.
     */
    private fun showTip(view: View, msg: String, iconType: Int) {
        val dialog = QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(msg).create()
        dialog.show()
        // The tip is dismissed 1500 ms after it is shown, through a message posted on the given
        // view.
        view.postDelayed({ dialog.dismiss() }, 1500)
    }
}
