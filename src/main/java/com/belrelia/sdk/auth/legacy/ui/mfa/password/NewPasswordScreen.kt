package com.belrelia.sdk.auth.legacy.ui.mfa.password

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.navOptions
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.custom.AxsBannerDefaults
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import kotlinx.coroutines.flow.collectLatest

object NewPasswordScreen : AxsScreen<NewPasswordViewModel> {

    @Composable
    override fun Show(model: NewPasswordViewModel) {
        val controller = LocalNavController.current
        val state = model.state
        val context = LocalContext.current
        val banner = rememberBannerState()
        val bannerStyle = AxsBannerDefaults.textHeaderStyle

        var showSuccess by remember { mutableStateOf(false) }

        // Keyed on Unit so collection starts once and is not restarted by recomposition.
        // collectLatest cancels the handling of an event when a newer one arrives.
        LaunchedEffect(Unit) {
            model.events.collectLatest { event ->
                when (event) {
                    NewPasswordContract.Event.Navigation.NewPassword.Success -> showSuccess = true
                    // popUpTo LogIn inclusive drops this screen and the old LogIn entry, leaving a
                    // single LogIn on the back stack.
                    NewPasswordContract.Event.Navigation.BackToLogin -> controller.navigate(
                        route = AXSAuthLegacyUI.LogIn,
                        navOptions = navOptions { popUpTo(AXSAuthLegacyUI.LogIn) { inclusive = true } },
                    )

                    is NewPasswordContract.Event.NetworkErrorWithRetry ->
                        banner.showRow(text = context.getString(R.string.common_network_problem), style = bannerStyle)

                    is NewPasswordContract.Event.OtherErrorWithRetry ->
                        banner.showRow(text = context.getString(R.string.common_unexpected_error), style = bannerStyle)

                    // Listed so the when covers every event; these need no action on this screen.
                    NewPasswordContract.Event.ResetPassword -> Unit
                    NewPasswordContract.Event.Navigation.GoBack -> Unit
                }
            }
        }

        // Keyed so the callbacks keep one instance across recompositions and change only with
        // model or controller.
        val retryLambda = remember(model) { model::setEvent }
        val backLambda = remember(controller) { { controller.navigateUp() } }
        // Same navigation as the BackToLogin event, passed as onBackToSignIn.
        val backToLoginLambda = remember(controller) { { controller.navigate(route = AXSAuthLegacyUI.LogIn, navOptions = navOptions { popUpTo(AXSAuthLegacyUI.LogIn) { inclusive = true } }) } }

        UI(
            state = state,
            banner = banner,
            onRetry = retryLambda,
            onBack = backLambda,
            showSuccess = showSuccess,
            onBackToSignIn = backToLoginLambda,
        )
    }
}
