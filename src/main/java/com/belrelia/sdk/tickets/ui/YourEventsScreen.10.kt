package com.belrelia.sdk.tickets.ui

import androidx.compose.runtime.MutableState

// Writes a new string into a mutable state holder.
private fun setStringState(state: MutableState<String>, next: String) {
    // Assigning value notifies Compose readers, so composables reading it recompose.
    state.value = next
}
