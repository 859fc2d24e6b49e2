package com.belrelia.sdk.tickets.ui.mobileid

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.covid.ui.AxsCovidAlert
import com.belrelia.sdk.ui.AXSWebUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.utils.TempMaxBrightness
import kotlinx.coroutines.flow.collectLatest

object MobileIdBarcodeScreen : AxsScreen<MobileIdBarcodeViewModel> {

    @Composable
    override fun Show(model: MobileIdBarcodeViewModel) {
        Authorized(handler = model.authEntryHandler) {

            val state by model.state.collectAsStateWithLifecycle()
            val navController = localNavController.current

            // Remembered so these callbacks keep the same identity across recompositions.
            val onScreenEvent = remember(model) { model::setEvent }
            val onUp = remember(navController) { { navController.navigateUp(true) } }

            UI(
                state = state,
                onScreenEvent = onScreenEvent,
                onBackPress = onUp
            )

            // Null hides the alert. A non-null user both shows it and is the user whose agreement
            // gets saved on continue.
            val user = remember { mutableStateOf<AXSFlashUser?>(null) }

            AnimatedVisibility(visible = user.value != null) {
                // If continue is pressed when the user is already null, no event is sent, so
                // nothing is saved.
                AxsCovidAlert(
                    legals = state.legals,
                    onWeb = remember(navController) { { navController.navigate(AXSWebUI.WebPage(it)) } },
                    onContinue = remember(model) {
                        { user.value?.let { model.setEvent(MobileIdBarcodeContract.Event.SaveCovidAgreement(it)) } }
                    }
                )
            }

            // The covid alert is shown for the user carried by the latest effect
            LaunchedEffect(key1 = Unit) {
                // Keyed on Unit, so collection starts once when this content enters composition
                // and keeps running across recompositions.
                model.effect.collectLatest {
                    when (it) {
                        MobileIdBarcodeContract.Effect.DismissOfflineBarcode -> {
                            // Clearing the user hides the alert.
                            user.value = null
                        }
                        is MobileIdBarcodeContract.Effect.ShowCovidAlert -> user.value = it.user
                    }
                }
            }

            TempMaxBrightness()
        }
    }
}
