/*
 * Queries the media store's external images for their file path column, synchronously on the
 * calling thread, and passes the collected list to the callback.
 */
package com.syderex.alll.util

import android.app.Activity
import android.provider.MediaStore
import com.syderex.alll.entity.MediaModel

object MediaUtils {

    /**
     * Hands the pictures of the media store, by file path, to the callback; no cursor gives an empty list.
     */
    fun loadPictures(activity: Activity, callback: (List<MediaModel>) -> Unit) {
        val pictures = ArrayList<MediaModel>()
        activity.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA), null, null, null
        )?.use {
            while (it.moveToNext()) {
                // Rows with a null path are skipped.
                it.getString(0)?.let { path -> pictures.add(MediaModel(path)) }
            }
        }
        callback(pictures)
    }
}
