/*
 * Shows the logout web page and leaves the screen when logout finishes. WebAuthContent loads
 * model.state.url. A returned deep link sends the LogOut event to the model. Back presses and
 * logOutEffect both use the same close callback.
 */
package com.belrelia.sdk.auth.ui.logout

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.belrelia.sdk.auth.ui.shared.WebAuthContent
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.navigation.localNavigator

object LogOutScreen : AxsScreen<LogOutViewModel> {

    @Composable
    override fun Show(model: LogOutViewModel) {
        val navigator = localNavigator.current

        val navDirections = NavDirections()
        // The trailing Unit makes the lambda return Unit whatever navigator returns.
        val navigateUp = remember(navigator, navDirections) {
            { navigator(navDirections.close(true)); Unit }
        }

        WebAuthContent(
            url = model.state.url,
            redirectUrl = model.state.redirectUrl,
            onBackClicked = navigateUp,
            onDeepLinkReturned = remember(model) { { _: Uri -> model.setEvent(LogOutContract.Event.LogOut) } }
        )

        // Keyed on Unit, the effect starts once when the screen enters composition and is not
        // restarted on recomposition.
        LaunchedEffect(Unit) { logOutEffect(model, navigateUp) }
    }
}
