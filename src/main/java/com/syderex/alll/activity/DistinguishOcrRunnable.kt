/*
 * Runs the accurate OCR call on one image and writes the outcome into the DistinguishActivity
 * reached through task.activity. Both callbacks hide the loading indicator first. A non-empty
 * result fills et_distinguish, an empty result shows a "nothing recognised" tip, and a failure
 * shows the returned message as an error tip.
 */
package com.syderex.alll.activity

import com.syderex.alll.util.baidu.Callback
import com.syderex.alll.util.baidu.OcrUtils
import kotlinx.android.synthetic.main.activity_distinguish.*

internal class DistinguishOcrRunnable(private val task: DistinguishTask, private val image: String) :
    Runnable {

    override fun run() {
        OcrUtils.accurateBasic(task.activity, image, object : Callback {
            override fun onSuccess(result: String) {
                task.activity.hideLoading()
                if (result.isNotEmpty()) {
                    task.activity.et_distinguish.setText(result)
                } else {
                    task.activity.showNormalTip(task.activity.topBar, "未识别到内容")
                }
            }

            override fun onFail(msg: String) {
                task.activity.hideLoading()
                task.activity.showErrorTip(task.activity.topBar, msg)
            }
        })
    }

}
