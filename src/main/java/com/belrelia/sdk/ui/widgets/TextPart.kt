package com.belrelia.sdk.ui.widgets

/** A piece of a text made of parts: plain, header, a clickable link, or a web address. */
sealed class TextPart {
    abstract val text: String

    data class Plain(override val text: String) : TextPart()

    data class Header(override val text: String) : TextPart()

    data class Link(
        override val text: String,
        val enabled: Boolean = true,
        val onClicked: () -> Unit = {},
    ) : TextPart() {
        val onClick: () -> Unit get() = onClicked
    }

    data class Url(override val text: String, val url: String? = null) : TextPart()
}
