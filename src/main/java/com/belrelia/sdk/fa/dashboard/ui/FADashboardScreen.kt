package com.belrelia.sdk.fa.dashboard.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.account.AXSFanAccountUI
import com.belrelia.sdk.account.account
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.utils.launchInBrowser

internal object FADashboardScreen : AxsScreen<FADashboardViewModel> {

    @Composable
    override fun Show(model: FADashboardViewModel) {

        val navController = localNavController.current
        val context = LocalContext.current

        val state by model.state.collectAsState()

        val config = AXSSdk
            .account
            .config

        // openWebLink leaves the app for the browser. onWebLink stays in-app on the fan-account
        // web screen with the given title.
        UI(
            state = state,
            commonConfig = config,
            onEvent = model::setEvent,
            onBack = {
                navController.navigateUp()
            },
            openWebLink = {
                context.launchInBrowser(Uri.parse(it))
            },
            onWebLink = { url, title ->
                navController.navigate(
                    AXSFanAccountUI.FanAccount(
                        webInterfaceUrl = url,
                        title = title
                    )
                )
            }
        )

        // Keyed on Unit, so recomposition does not restart collection. The collector runs while
        // this screen stays composed and is cancelled when it leaves.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    // The view model emits Close only after sign-out has finished, so the screen
                    // goes back without a half-ended session.
                    FADashboardContract.Effect.Close -> {
                        navController.navigateUp()
                    }
                }
            }
        }
    }
}
