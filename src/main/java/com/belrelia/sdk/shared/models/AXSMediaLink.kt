/*
 * Pairs a media URL with a link kind whose numeric code stays private and is reachable only
 * through fromCode.
 */
package com.belrelia.sdk.shared.models

data class AXSMediaLink(
    val url: String,
    val type: Type,
) {
    enum class Type(private val code: Int) {
        Facebook(12),
        Twitter(13),
        Video(15),
        Instagram(49);

        companion object {
            /**
             * Scans the four entries; an unknown code such as 14 returns null.
             */
            fun fromCode(code: Int): Type? = entries.firstOrNull { it.code == code }
        }
    }
}
