/*
 * Shows a picture given by the "PicturePath" extra and extracts its text on a background thread
 * into an editable field. The user can copy, share or save that text. If the path is missing or
 * empty, the activity closes before any banner, image load or extraction starts. Extraction and
 * saving each show a loading indicator first, then hand the work to DistinguishTask or
 * DistinguishSaveTask on a new thread. The save button first requests a storage permission and
 * passes this activity to PermissionGrantedListener.
 */
package com.syderex.alll.activity

import android.view.MotionEvent
import android.view.View
import com.bumptech.glide.Glide
import com.syderex.alll.App
import com.syderex.alll.R
import com.syderex.alll.ad.AdActivity
import com.syderex.alll.util.FileUtils
import com.syderex.alll.util.MyPermissionsUtils
import kotlinx.android.synthetic.main.activity_distinguish.*
import kotlin.concurrent.thread

/**
 * 图片文字提取
 */
class DistinguishActivity : AdActivity() {

    override fun getContentViewId() = R.layout.activity_distinguish

    override fun init() {
        topBar.setTitle("图片文字提取")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image)
            .setOnClickListener {
                MyPermissionsUtils.requestPermissionsTurn(
                    this,
                    PermissionGrantedListener(this),
                    "android.permission.MANAGE_EXTERNAL_STORAGE"
                )
            }

        val picturePath = intent.getStringExtra("PicturePath")
        if (picturePath.isNullOrEmpty()) {
            finish()
            return
        }

        showSecondPageAd_TwoBanner(bannerView, bannerView2)

        // 加载图片
        Glide.with(this).load(picturePath).into(iv_distinguish)

        // 开始提取
        distinguish(picturePath)
        // 设置多行文本上下滚动
        et_distinguish.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            if (canVerticalScroll()) {
                // While the field can scroll, it stops its parent from intercepting the gesture
                // and releases it on ACTION_UP.
                et_distinguish.parent.requestDisallowInterceptTouchEvent(true)
                if (motionEvent.action == MotionEvent.ACTION_UP)
                    et_distinguish.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the touch to the EditText's own handling.
            return@setOnTouchListener false
        }
        // 复制
        qib_distinguish_copy.setOnClickListener {
            // Copy, share and save each stop with a tip when the field is empty.
            val text = et_distinguish.text.toString()
            if (text.isEmpty()) {
                showNormalTip(topBar, "无内容可复制")
                return@setOnClickListener
            }
            App.getContext().copyText(text)
        }
        // 分享
        qib_distinguish_share.setOnClickListener {
            val text = et_distinguish.text.toString()
            if (text.isEmpty()) {
                showNormalTip(topBar, "无内容可分享")
                return@setOnClickListener
            }
            FileUtils.shareString(this, text)
        }
    }

    // 判断是否可以滚动
    private fun canVerticalScroll(): Boolean {
        //滚动的距离
        val scrollY = et_distinguish.scrollY
        //文字的高度
        val scrollRange = et_distinguish.layout.height
        //控件内容区域的高度
        val contentHeight =
            et_distinguish.height - et_distinguish.compoundPaddingTop - et_distinguish.compoundPaddingBottom

        // If the text is 800px tall in a 500px area, the difference is 300, and scrollY 0 returns
        // true. If the text is 300px tall, the difference is -200, and scrollY 0 returns false, so
        // a short text never blocks the parent.
        val scrollDifference = scrollRange - contentHeight
        if (scrollDifference != 0) {
            return scrollY > 0 || scrollY < scrollDifference - 1
        }
        return false
    }

    private fun distinguish(path: String) {
        showLoading("正在提取...")
        // The loading indicator stays up until the OCR callback in DistinguishOcrRunnable hides
        // it, on success or on failure.
        thread{ DistinguishTask(this, path).run() }
    }

    internal fun save() {
        val text = et_distinguish.text.toString()
        if (text.isEmpty()) {
            showNormalTip(topBar, "无内容可保存")
            return
        }
        showLoading("保存中……")
        thread{ DistinguishSaveTask(this, text).run() }
    }

}
