package com.belrelia.sdk.ui.providers

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The appearance (light, dark or as the system) the SDK screens use. */
interface AppearanceSettingProvider {
    val appearance: StateFlow<AXSAppearance>
        get() = MutableStateFlow(if (isDarkTheme()) AXSAppearance.Dark else AXSAppearance.Light)

    /** A fixed mode, for providers that only tell dark from light. */
    fun isDarkTheme(): Boolean = appearance.value == AXSAppearance.Dark

    fun setAppearance(appearance: AXSAppearance) {}
}

/** Kept for the running process; starts by following the system. */
class DefaultAppearanceSettingProvider : AppearanceSettingProvider {
    private val _appearance = MutableStateFlow(AXSAppearance.Auto)
    override val appearance: StateFlow<AXSAppearance> = _appearance.asStateFlow()

    override fun setAppearance(appearance: AXSAppearance) {
        _appearance.value = appearance
    }
}
