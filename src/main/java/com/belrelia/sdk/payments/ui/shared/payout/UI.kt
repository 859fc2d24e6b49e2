/*
 * Draws a 24dp icon for a payout method, taking the drawable from PaymentUtils and choosing a tint
 * by method type.
 */
package com.belrelia.sdk.payments.ui.shared.payout

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.utils.PaymentUtils

@Composable
fun PayoutMethodIcon(
    method: AXSPayoutMethod,
    modifier: Modifier = Modifier,
) {
    // The icon is a drawable resource id, which painterResource below turns into a painter.
    val icon = PaymentUtils.getPayoutMethodIcon(method)
    // Hyperwallet bank-card and PayPal accounts get Color.Unspecified, which makes Icon draw the
    // painter's own colors untinted. Every other case yields null, so the elvis operator falls
    // back to the theme's secondary color.
    val tint = when (method) {
        is AXSPayoutMethod.HyperwalletAccount -> {
            when (method.account) {
                is AXSHyperwalletAccount.BankCard, is AXSHyperwalletAccount.Paypal ->
                    Color.Unspecified

                else -> null
            }
        }

        else -> null
    } ?: MaterialTheme.colorScheme.secondary



    Icon(
        painter = painterResource(id = icon),
        contentDescription = "",
        modifier = modifier.size(24.dp),
        tint = tint
    )
}
