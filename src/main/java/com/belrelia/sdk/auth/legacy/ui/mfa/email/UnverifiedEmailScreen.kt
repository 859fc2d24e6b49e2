package com.belrelia.sdk.auth.legacy.ui.mfa.email

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.navOptions
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.utils.collect
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.koinInject

object UnverifiedEmailScreen : AxsScreen<UnverifiedEmailViewModel> {

    @Composable
    override fun Show(model: UnverifiedEmailViewModel) {
        val navController = LocalNavController.current
        val state = model.state.collectAsState()
        val context = LocalContext.current
        val bannerState = rememberBannerState()
        val notificationQueue: AxsNotificationQueue = koinInject()
        val errorDialogVisible = remember { mutableStateOf(false) }

        // Keyed on Unit, so effects are collected once while the screen stays composed. The
        // collector gets state holders rather than values, so its later reads see current data.
        LaunchedEffect(Unit) {
            model.effect.collect(
                UnverifiedEmailEffectCollector(
                    navController = navController,
                    notificationQueue = notificationQueue,
                    context = context,
                    bannerState = bannerState,
                    errorDialogVisible = errorDialogVisible,
                    state = state,
                    model = model,
                )
            )
        }

        // Back is sent to the model as Cancel instead of popping directly. Navigation happens only
        // if the model emits GoBack.
        BackHandler {
            model.setEvent(UnverifiedEmailContract.Event.Cancel)
        }

        val lifecycleOwner = LocalLifecycleOwner.current
        // Fires on every resume, including the first, so the verification status is re-checked
        // whenever the user returns to this screen.
        lifecycleOwner.lifecycle.collect(Lifecycle.Event.ON_RESUME) {
            model.setEvent(UnverifiedEmailContract.Event.CheckStatus)
        }

        UI(
            state = state.value,
            bannerState = bannerState,
            onEvent = model::setEvent,
            showErrorDialog = errorDialogVisible.value,
            onNavigateToLogIn = {
                navController.navigate(
                    AXSAuthLegacyUI.LogIn,
                    navOptions {
                        // The inclusive pop drops any existing LogIn entry, leaving a single LogIn
                        // on the back stack.
                        popUpTo(AXSAuthLegacyUI.LogIn) { inclusive = true }
                    },
                )
            },
        )
    }
}
