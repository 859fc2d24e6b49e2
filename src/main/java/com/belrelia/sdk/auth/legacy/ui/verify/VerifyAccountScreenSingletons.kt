package com.belrelia.sdk.auth.legacy.ui.verify

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Each val is created once with the object, so every caller shares the same composable lambda
 * instance.
 */
@Suppress("ktlint")
internal object VerifyAccountScreenSingletons {
    /**
     * With no content description, accessibility services treat this close icon as decorative.
     */
    val lambda1: @Composable () -> Unit =
        {
            Icon(
                Icons.Default.Close,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.secondary,
            )
        }

    /**
     * lambda2 to lambda5 render UI with the default state, then loading, email-sent and
     * email-error states, always with isAxsApp true.
     */
    val lambda2: @Composable () -> Unit =
        {
            UI(
                VerifyAccountContract.State(),
                hidePoweredBy = true,
            )
        }

    val lambda3: @Composable () -> Unit =
        {
            UI(
                VerifyAccountContract.State(
                    isLoading = MutableStateFlow(true),
                ),
                hidePoweredBy = true,
            )
        }

    val lambda4: @Composable () -> Unit =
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

    val lambda5: @Composable () -> Unit =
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
