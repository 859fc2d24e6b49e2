package com.belrelia.sdk.auth.ui.base.authorized

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.Target
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.navigation.localNavController

/**
 * A composable that provides access to a component that requires a user authentication.
 *
 * [Authorized] exposes a composable block that will only be rendered if the user is authorized.
 * If the user is being authenticated, it will navigate to [login], and once the user is authorized
 * [block] will get rendered.
 *
 * If the user is unauthorized, the view navigates to the previous screen, unless the user just signed out,
 * in which case it navigates to [loginWithEntry].
 *
 * @param model: [AxsAuthorizedViewModel] to authorize this view entry.
 * @param login: Destination to navigate to for the login. By default, [Target.SignIn].
 * @param loginWithEntry: Destination to navigate to after the user just signed out. By default, [Target.LoginEntry].
 * @param block: Content to render if the user is authenticated.
 */
@Composable
fun <State: UIState, Event: UIEvent, Effect: UIEffect> Authorized(
    model: AxsAuthorizedViewModel<State, Event, Effect>,
    login: Any = AXSAuthUI.AuthEntry(Target.SignIn),
    loginWithEntry: Any = AXSAuthUI.AuthEntry(Target.LoginEntry),
    block: @Composable (AXSUserProfile) -> Unit,
) = Authorized(model, { it.navigate(login) }, { it.navigate(loginWithEntry) }, block)

/**
 * A composable that provides access to a component that requires a user authentication.
 *
 * [Authorized] exposes a composable block that will only be rendered if the user is authorized.
 * If the user is being authenticated, it will navigate to [login], and once the user is authorized
 * [block] will get rendered.
 *
 * If the user is unauthorized, the view navigates to the previous screen, unless the user just signed out,
 * in which case it navigates to [loginWithEntry].
 *
 * @param handler: [AxsAuthorizationEntryHandler] to authorize this view entry.
 * @param login: Destination to navigate to for the login. By default, [Target.SignIn].
 * @param loginWithEntry: Destination to navigate to after the user just signed out. By default, [Target.LoginEntry].
 * @param block: Content to render if the user is authenticated.
 */
@Composable
fun Authorized(
    handler: AxsAuthorizationEntryHandler,
    login: Any = AXSAuthUI.AuthEntry(Target.SignIn),
    loginWithEntry: Any = AXSAuthUI.AuthEntry(Target.LoginEntry),
    block: @Composable (AXSUserProfile) -> Unit
) = Authorized(handler, { it.navigate(login) }, { it.navigate(loginWithEntry) }, block)

/**
 * A composable that provides access to a component that requires a user authentication.
 *
 * [Authorized] exposes a composable block that will only be rendered if the user is authorized.
 * If the user is being authenticated, [login] is executed, and once the user is authorized
 * [block] will get rendered.
 *
 * If the user is unauthorized, the view navigates to the previous screen, unless the user just signed out,
 * in which case [loginWithEntry] is executed.
 *
 * @param model: [AxsAuthorizedViewModel] to authorize this view entry.
 * @param login: Executed when the user is being authenticated.
 * @param loginWithEntry: Executed when the user just signed out.
 * @param block: Content to render if the user is authenticated.
 */
@Composable
fun <State: UIState, Event: UIEvent, Effect: UIEffect> Authorized(
    model: AxsAuthorizedViewModel<State, Event, Effect>,
    login: (navController: AxsNavHostController) -> Unit,
    loginWithEntry: (navController: AxsNavHostController) -> Unit,
    block: @Composable (AXSUserProfile) -> Unit,
) {
    // Read during composition because the collector runs in a coroutine, where the composition
    // local cannot be read.
    val navController = localNavController.current
    // Held in remembered state so a profile set from the coroutine triggers recomposition and
    // survives it.
    var user: AXSUserProfile? by remember { mutableStateOf(null) }
    // Keyed on Unit, so this runs once each time the composable enters composition and keeps
    // collecting until it leaves. A new model, callbacks or nav controller passed on recomposition
    // are not picked up, because the lambda keeps the values from the first launch.
    LaunchedEffect(Unit) {
        // Called before collection starts, so the visit is reported even if authState never emits.
        model.screenVisited()
        model.authState.collect { event ->
            when (event) {
                AxsAuthorizedViewModel.CurrentAuthState.Authenticating -> {
                    // The model is told about the authentication attempt before navigating away to
                    // log in. The handler variant has no such step.
                    model.authenticating()
                    login(navController)
                }

                is AxsAuthorizedViewModel.CurrentAuthState.Unauthorized -> {
                    // A sign-out sends the user to the entry destination, while any other
                    // unauthorized state only leaves this screen.
                    if (event.justSignedOut) {
                        loginWithEntry(navController)
                    } else {
                        navController.navigateUp(allowActivityFinish = true)
                    }
                }

                is AxsAuthorizedViewModel.CurrentAuthState.Authorized -> {
                    user = event.profile
                }
            }
        }
    }
    // Nothing is rendered until an Authorized state arrives, so the content never sees a null
    // profile. Nothing in this function resets user, so a later Unauthorized state does not hide
    // content already shown.
    user?.let { block(it) }
}

/**
 * A composable that provides access to a component that requires a user authentication.
 *
 * [Authorized] exposes a composable block that will only be rendered if the user is authorized.
 * If the user is being authenticated, [login] is executed, and once the user is authorized
 * [block] will get rendered.
 *
 * If the user is unauthorized, the view navigates to the previous screen, unless the user just signed out,
 * in which case [loginWithEntry] is executed.
 *
 * @param handler: [AxsAuthorizationEntryHandler] to authorize this view entry.
 * @param login: Executed when the user is being authenticated.
 * @param loginWithEntry: Executed when the user just signed out.
 * @param block: Content to render if the user is authenticated.
 */
@Composable
fun Authorized(
    handler: AxsAuthorizationEntryHandler,
    login: (navController: AxsNavHostController) -> Unit,
    loginWithEntry: (navController: AxsNavHostController) -> Unit,
    block: @Composable (AXSUserProfile) -> Unit,
) {
    val navController = localNavController.current
    var user: AXSUserProfile? by remember { mutableStateOf(null) }
    LaunchedEffect(Unit) {
        // Same order as the model variant: report the visit first, then react to each auth state.
        handler.screenVisited()
        handler.authState.collect { event ->
            when (event) {
                AxsAuthorizationEntryHandler.CurrentAuthState.Authenticating -> {
                    login(navController)
                }

                is AxsAuthorizationEntryHandler.CurrentAuthState.Unauthorized -> {
                    if (event.justSignedOut) {
                        loginWithEntry(navController)
                    } else {
                        navController.navigateUp(allowActivityFinish = true)
                    }
                }

                is AxsAuthorizationEntryHandler.CurrentAuthState.Authorized -> {
                    user = event.profile
                }
            }
        }
    }
    // As with the model variant, content appears only once a profile has been received.
    user?.let { block(it) }
}
