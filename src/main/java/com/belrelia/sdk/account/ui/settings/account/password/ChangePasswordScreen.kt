package com.belrelia.sdk.account.ui.settings.account.password

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

object ChangePasswordScreen : AxsScreen<ChangePasswordViewModel> {
    @Composable
    override fun Show(model: ChangePasswordViewModel) {
        val navController = LocalNavController.current
        val uiState = model.state.collectAsState()
        val context = LocalContext.current
        val banner = rememberBannerState()


        // Keyed on Unit, so this starts once when the screen enters composition, is not restarted
        // on recomposition, and is cancelled when the screen leaves.
        LaunchedEffect(Unit) {
            model.showEffect(navController, banner, context)
        }

        // The back action only pops the back stack.
        UI(uiState.value, banner, model::handleEvent, { navController.popBackStack() })
    }
}
