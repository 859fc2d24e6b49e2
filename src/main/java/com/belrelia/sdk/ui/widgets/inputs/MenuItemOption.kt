package com.belrelia.sdk.ui.widgets.inputs

/** The text actions a field's selection menu may offer. */
enum class MenuItemOption {
    Copy, Cut, Paste, SelectAll
}
