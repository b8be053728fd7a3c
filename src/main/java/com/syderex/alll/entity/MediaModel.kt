package com.syderex.alll.entity

/**
 * A picture of the media store.
 */
class MediaModel(val path: String)
