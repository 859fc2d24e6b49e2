/*
 * Keeps a single composable lambda that draws the delete-account menu label in the theme's error
 * color and titleMedium style, with the text taken from string resources.
 */
package com.belrelia.sdk.account.ui.settings.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.account.R

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object ComposableSingletonsAccountSettingsScreenKt {
    /**
     * As a val on an object, this is one shared lambda instance; its RowScope receiver means it
     * can only be called from a Row-based slot.
     */
    internal val deleteAccountLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.axs_account_account_settings_menu_delete_account),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
