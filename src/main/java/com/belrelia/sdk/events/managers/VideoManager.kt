package com.belrelia.sdk.events.managers

import com.belrelia.sdk.managers.UrlManager

/** The preview image of an artist's video link. */
class VideoManager(private val urlManager: UrlManager) {

    /**
     * The still of a YouTube video ("watch?v=ID" or "youtu.be/ID"); null for links of other
     * hosts or without a video id.
     */
    fun getThumbnailUrl(url: String): String? {
        val uri = urlManager.createUri(url)
        val id = when (urlManager.getHost(uri)) {
            "youtube.com", "m.youtube.com" -> urlManager.getQueryParameter(uri, "v")
            "youtu.be" -> uri.lastPathSegment
            else -> null
        }
        return id?.takeIf { it.isNotBlank() }?.let { "https://img.youtube.com/vi/$it/hqdefault.jpg" }
    }
}
