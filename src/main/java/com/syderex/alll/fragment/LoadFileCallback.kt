/*
 * Receives the media-store pictures from MediaUtils.loadPictures, adds them to the shared
 * fileList, and starts ScanFilesTask with this callback on a new thread.
 */
package com.syderex.alll.fragment

import com.syderex.alll.entity.MediaModel
import com.syderex.alll.entity.Tab2Model
import java.text.SimpleDateFormat
import kotlin.concurrent.thread

/**
 * Takes the pictures into fileList and scans them, with the download folder, on a worker thread.
 */
class LoadFileCallback(
    val fragment: Tab2Fragment,
    val format: SimpleDateFormat,
    private val fileList: ArrayList<MediaModel>
) : (List<MediaModel>) -> Unit {

    val data = ArrayList<Tab2Model>()

    override fun invoke(pictures: List<MediaModel>) {
        // fileList is shared, so pictures from a repeated call are added to the earlier ones.
        fileList.addAll(pictures)
        thread { ScanFilesTask(this, fileList)() }
    }
}
