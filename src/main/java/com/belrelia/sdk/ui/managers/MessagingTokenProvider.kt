package com.belrelia.sdk.ui.managers

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The push messaging token the host app hands to the SDK; null until it does. */
class MessagingTokenProvider {
    private val _token = MutableStateFlow<String?>(null)
    val token: StateFlow<String?> = _token.asStateFlow()

    fun setToken(token: String?) {
        _token.value = token
    }
}
