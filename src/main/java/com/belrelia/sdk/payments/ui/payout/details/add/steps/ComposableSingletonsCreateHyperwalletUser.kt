/*
 * Keeps composables for the Hyperwallet user creation step as single shared lambda values: a lock
 * icon, and the step drawn with a fresh default state.
 */
package com.belrelia.sdk.payments.ui.payout.details.add.steps

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract

/**
 * The null description marks the icon as decorative, and its tint follows the theme's onSurface
 * color.
 */
internal val createHyperwalletUserLockIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Lock,
        null,
        tint = MaterialTheme.colorScheme.onSurface,
    )
}
internal val createHyperwalletUserDefaultStep: @Composable () -> Unit = {
    CreateHyperwalletUserStep(
        AddPayoutMethodContract.State(),
    )
}
