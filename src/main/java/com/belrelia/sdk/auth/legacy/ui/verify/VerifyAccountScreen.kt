package com.belrelia.sdk.auth.legacy.ui.verify

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.navOptions
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.providers.localAppInfo
import com.belrelia.sdk.ui.utils.observeAsState

object VerifyAccountScreen : AxsScreen<VerifyAccountViewModel> {
    @Composable
    override fun Show(model: VerifyAccountViewModel) {
        val navController = localNavController.current
        val uiStates = model.state
        val isAxsApp = localAppInfo.current.isAxsApp()

        // Reload the account each time the screen comes back to the foreground
        val lifecycleEvent = LocalLifecycleOwner.current.lifecycle.observeAsState().value
        // This runs in the composable body, so any recomposition while the last event is still
        // ON_RESUME sends ReloadAccount again.
        when (lifecycleEvent) {
            Lifecycle.Event.ON_RESUME -> {
                model.setEvent(VerifyAccountContract.Event.ReloadAccount)
            }
            else -> {}
        }

        // Remembered so the dialog flag survives recomposition; the effect below gets this same
        // holder.
        val showCloseDialog = remember { mutableStateOf(false) }
        // Keyed on Unit, so the effect starts once on entering composition and is cancelled on
        // leaving, not restarted by recomposition.
        LaunchedEffect(Unit) { verifyAccountEffect(model, navController, showCloseDialog) }
        UI(
            uiStates = uiStates,
            isAxsApp = isAxsApp,
            onEvent = model::setEvent,
            showCloseDialog = showCloseDialog.value,
            onConfirmDialog = {
                val navOption =
                    navOptions {
                        // Inclusive also pops the existing LogIn entry, so Back cannot return to
                        // LogIn or anything that was above it.
                        popUpTo(AXSAuthLegacyUI.LogIn) {
                            inclusive = true
                        }
                    }
                navController.navigate(AXSAuthLegacyUI.LogIn, navOption)
            },
        )
    }
}
