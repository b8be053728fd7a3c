/*
 * Shows the picture tab: a list of local pictures and downloaded files that can be opened, shared
 * or deleted, with buttons for picture editing and picture-to-text. Loading waits for the first
 * visible moment and for the MANAGE_EXTERNAL_STORAGE permission. loadData then shows a loading
 * state and calls MediaUtils.loadPictures with a LoadFileCallback carrying this fragment, which
 * ScanFilesTask uses to fill the adapter. Every tap records clickType, plus clickItem for list
 * rows, before showing a video ad; fragmentAdClose then posts ClosePostAction with this fragment.
 */
package com.syderex.alll.fragment

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.syderex.alll.R
import com.syderex.alll.ad.AdFragment
import com.syderex.alll.adapter.Tab2Adapter
import com.syderex.alll.entity.MediaModel
import com.syderex.alll.entity.PickerMediaParameter
import com.syderex.alll.entity.Tab2Model
import com.syderex.alll.util.FileUtils
import com.syderex.alll.util.MediaUtils
import com.syderex.alll.view.PickerMediaContract
import kotlinx.android.synthetic.main.fragment_tab2.*
import java.text.SimpleDateFormat
import java.util.Locale

class Tab2Fragment : AdFragment(){

    /**
     * Launches the media picker, whose result goes to PickerResultCallback.
     */
    internal lateinit var pickerMedia: ActivityResultLauncher<PickerMediaParameter>

    internal var adapter: Tab2Adapter? = null
    /**
     * fragmentAdClose treats -1 together with a null clickItem as nothing to follow up.
     */
    internal var clickType = -1 //-1未点击， 2点击文件，3图片编辑，4图片转文字
    internal var clickItem: Tab2Model? = null

    override val layoutId: Int
        get() = R.layout.fragment_tab2


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both launchers are registered in onAttach because AndroidX allows registration only
        // before the fragment is created. The file launcher is handed to the picker's callback
        // rather than kept in a field.
        val filePathLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ActivityResultCallback {
                // A cancelled result, or one without an intent, is ignored.
                if (it.resultCode != Activity.RESULT_OK || it.data == null) {
                    return@ActivityResultCallback
                }
                val tab2Model: Tab2Model? = it.data?.getParcelableExtra("SaveData")
                if (tab2Model != null) {
                    // A returned Tab2Model is inserted at the top of the list without a full
                    // rescan.
                    adapter?.addData(0, tab2Model)
                }
            })
        this.pickerMedia = registerForActivityResult(
            PickerMediaContract(),
            PickerResultCallback(context, filePathLauncher)
        )
    }


    override fun initKotlinWidget() {
        topBar.setTitle("图片处理")

        showFeedAd(fl)

        qib_to_text.setOnClickListener {
            clickType = 4
            showVideoAd()
        }

        qib_pic_edit.setOnClickListener {
            clickType = 3
            showVideoAd()
        }

        qtv_refresh.setOnClickListener {
            if (XXPermissions.isGranted(context, Permission.MANAGE_EXTERNAL_STORAGE)) {
                loadData()
            } else {
                requestPermission()
            }
        }

        adapter = Tab2Adapter(ArrayList())
        adapter?.setOnItemClickListener { adapter, _, position ->
            clickType = 2
            // The lambda's adapter parameter shadows the field, so the field is reached through
            // this.adapter.
            clickItem = this.adapter!!.getItem(position)
            showVideoAd()
        }
        adapter?.setOnItemLongClickListener { adapter, view, position ->
            val tab2Model: Tab2Model? = this.adapter!!.getItem(position)
            if (tab2Model != null) {
                showFileDrop(view, tab2Model)
            }
            // Returning true consumes the long press so it is not also handled as a click.
            true
        }
        recycler_tab2.layoutManager = LinearLayoutManager(context)
        recycler_tab2.adapter = adapter


    }

    /**
     * Makes visibleToUser load at most once per fragment instance; later reloads come from the
     * refresh button, the permission callbacks and turnSystemPermissionBack.
     */
    private var isLoad = false
    override fun visibleToUser() {
        if (isLoad) {
            return
        }
        isLoad = true
        if (XXPermissions.isGranted(context, Permission.MANAGE_EXTERNAL_STORAGE)) {
            loadData()
        } else {
            empty_view.setButton("授权") {
                requestPermission()
            }
        }
    }


    private fun requestPermission() {
        XXPermissions.with(this@Tab2Fragment)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // A partial grant ends in noPermission just like a denial.
                    if (all) {
                        loadData()
                    } else {
                        noPermission()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    noPermission()
                }


            })
    }

    /**
     * Reloads when access is now granted; without it the current empty view stays.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(context, Permission.MANAGE_EXTERNAL_STORAGE)) {
            loadData()
        }
    }

    private fun noPermission() {
        empty_view.show(
            false,
            "未授予访问本地存储权限，无法查看文件！",
            null,
            "去授权"
        ) { XXPermissions.startPermissionActivity(this@Tab2Fragment) }
    }

    private fun loadData() {
        // ScanFilesTask restores these views once scanning finishes with results.
        empty_view.show(true, "正在加载...", null, null, null)
        recycler_tab2.visibility = View.GONE
        qtv_refresh.visibility = View.GONE
        loadFile()
    }

    private fun loadFile() {
        val fileList: ArrayList<MediaModel> = arrayListOf()
        // A new formatter is built for each load; the pattern gives two-digit month, two-digit day
        // and four-digit year joined by dots.
        val format = SimpleDateFormat("MM.dd.yyyy", Locale.CHINA)
        MediaUtils.loadPictures(requireActivity(),
            LoadFileCallback(this, format, fileList)
        )
    }

    /**
     * 长按：分享或删除文件
     */
    private fun showFileDrop(view: View, model: Tab2Model) {
        // Declared before the popup is built so the item listener can dismiss the popup it belongs
        // to.
        var popup: QMUIPopup? = null
        val items = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, listOf("分享", "删除"))
        popup = QMUIPopups.listPopup(
            requireContext(), QMUIDisplayHelper.dp2px(context, 120), QMUIDisplayHelper.dp2px(context, 200), items
        ) { _, _, position, _ ->
            if (position == 0) {
                FileUtils.shareFile(context, model.path)
            } else if (FileUtils.delFile(model.path)) {
                adapter?.remove(model)
            }
            popup?.dismiss()
        }.show(view)
    }

    override fun fragmentAdClose() {
        super.fragmentAdClose()

        // Without a pending click, the ad close needs no follow-up.
        if (clickItem == null && clickType == -1) {
            return
        }
        topBar.post(
            ClosePostAction(this@Tab2Fragment)
        )

    }


}
