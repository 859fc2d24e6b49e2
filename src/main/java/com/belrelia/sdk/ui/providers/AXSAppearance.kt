package com.belrelia.sdk.ui.providers

/**
 * Controls the theme appearance mode for AXS-branded components.
 *
 * @see ThemeOverride
 */
enum class AXSAppearance {
    /**
     * Declaration order fixes each entry's ordinal, so reordering changes ordinal values.
     */
    Auto,
    Light,
    Dark
}
