/*
 * Shows the social accounts UI and connects its buttons to Facebook login and the view model.
 * Tapping connect sets a remembered flag, and an effect keyed on that flag turns the
 * callback-based login into a suspended result. Only a successful login sends ConnectFB with the
 * token's user id. Disconnecting signs out of Facebook before sending DisconnectFB, and a second
 * effect collects the model's effects to navigate to password creation.
 */
package com.belrelia.sdk.account.ui.settings.account.social

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.auth.providers.facebook.FacebookLoginManager
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import org.koin.compose.koinInject

internal object SocialAccountsScreen : AxsScreen<SocialAccountsViewModel> {

    @Composable
    override fun Show(model: SocialAccountsViewModel) {
        val navController = LocalNavController.current
        val state by model.state.collectAsState()
        val context = LocalContext.current
        // Stays true from the connect tap until the login attempt ends, and each change restarts
        // the effect keyed on it.
        var connectRequested by remember { mutableStateOf(false) }

        // The Facebook login manager is resolved from Koin.
        val fbManager: FacebookLoginManager = koinInject()

        // The trailing Unit makes the lambda return Unit rather than the result of navigateUp.
        val onBack = remember(navController) { { navController.navigateUp(); Unit } }

        // Connecting only raises a local flag; the login flow itself runs in the effect below.
        val onConnect = remember { { connectRequested = true } }
        val onDisconnect = remember(fbManager, model) {
            {
                // The Facebook session is cleared locally first, whatever the model then does with
                // DisconnectFB.
                fbManager.signOut()
                model.setEvent(SocialAccountsContract.Event.DisconnectFB)
            }
        }

        UI(state, onConnect, onDisconnect, onBack)

        // The Facebook connect flow is triggered by the local flag; on failure the
        // UI state remains unchanged.
        LaunchedEffect(connectRequested) {
            if (connectRequested) {
                // Suspends until one of the three callbacks resumes; failure and cancel both give
                // null.
                val accessToken = suspendCancellableCoroutine { cont ->
                    fbManager.startLogin(
                        activity = context,
                        onSuccess = { accessToken -> cont.resume(accessToken) },
                        onFailure = { cont.resume(null) },
                        onCancel = { cont.resume(null) }
                    )
                }
                if (accessToken != null) {
                    model.setEvent(SocialAccountsContract.Event.ConnectFB(userId = accessToken.userId))
                }
                // Setting the flag back to false relaunches the effect, which then does nothing,
                // so a later tap can start a new login.
                connectRequested = false
            }
        }

        // One-shot navigation effects that the ViewModel triggers.
        LaunchedEffect(Unit) {
            // Keyed on Unit, so one collector runs for as long as the screen stays in composition.
            model.effect.collect { effect ->
                when (effect) {
                    SocialAccountsContract.Effect.GoToCreatePassword -> navController.navigate(
                        AXSAccountUI.AccountSettingsUI.CreatePassword
                    )
                }
            }
        }
    }
}
