/*
 * Holds one shared composable lambda that draws the outlined delete icon, tinted with the theme's
 * error color.
 */
package com.belrelia.sdk.payments.ui.payment.details.edit

import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable

object ComposableSingletons {
    /**
     * Because this is a val on an object, every caller gets the same lambda instance.
     */
    internal val deleteIcon: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Outlined.Delete,
            contentDescription = "",
            tint = androidx.compose.material3.MaterialTheme.colorScheme.error,
        )
    }
}
