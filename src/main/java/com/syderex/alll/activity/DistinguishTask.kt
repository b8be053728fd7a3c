/*
 * Reads the picture file off the UI thread. If the read fails, it removes the loading dialog and
 * shows an error tip on the UI thread. Otherwise it passes the base64 text to
 * DistinguishOcrRunnable on the UI thread.
 */
package com.syderex.alll.activity

import android.util.Base64
import com.syderex.alll.util.FileUtils
import kotlinx.android.synthetic.main.activity_distinguish.*

/**
 * Runs on a worker thread: reads the picture as base64 for the OCR request, made on the UI thread.
 */
internal class DistinguishTask(val activity: DistinguishActivity, private val path: String) : Runnable {

    override fun run() {
        val bytes = FileUtils.readFileByBytes(path)
        if (bytes == null) {
            activity.runOnUiThread {
                activity.hideLoading()
                activity.showErrorTip(activity.topBar, "图片读取失败")
            }
            return
        }
        // NO_WRAP keeps the base64 on one line, with no line breaks inside the value sent.
        activity.runOnUiThread(DistinguishOcrRunnable(this, Base64.encodeToString(bytes, Base64.NO_WRAP)))
    }
}
