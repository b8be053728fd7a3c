/*
 * Sends the picker's result through a single launcher. Type 4 opens DistinguishActivity with the
 * path of the copied file. Any other type asks the system to edit the original uri. A null result
 * launches nothing.
 */
package com.syderex.alll.fragment

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import com.syderex.alll.activity.DistinguishActivity
import com.syderex.alll.entity.PickerMediaParameter

/**
 * A picked picture goes to 图片转文字 (4) or to the system's picture editor (3); a cancelled pick does nothing.
 */
class PickerResultCallback(
    private val context: Context,
    private val filePathLauncher: ActivityResultLauncher<Intent>
) : ActivityResultCallback<PickerMediaParameter?> {

    override fun onActivityResult(result: PickerMediaParameter?) {
        if (result == null) return
        if (result.type == 4) {
            filePathLauncher.launch(
                Intent(context, DistinguishActivity::class.java).putExtra("PicturePath", result.path)
            )
        } else {
            // The grant flags let the editing app read and write the uri through this app's access
            // to it.
            filePathLauncher.launch(
                Intent(Intent.ACTION_EDIT).setDataAndType(result.uri, "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            )
        }
    }
}
