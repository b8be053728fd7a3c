/*
 * Shows either the privacy policy or the user agreement, chosen by the type extra. The text is
 * fetched from the backend on a worker thread and set on the UI thread. A failed load or a reply
 * whose code is not the success code calls SharedPreferencesUtils' showError instead.
 */
package com.syderex.alll.activity

import android.content.Context
import com.google.gson.Gson
import com.syderex.alll.R
import com.syderex.alll.base.BaseActivity
import com.syderex.alll.entity.ApiConfig
import com.syderex.alll.entity.PolicyModel
import com.syderex.alll.util.SharedPreferencesUtils
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity
import java.net.URL
import kotlin.concurrent.thread

/**
 * 隐私政策 (type 0) and 用户协议 (type 1), fetched from the backend.
 */
class PrivacyActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun showRule(context: Context?, type: Int) {
            // A null context starts nothing.
            context?.startActivity<PrivacyActivity>("type" to type)
        }
    }

    override fun getContentViewId() = R.layout.activity_privacy

    override fun init() {
        // A missing type extra means 0, the privacy policy. Any value other than 0 shows the user
        // agreement.
        val type = intent.getIntExtra("type", 0)
        topBar.setTitle(if (type == 0) "隐私政策" else "用户协议")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The system property api.baseUrl points the app at another backend, such as a stand-in on this machine.
        val url = System.getProperty("api.baseUrl", ApiConfig.baseUrl) + ApiConfig.getPolicyInfo + "?type=" + type
        thread {
            // Any network or parse exception becomes null, which leads to the error branch below.
            val model = try {
                URL(url).openStream().reader().use { Gson().fromJson(it, PolicyModel::class.java) }
            } catch (e: Exception) {
                null
            }
            runOnUiThread {
                if (model != null && model.code == PolicyModel.SUCCESSCODE) {
                    // A null obj leaves the text view empty.
                    tv_content.text = model.obj?.privContent
                } else {
                    SharedPreferencesUtils(this, SharedPreferencesUtils.SP).showError()
                }
            }
        }
    }
}
