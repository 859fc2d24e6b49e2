/*
 * Describes a fan account entry that can be serialized: a URL, an optional title and a link flag
 * that defaults to false.
 */
package com.belrelia.sdk.account

import kotlinx.serialization.Serializable

object AXSFanAccountUI {
    @Serializable
    data class FanAccount(
        val url: String,
        val title: String?,
        val handleLinksInBrowser: Boolean = false
    )
}
