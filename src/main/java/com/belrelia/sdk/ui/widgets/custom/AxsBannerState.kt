package com.belrelia.sdk.ui.widgets.custom

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The banner a screen shows at its top: what it shows ([state]) and whether it is on screen
 * ([isVisible]). Hiding keeps the data so the banner can animate out.
 */
class AxsBannerState(initIsShowing: Boolean = false) {

    /** A plain informational message, as previews offer it. */
    data class UiInfo(val message: String)

    private val _state = MutableStateFlow<AxsBannerData?>(null)
    val state: StateFlow<AxsBannerData?> = _state.asStateFlow()

    private val _isVisible = MutableStateFlow(initIsShowing)
    val isVisible: StateFlow<Boolean> = _isVisible.asStateFlow()

    fun show(data: AxsBannerData) {
        _state.value = data
        _isVisible.value = true
    }

    /** Shows an error: the message given, the throwable's message, or the generic error text. */
    fun showError(error: Any?, type: BannerColorType = BannerColorType.Error) {
        val text = when (error) {
            is String -> error
            is Throwable -> error.message
            else -> null
        }
        show(AxsBannerData.Closeable(type, text))
    }

    fun offer(info: UiInfo) {
        show(AxsBannerData.NonCloseable(BannerColorType.Info, info.message))
    }

    fun hide() {
        _isVisible.value = false
    }

    fun clear() {
        _isVisible.value = false
        _state.value = null
    }
}
