package com.belrelia.sdk.account.ui.settings.account.phone.email

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.koinInject

object EmailVerificationScreen : AxsScreen<EmailVerificationViewModel> {
    @Composable
    override fun Show(model: EmailVerificationViewModel) {
        val navController = LocalNavController.current
        val state by model.state.collectAsState()
        val bannerState = rememberBannerState()
        val context = LocalContext.current
        val notificationQueue = koinInject<AxsNotificationQueue>()

        UI(
            state,
            bannerState,
            model::showEffect,
            {
                // Closing pops inclusive of ChangePhoneNumber, so the whole phone-change flow
                // leaves the back stack, not only this screen.
                navController.popBackStack(AXSAccountUI.ChangePhoneNumberUI.ChangePhoneNumber, true)
            }
        )


        // System back behaves exactly like the close action.
        BackHandler {
            navController.popBackStack(AXSAccountUI.ChangePhoneNumberUI.ChangePhoneNumber, true)
        }

        // Keyed on Unit, collection starts once and survives recompositions, keeping the first
        // collector and banner state.
        LaunchedEffect(Unit) {
            model.effect.collect(EffectCollector(navController, notificationQueue, context, bannerState))
        }
    }
}
