/*
 * Shows a partner log-in confirmation page with a heading, a message and a button held at the
 * bottom. The screen object starts collecting the view model's effects against the current
 * navigation controller. It then draws a stateless UI whose button sends a Confirm event to the
 * view model. UI takes only a click callback, so the preview can draw it without a view model.
 */
package com.belrelia.sdk.auth.ui.partner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.R
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton

object PartnerLogInScreen : AxsScreen<PartnerLogInViewModel> {

    @Composable
    override fun Show(model: PartnerLogInViewModel) {
        val navController = LocalNavController.current

        // The Unit key runs this once while the screen stays in composition, so recomposition does
        // not restart collection; leaving composition cancels it.
        LaunchedEffect(Unit) {
            model.collectEffects(navController)
        }

        UI(
            onClick = {
                model.setEvent(PartnerLogInContract.Event.Confirm)
            }
        )
    }
}

@Composable
private fun UI(
    onClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Uppercasing with the current locale makes case rules follow the user's language.
        Text(
            text = stringResource(R.string.axs_partner_log_in_label).toUpperCase(Locale.current),
            modifier = Modifier.padding(top = 48.dp),
            style = MaterialTheme.typography.displayMedium
        )
        Text(
            text = stringResource(R.string.axs_partner_log_in_message),
            modifier = Modifier.padding(vertical = 24.dp),
            textAlign = TextAlign.Center
        )
        // The weight takes all leftover height in the column, pushing the button to the bottom
        // edge.
        Spacer(Modifier.weight(1f))
        AxsPrimaryButton(
            text = stringResource(id = R.string.axs_partner_log_in_btn),
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick
        )
    }
}

@Preview(showBackground = true, heightDp = 800)
@Composable
private fun PreviewApp() {
    AxsThemePreview {
        // With the default empty onClick, the button does nothing in the preview.
        UI()
    }
}
