package com.belrelia.sdk.auth.legacy.ui.signup

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.auth.legacy.ui.shared.AxsBiometricDialog
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.ui.AXSWebUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.navigation.localNavigator
import com.belrelia.sdk.ui.providers.localAppInfo
import com.belrelia.sdk.ui.utils.launchBiometricEnroll
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject

object SignUpScreen : AxsScreen<SignUpViewModel> {
    @Composable
    override fun Show(model: SignUpViewModel) {
        val navController = localNavController.current
        val navigator = localNavigator.current
        val state by model.state.collectAsStateWithLifecycle()
        val banner = rememberBannerState()
        var biometricUnsupportedModalVisible by remember { mutableStateOf(false) }

        val onClose = remember(model, navController) {
            {
                // The model is told about the unauthorized close before navigation removes this
                // screen.
                model.setEvent(SignUpContract.Event.CloseWithoutAuthorization)
                navController.navigateUp(inclusive = true)
            }
        }
        
        UI(
            state = state,
            onEvent = remember(model) { model::setEvent },
            banner = banner,
            onClose = remember(onClose) { { onClose() } },
            navigateLogin = remember(navController) { { navController.navigate(AXSAuthLegacyUI.LogIn) } },
            onLink = remember(navController) {
                { url, title -> navController.navigate(AXSWebUI.WebPage(url, title)) }
            },
        )

        val onDialogClose = remember(onClose) { { onClose() } }
        // System back goes through the same close path as the close button.
        BackHandler(onBack = onDialogClose)

        val context = LocalContext.current
        val activity = context as? FragmentActivity
        val manager = koinInject<BiometricLoginManager>()
        val isAxsApp = localAppInfo.current.isAxsApp()

        AnimatedVisibility(visible = biometricUnsupportedModalVisible) {
            AxsBiometricDialog(
                onEnroll = remember(context) {
                    {
                        context.launchBiometricEnroll()
                        // Enrollment opens outside this screen, so the dialog is hidden rather
                        // than left behind.
                        biometricUnsupportedModalVisible = false
                    }
                },
                onDismiss = remember { { biometricUnsupportedModalVisible = false } }
            )
        }

        // Keyed on Unit, so effects are collected once for the life of this composition and not
        // restarted on recomposition; isAxsApp and activity are the values from the first
        // composition.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    SignUpContract.Effect.GoBack -> withContext(Dispatchers.Main.immediate) {
                        if (isAxsApp) {
                            // popBackStack returns false when AuthLanding is not on the back
                            // stack, so navigateUp is the fallback.
                            val hasPopped = navController.popBackStack(AXSAuthLegacyUI.AuthLanding, inclusive = true)
                            if (!hasPopped) navController.navigateUp()
                        } else {
                            // Outside the AXS app, LogIn is popped with saveState so its state can
                            // be restored later.
                            navController.popBackStack(route = AXSAuthLegacyUI.LogIn, inclusive = true, saveState = true)
                        }
                    }

                    is SignUpContract.Effect.GoToAuthStep -> withContext(Dispatchers.Main.immediate) {
                        navigator.goToAuthStep(effect)
                    }

                    is SignUpContract.Effect.SaveCredentials -> activity?.let { fragmentActivity ->
                        manager.saveLoginSession(fragmentActivity, effect.email, effect.password).execute()
                            .also {
                                // Sent after execute() returns, whatever its result.
                                model.setEvent(SignUpContract.Event.ConfirmBiometricsSaved)
                            }
                    }

                    SignUpContract.Effect.ShowBiometricsDialog -> biometricUnsupportedModalVisible = true

                    is SignUpContract.Effect.ShowError -> {
                        // During sign-up, invalid credentials mean the account already exists, so
                        // a specific message replaces the generic error.
                        if (effect.e is SignUpContract.InvalidCredentialsError) {
                            banner.show(
                                AxsBannerData.AutoDismissable(
                                    colorType = BannerColorType.Error,
                                    text = context.getString(R.string.axs_sign_up_error_account_already_exist)
                                )
                            )
                        } else {
                            banner.showError(effect.e)
                        }
                    }
                }
            }
        }
    }
}
