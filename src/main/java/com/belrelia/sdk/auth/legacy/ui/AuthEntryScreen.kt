package com.belrelia.sdk.auth.legacy.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.belrelia.sdk.auth.providers.facebook.FacebookLoginManager
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

import org.koin.compose.koinInject

public object AuthEntryScreen : AxsScreen<AuthEntryViewModel> {
    @Composable
    public override fun Show(model: AuthEntryViewModel) {
        val bannerState = rememberBannerState()
        val navigator = LocalNavigator.current
        Effect(bannerState, model.effect, model::setEvent) { navigator(it(AuthEntryDirections())) }

        val state by model.state.collectAsStateWithLifecycle()
        val facebookLoginManager = koinInject<FacebookLoginManager>()
        // A click only sets this flag; the sign-in itself runs in the LaunchedEffect below.
        var logInWithFacebook by remember { mutableStateOf(false) }
        val context = LocalContext.current
        UI(
            state, onDirection = {navigator(it(AuthEntryDirections())) }, bannerState,
            onLogInWithFacebook = { logInWithFacebook = true },
            onCancel = { model.setEvent(AuthEntryContract.Event.Cancel) })

        LaunchedEffect(logInWithFacebook) {
            // The effect also runs on first composition and after the reset to false; those runs
            // do nothing.
            if (!logInWithFacebook) return@LaunchedEffect
            // If getOrNull gives null, no event is sent.
            facebookLoginManager.signIn(context).execute().getOrNull()?.let {
                model.setEvent(AuthEntryContract.Event.LogInWithFacebook(it.userId, it.token))
            }
            // Resetting the key lets a later tap start another sign-in.
            logInWithFacebook = false
        }
    }
}
