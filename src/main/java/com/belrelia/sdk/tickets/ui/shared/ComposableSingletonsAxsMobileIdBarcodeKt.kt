/*
 * Holds one composable lambda that draws the barcode refresh icon at 32dp. The icon is tinted with
 * the theme's onBackground color at 60% alpha. Because the lambda lives in an object, one instance
 * is created and shared by every caller.
 */
package com.belrelia.sdk.tickets.ui.shared

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.tickets.R

/**
 * The backtick name with a dollar sign would trip the linters, so both are silenced for this
 * object.
 */
@Suppress("ktlint", "detekt")
internal object `ComposableSingletons$AxsMobileIdBarcodeKt` {
    // Refresh icon shown on the mobile ID barcode
    internal val refreshIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.axs_ic_barcode_refresh),
            contentDescription = "Refresh",
            tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
            modifier = Modifier.size(32.dp),
        )
    }
}
