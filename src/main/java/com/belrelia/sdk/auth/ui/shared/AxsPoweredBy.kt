/*
 * Renders an attribution row with a localized prefix text, the logo icon tinted with the theme's
 * onSurface colour, and an optional formatted version label, placed start-aligned and vertically
 * centred.
 */
package com.belrelia.sdk.auth.ui.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.R

/** `powered by AXS [sdk version]` row; the version text is shown only when
 *  [sdkVersion] is given. */
@Composable
fun AxsPoweredByInfo(
    modifier: Modifier = Modifier,
    sdkVersion: String? = null,
) {
    // The caller's modifier applies only to the row; each child builds its own Modifier chain.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        Text(text = stringResource(id = R.string.axs_shared_auth_powered_by))
        // The logo is decorative: contentDescription is null so accessibility services skip it,
        // and the 4dp start padding separates it from the prefix text.
        Icon(
            painter = painterResource(id = R.drawable.axs_logo),
            contentDescription = null,
            modifier = Modifier
                .height(16.dp)
                .padding(start = 4.dp, top = 2.dp),
            tint = MaterialTheme.colorScheme.onSurface,
        )
        // A null version omits the label entirely, while an empty string still renders the format
        // with an empty argument.
        if (sdkVersion != null) {
            Text(
                text = stringResource(R.string.axs_log_in_sdk_version_format, sdkVersion),
                modifier = Modifier.padding(start = 4.dp),
            )
        }
    }
}
