/*
 * Once the video ad has closed, acts on the fragment's pending click. For clickType 2, a picture
 * item opens in PicActivity and any other item has its file read into BaikeActivity. For 3 or 4,
 * the picker is launched with that type. The pending type and item are then cleared.
 */
package com.syderex.alll.fragment

import com.syderex.alll.activity.BaikeActivity
import com.syderex.alll.activity.PicActivity
import com.syderex.alll.entity.PickerMediaParameter
import com.syderex.alll.util.FileUtils
import org.jetbrains.anko.startActivity

/**
 * Runs what was clicked once the video ad has closed.
 */
internal class ClosePostAction(private val fragment: Tab2Fragment) : Runnable {

    override fun run() {
        val item = fragment.clickItem
        when (fragment.clickType) {
            2 -> if (item?.type == 1) {
                fragment.requireContext().startActivity<PicActivity>("Data" to item)
            } else if (item != null) {
                BaikeActivity.show(fragment.context, FileUtils.readTxtFile(item.path))
            }
            3, 4 -> fragment.pickerMedia.launch(PickerMediaParameter(fragment.clickType))
        }
        // Cleared even for other types or a null item, so a later close does not repeat the
        // action.
        fragment.clickType = -1
        fragment.clickItem = null
    }
}
