package com.belrelia.sdk.auth.legacy.ui.login.password

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState

import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController

/**
 * Forgot password screen. Collects the model's state and effects, consumes
 * LocalNavController and passes navigation and action callbacks into UI.
 */
public object ForgotPasswordScreen : AxsScreen<ForgotPasswordViewModel> {

    @Composable
    override fun Show(model: ForgotPasswordViewModel) {
        // Reading state.value below recomposes UI on each new emission.
        val state = model.state.collectAsState()
        val navController = LocalNavController.current
        // Effect gets the same navigateUp action that the up button uses.
        Effect(model.effect, navController::navigateUp)
        UI(
            state = state.value,
            onNavigateUp = { navController.navigateUp() },
            model::handle,
        )
    }
}
