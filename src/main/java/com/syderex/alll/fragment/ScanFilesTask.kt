package com.syderex.alll.fragment

import android.view.View
import com.syderex.alll.App
import com.syderex.alll.entity.MediaModel
import com.syderex.alll.entity.Tab2Model
import kotlinx.android.synthetic.main.fragment_tab2.*
import java.io.File
import java.util.Date

class ScanFilesTask(private val outer: LoadFileCallback, private val list: ArrayList<MediaModel>) : () -> Unit{
    override fun invoke() {
        scanFiles()
    }


    private fun scanFiles() {

        // Media entries whose file no longer exists on disk are dropped. Kept ones get type 1.
        for (model in list) {
            val path = model.path
            val file = File(path)
            if (file.exists()) {
                val tab2Model = Tab2Model()
                tab2Model.path = model.path
                tab2Model.name = file.name
                tab2Model.type = 1
                tab2Model.timeLong = file.lastModified()
                tab2Model.time = outer.format.format(Date(file.lastModified()))
                outer.data.add(tab2Model)
            }
        }


        val file = File(App.getContext().downloadPath)
        if (file.exists()) {
            // list() returns null when the path is not a readable directory. Then no download
            // entries are added.
            file.list()?.let {
                for (s in it) {
                    val file1 = File(App.getContext().downloadPath, s)
                    if (file1.exists()) {
                        val tab2Model = Tab2Model()
                        tab2Model.path = file1.absolutePath
                        tab2Model.name = file1.name
                        // Type 2 marks entries from the download directory, as opposed to picked
                        // media.
                        tab2Model.type = 2
                        tab2Model.timeLong = file1.lastModified()
                        tab2Model.time = outer.format.format(Date(file1.lastModified()))
                        outer.data.add(tab2Model)
                    }
                }
            }
        }

        outer.data.sortWith(ModifiedTimeComparator)

        // View changes go through runOnUiThread, so they run on the main thread whichever thread
        // invokes this task.
        outer.fragment.requireActivity().runOnUiThread {
            if (outer.data.isEmpty()) {
                outer.fragment.empty_view.show("暂无图片和文件", "")
            } else {
                outer.fragment.empty_view.hide()
                outer.fragment.recycler_tab2.visibility = View.VISIBLE
                outer.fragment.qtv_refresh.visibility = View.VISIBLE
                outer.fragment.adapter?.setNewInstance(outer.data)
            }
        }
    }
}
