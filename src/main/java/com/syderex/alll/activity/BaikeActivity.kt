/*
 * Shows a piece of text passed in by the caller, with a back button and two banners. show() stores
 * the text under the "Content" key, and init reads the same key back. If the text is missing or
 * empty, the screen closes before any banner loads.
 */
package com.syderex.alll.activity

import android.content.Context
import com.syderex.alll.R
import com.syderex.alll.ad.AdActivity
import kotlinx.android.synthetic.main.activity_baike.*
import org.jetbrains.anko.startActivity

/**
 * 百科详情
 */
class BaikeActivity : AdActivity() {
    companion object {
        private const val paramsContent: String = "Content"
        /**
         * Uses a safe call on context, so a null context starts nothing.
         */
        fun show(context: Context?, content: String) {
            context?.startActivity<BaikeActivity>(paramsContent to content)
        }
    }

    override fun getContentViewId() = R.layout.activity_baike

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        val content = intent.getStringExtra(paramsContent)
        if (content.isNullOrEmpty()) {
            finish()
            return
        }
        tv_content.text = content

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }


}
