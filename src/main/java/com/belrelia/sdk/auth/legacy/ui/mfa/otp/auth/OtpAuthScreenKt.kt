/*
 * Draws the OTP authentication screen as a full-size, surface-coloured box with a centred progress
 * indicator. The shared auth error dialog is overlaid only while showError is true, and onDismiss
 * is passed to it unchanged.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.otp.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.belrelia.sdk.auth.legacy.ui.shared.AuthErrorDialog
import com.belrelia.sdk.ui.widgets.AXSProgressIndicator

@Composable
internal fun UI(
    showError: Boolean,
    onDismiss: () -> Unit
) {
    // Progress indicator in the background; the error dialog is shown on top when requested
    Box(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.Center,
    ) {
        AXSProgressIndicator(
            color = MaterialTheme.colorScheme.onSurface
        )
    }
    // Nothing here clears showError, so hiding the dialog depends on the caller's onDismiss
    // changing state or navigating away.
    if(showError) {
        AuthErrorDialog(onDismiss)
    }
}
