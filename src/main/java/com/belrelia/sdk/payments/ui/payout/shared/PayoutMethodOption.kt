/*
 * Renders a payout method as a row holding a 24dp icon and a headline-style label. The two
 * Hyperwallet wrappers look up the label, icon and tint through PaymentUtils and pass them to the
 * shared row. The edit variant uses a card-type icon when one exists, drops the tint for it, and
 * falls back to the account type otherwise.
 */
package com.belrelia.sdk.payments.ui.payout.shared

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.utils.PaymentUtils

@Composable
internal fun PayoutMethodOption(
    label: String,
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    tint: Color = MaterialTheme.colorScheme.onSurface,
) {
    // The caller's modifier goes on the Row, so any size or padding passed in applies to the whole
    // row, not to the icon or text.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null content description marks the icon as decorative, so the label text alone
        // carries the row's meaning for screen readers.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = tint,
        )
        Text(
            text = label,
            style = MaterialTheme.typography.headlineMedium,
            modifier = Modifier.padding(start = 16.dp),
        )
    }
}

/**
 * Takes only a payout type, so the label, icon and tint all come from the type.
 */
@Composable
internal fun PayoutMethodHyperwalletOption(option: AXSHyperwalletAccount.Type, modifier: Modifier = Modifier) {
    PayoutMethodOption(
        PaymentUtils.getPayoutMethodSubLabel(LocalContext.current, option),
        PaymentUtils.getPayoutMethodIcon(option),
        modifier,
        PaymentUtils.getPayoutMethodIconTint(option),
    )
}

@Composable
internal fun PayoutMethodEditHyperwalletOption(account: AXSHyperwalletAccount, modifier: Modifier = Modifier) {
    // Non-null only for a BankCard with a non-null cardType; any other account, or a card with no
    // type, gets null here and falls back to the type icon below.
    val cardTypeIcon = (account as? AXSHyperwalletAccount.BankCard)?.cardType?.let {
        PaymentUtils.getCardTypeIcon(type = it)
    }
    // card type icons keep their own colors
    val tint = if (cardTypeIcon != null) Color.Unspecified else {
        PaymentUtils.getPayoutMethodIconTint(account.type)
    }

    // The label uses the account overload of getPayoutMethodSubLabel, while icon and tint may
    // still come from account.type.
    PayoutMethodOption(
        label = PaymentUtils.getPayoutMethodSubLabel(context = LocalContext.current, account = account),
        icon = cardTypeIcon ?: PaymentUtils.getPayoutMethodIcon(type = account.type),
        modifier = modifier,
        tint = tint,
    )
}
