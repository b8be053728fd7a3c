package com.syderex.alll.entity

import android.net.Uri

/**
 * What a pick is for (Tab2Fragment.clickType: 3 图片编辑, 4 图片转文字) and, once picked, the picture:
 * its uri and a copy that can be read by path.
 */
class PickerMediaParameter(val type: Int, val uri: Uri? = null, val path: String? = null)
