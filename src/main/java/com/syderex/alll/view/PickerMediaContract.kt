/*
 * Activity-result contract for picking a picture. createIntent remembers the context and the
 * purpose of the pick. parseResult later copies the picked content into the cache file
 * picked_picture and returns that path together with the uri and the purpose. parseResult
 * therefore relies on createIntent having run first on the same instance.
 */
package com.syderex.alll.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import com.syderex.alll.entity.PickerMediaParameter
import java.io.File

/**
 * Opens the system's picture picker; gives back the picked picture, copied where it can be read by
 * path, with the purpose of the request, or null when the pick is cancelled.
 */
class PickerMediaContract : ActivityResultContract<PickerMediaParameter, PickerMediaParameter?>() {

    private lateinit var context: Context
    private var type = 0

    override fun createIntent(context: Context, input: PickerMediaParameter): Intent {
        this.context = context
        type = input.type
        return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*")
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PickerMediaParameter? {
        val uri = intent?.data
        if (resultCode != Activity.RESULT_OK || uri == null) return null
        // The file name is fixed, so each pick replaces the previous copy.
        val copy = File(context.cacheDir, "picked_picture")
        context.contentResolver.openInputStream(uri)?.use { input ->
            copy.outputStream().use { input.copyTo(it) }
        } ?: return null
        return PickerMediaParameter(type, uri, copy.absolutePath)
    }
}
