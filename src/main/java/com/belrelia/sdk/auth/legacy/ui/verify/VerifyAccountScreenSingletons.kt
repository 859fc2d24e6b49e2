/*
 * Keeps composable lambdas as object properties: a close icon tinted with the theme's secondary
 * color, and four previews of UI. Each preview wraps its fixed loading or notification value in a
 * MutableStateFlow, which UI collects and which already holds that value. Any property a preview
 * leaves out takes the State default.
 */
package com.belrelia.sdk.auth.legacy.ui.verify

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.MutableStateFlow

@Suppress("ktlint")
internal object VerifyAccountScreenSingletons {
    /**
     * With a null content description, accessibility services treat the icon as decoration.
     */
    val closeIcon: @Composable () -> Unit =
        {
            Icon(
                Icons.Default.Close,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.secondary,
            )
        }

    /**
     * defaultStatePreview to emailErrorPreview render UI with the default state, then loading,
     * email-sent and email-error states, always with isAxsApp true.
     */
    val defaultStatePreview: @Composable () -> Unit =
        {
            UI(
                VerifyAccountContract.State(),
                hidePoweredBy = true,
            )
        }

    /**
     * The loading flow holds true, so UI draws the progress indicator instead of the resend link.
     */
    val loadingPreview: @Composable () -> Unit =
        {
            UI(
                VerifyAccountContract.State(
                    isLoading = MutableStateFlow(true),
                ),
                hidePoweredBy = true,
            )
        }

    /**
     * The auto-hiding banner's ClearNotification reaches only UI's default onEvent, so the flow
     * keeps EmailSent.
     */
    val emailSentPreview: @Composable () -> Unit =
        {
            UI(
                VerifyAccountContract.State(
                    notification =
                        MutableStateFlow(
                            VerifyAccountContract.Notification.EmailSent,
                        ),
                ),
                hidePoweredBy = true,
            )
        }

    /**
     * ErrorSendingEmail selects the closeable banner that shows the generic error string.
     */
    val emailErrorPreview: @Composable () -> Unit =
        {
            UI(
                VerifyAccountContract.State(
                    notification =
                        MutableStateFlow(
                            VerifyAccountContract.Notification.ErrorSendingEmail,
                        ),
                ),
                hidePoweredBy = true,
            )
        }
}
