/*
 * Defines two notification kinds: a plain-text Banner, and a Toast whose action defaults to a
 * no-op.
 */
package com.belrelia.sdk.ui.base

sealed class AxsAppNotification {
    data class Banner(val text: String) : AxsAppNotification()
    data class Toast(
        val text: String,
        val long: Boolean = false,
        val cta: String? = null,
        val action: () -> Unit = {},
    ) : AxsAppNotification()
}
