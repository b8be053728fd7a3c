/*
 * Builds the list shown by the picture tab from two sources, then updates the fragment's views.
 * Each MediaModel path that still exists becomes a Tab2Model of type 1, and each entry of the
 * app's download directory becomes one of type 2. Both kinds are appended to callback.data, which
 * is then sorted with ModifiedTimeComparator. The scan runs on whichever thread calls invoke,
 * while the view changes are posted through runOnUiThread.
 */
package com.syderex.alll.fragment

import android.view.View
import com.syderex.alll.App
import com.syderex.alll.entity.MediaModel
import com.syderex.alll.entity.Tab2Model
import kotlinx.android.synthetic.main.fragment_tab2.*
import java.io.File
import java.util.Date

/**
 * Implements a no-argument function type so it can be handed to any thread runner; invoke only
 * delegates to scanFiles.
 */
class ScanFilesTask(private val callback: LoadFileCallback, private val list: ArrayList<MediaModel>) : () -> Unit{
    override fun invoke() {
        scanFiles()
    }


    private fun scanFiles() {

        for (model in list) {
            val path = model.path
            val file = File(path)
            // Paths whose file no longer exists are skipped without notice.
            if (file.exists()) {
                val tab2Model = Tab2Model()
                tab2Model.path = model.path
                tab2Model.name = file.name
                tab2Model.type = 1
                tab2Model.timeLong = file.lastModified()
                tab2Model.time = callback.format.format(Date(file.lastModified()))
                callback.data.add(tab2Model)
            }
        }


        val file = File(App.getContext().downloadPath)
        if (file.exists()) {
            // list() gives null when the path is not a readable directory, and then nothing is
            // added; subdirectories appear as entries too.
            file.list()?.let {
                for (name in it) {
                    val downloadFile = File(App.getContext().downloadPath, name)
                    if (downloadFile.exists()) {
                        val tab2Model = Tab2Model()
                        tab2Model.path = downloadFile.absolutePath
                        tab2Model.name = downloadFile.name
                        tab2Model.type = 2
                        tab2Model.timeLong = downloadFile.lastModified()
                        tab2Model.time = callback.format.format(Date(downloadFile.lastModified()))
                        callback.data.add(tab2Model)
                    }
                }
            }
        }

        callback.data.sortWith(ModifiedTimeComparator)

        callback.fragment.requireActivity().runOnUiThread {
            // With no results, the recycler and refresh button stay hidden, as loadData left them.
            if (callback.data.isEmpty()) {
                callback.fragment.empty_view.show("暂无图片和文件", "")
            } else {
                callback.fragment.empty_view.hide()
                callback.fragment.recycler_tab2.visibility = View.VISIBLE
                callback.fragment.qtv_refresh.visibility = View.VISIBLE
                callback.fragment.adapter?.setNewInstance(callback.data)
            }
        }
    }
}
