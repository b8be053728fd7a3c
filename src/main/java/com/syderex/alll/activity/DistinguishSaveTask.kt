/*
 * Writes recognised text to a new file in the download folder off the UI thread and describes that
 * file as a type 2 list item. Back on the UI thread, it removes the loading dialog, shows the file
 * name in a tip, and sets the activity result so the list screen can add the item.
 */
package com.syderex.alll.activity

import android.app.Activity
import android.content.Intent
import com.syderex.alll.entity.Tab2Model
import com.syderex.alll.util.FileUtils
import kotlinx.android.synthetic.main.activity_distinguish.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Runs on a worker thread: writes the text into the download folder and hands the new file back to
 * the 图片处理 list as "SaveData".
 */
internal class DistinguishSaveTask(private val activity: DistinguishActivity, private val text: String) : Runnable {

    override fun run() {
        val file = FileUtils.writeTxtFile(text)
        val model = Tab2Model()
        model.path = file.absolutePath
        model.name = file.name
        model.type = 2
        model.timeLong = file.lastModified()
        // The display date comes from the file's own modified time, the same value stored in
        // timeLong for ordering.
        model.time = SimpleDateFormat("MM.dd.yyyy", Locale.CHINA).format(Date(model.timeLong))
        activity.runOnUiThread {
            activity.hideLoading()
            activity.showNormalTip(activity.topBar, "已保存到 " + file.name)
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("SaveData", model))
        }
    }
}
