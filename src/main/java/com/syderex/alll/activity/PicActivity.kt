/*
 * Shows one Tab2Model received as the parcelable "Data" extra. Its name becomes the title, and
 * Glide loads its path into photo_view, with two banners. If the extra is missing, the screen
 * closes before anything is set up.
 */
package com.syderex.alll.activity

import com.bumptech.glide.Glide
import com.syderex.alll.R
import com.syderex.alll.ad.AdActivity
import com.syderex.alll.entity.Tab2Model
import kotlinx.android.synthetic.main.activity_pic.*

/**
 * tab2下的图片详情
 *
 */
class PicActivity : AdActivity() {

    override fun getContentViewId() = R.layout.activity_pic

    override fun init() {
        val model = intent.getParcelableExtra<Tab2Model>("Data")
        if (model == null) {
            finish()
            return
        }
        topBar.setTitle(model.name)
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        Glide.with(this).load(model.path).into(photo_view)

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }


}
