/*
 * Feedback screen with a white-styled top bar. Submit only checks that the text is non-empty. An
 * empty field shows a prompt toast. Otherwise it shows a success toast, clears the field and
 * closes.
 */
package com.syderex.alll.activity

import android.graphics.Color
import android.text.TextUtils
import android.widget.Toast
import com.syderex.alll.R
import com.syderex.alll.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feedback.*

/**
 * 意见反馈页面
 *
 */

class FeedbackActivity : BaseActivity() {

    override fun getContentViewId() = R.layout.activity_feedback

    // Status bar text is not black, which matches the white title and white-tinted back icon set
    // in init.
    override fun isStatusTextBlack() = false

    override fun init() {
        topBar.setTitle("意见反馈").setTextColor(Color.WHITE)
        val imageButton = topBar.addLeftBackImageButton()
        imageButton.setColorFilter(Color.WHITE)
        imageButton.setOnClickListener {
            finish()
        }

        btnSubmit.setOnClickListener {

            // TextUtils.isEmpty only catches "", so text made only of spaces counts as content and
            // submits.
            if (TextUtils.isEmpty(etContent.text.toString())) {
                Toast.makeText(mActivity, "请输入您的反馈建议", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show()
                etContent.setText("")
                finish()
            }
        }
    }
}
