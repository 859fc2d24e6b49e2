package com.belrelia.sdk.tickets.ui.order.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.tickets.R

// Upgrade icon followed by the "upgrade available" label; the given modifier applies to the label.
internal val upgradeAvailableBannerContent: @Composable ((Modifier) -> Unit) = { it ->
                Icon(
                    painter = painterResource(id = R.drawable.axs_ic_upgrade),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 8.dp),
                    tint = LocalContentColor.current,
                )
                Text(
                    text = stringResource(R.string.axs_tickets_event_status_upgrade_available),
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .then(it),
                    color = MaterialTheme.colorScheme.onPrimary,
                )
            }
