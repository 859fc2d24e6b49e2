/*
 * Draws the social accounts screen under a toolbar whose close calls onBack. A single Facebook row
 * shows whether the account is linked, and a tap on the row or its switch calls onDisconnect when
 * it is linked and onConnect otherwise. The switch only mirrors state.isFacebookConnected, so it
 * moves only when the caller passes a new state.
 */
package com.belrelia.sdk.account.ui.settings.account.social

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.account.R
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout

/**
 * The linked social accounts: one Facebook row whose switch connects or disconnects the account.
 */
@Composable
internal fun UI(
    state: SocialAccountsContract.State,
    onConnect: () -> Unit = {},
    onDisconnect: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    ToolbarScreenLayout(
        title = stringResource(R.string.axs_account_social_accounts_title),
        onClose = onBack,
    ) {
        // The row click and the switch share this lambda, so both always pick the same callback;
        // the switch's new checked value is ignored.
        val toggle = { if (state.isFacebookConnected) onDisconnect() else onConnect() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = toggle)
                .padding(16.dp)
                .testTag("Facebook"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon gets no description; the text next to it carries the row's meaning for
            // accessibility.
            Icon(painter = painterResource(R.drawable.ic_facebook), contentDescription = null)
            Spacer(modifier = Modifier.width(16.dp))
            // The label switches between the connected and disconnected strings, and weight(1f)
            // gives it the row's free width, which pushes the switch to the end.
            Text(
                text = stringResource(
                    if (state.isFacebookConnected) R.string.axs_account_social_accounts_fb_connected
                    else R.string.axs_account_social_accounts_fb_disconnected
                ),
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.weight(1f),
            )
            Switch(checked = state.isFacebookConnected, onCheckedChange = { toggle() })
        }
    }
}
