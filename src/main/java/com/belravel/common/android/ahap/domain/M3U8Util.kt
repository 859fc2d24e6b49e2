/*
 * Extracts a haptics URL from a parsed M3U8 header. Only the first key of elements and its
 * #EXT-X-SESSION-DATA entry are checked. VALUE is returned only when DATA-ID equals
 * com.apple.hls.haptics.url. Every other case pairs that key with null, and empty elements gives
 * null to null.
 */
package com.belravel.common.android.ahap.domain

import com.belravel.common.android.util.M3U8Header

/**
 * @return Pair<first element key, haptics URL>
 */
fun M3U8Header.getAhapUrls(): Pair<String?, String?> {
    if (this.elements.isEmpty()) return null to null
    // Later entries are never examined, even if they carry haptics session data.
    val audioTv = this.elements.keys.first()
    val tvAudioData = this.elements[audioTv] ?: return audioTv to null
    val sessionData =
        tvAudioData["#EXT-X-SESSION-DATA"]
            ?: return audioTv to null
    // Only ValueMap session data can carry the URL; any other attribute form gives null.
    return when (sessionData) {
        is M3U8Header.MinorAttributeData.ValueMap -> {
            val associatedType =
                (sessionData.value["DATA-ID"] as String?)
                    ?: return audioTv to null
            if (associatedType != "com.apple.hls.haptics.url") {
                return audioTv to null
            }
            val value =
                (sessionData.value["VALUE"] as String?)
                    ?: return audioTv to null
            audioTv to value
        }
        else -> audioTv to null
    }
}
