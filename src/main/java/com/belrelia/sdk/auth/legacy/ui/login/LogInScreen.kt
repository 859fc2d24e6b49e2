package com.belrelia.sdk.auth.legacy.ui.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.auth.legacy.ui.handleAuthRequirement
import com.belrelia.sdk.auth.legacy.ui.login.LogInContract.Effect
import com.belrelia.sdk.auth.legacy.ui.login.LogInContract.Event
import com.belrelia.sdk.auth.legacy.ui.shared.AxsBiometricDialog
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.auth.providers.facebook.FacebookLoginManager
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.providers.LocalAppInfo
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.utils.TempDenyScreenshots
import com.belrelia.sdk.ui.utils.launchBiometricEnroll
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject

internal object LogInScreen : AxsScreen<LogInViewModel> {

    @Composable
    override fun Show(model: LogInViewModel) {
        val navController = LocalNavController.current
        val navigator = LocalNavigator.current

        val state by model.state.collectAsStateWithLifecycle()
        val passwordResetMessage = stringResource(id = R.string.axs_log_in_snackbar_password_reset)
        val notificationQueue = koinInject<AxsNotificationQueue>()
        val coroutineScope = rememberCoroutineScope()
        val facebookLoginManager = koinInject<FacebookLoginManager>()
        val biometricLoginManager = koinInject<BiometricLoginManager>()

        val fbUiVisible = remember { mutableStateOf(false) }

        val bsv = LocalBottomSheet.current
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusRequester = remember { FocusRequester() }
        val bannerState = rememberBannerState()

        val ctx = LocalContext.current
        // Null when the context is not a FragmentActivity; the biometric sign-in and save effects
        // are then dropped without any event.
        val activity = ctx as? FragmentActivity
        val biometricDisabledModalVisible = remember { mutableStateOf(false) }

        val directions = LogInDirections()
        // Remembered so UI receives the same lambda instance on each recomposition.
        val eventHandler = remember(model) { model::setEvent }
        val navigateHandler = remember(navigator, directions) {
            { nav: LogInDirections.() -> NavigateTo -> navigator(nav(directions)) }
        }
        // Keyed on state so the sheet lists the current providers. The list is read when the sheet
        // opens, not updated while it is shown.
        val openSheet = remember(keyboardController, bsv, state, navController) {
            {
                keyboardController?.hide()
                bsv.show {
                    val supportedThirdPartyLoginProviders = state.supportedThirdPartyLoginProviders
                    val apple = remember(bsv, navController) {
                        {
                            bsv.hide()
                            navController.navigate(AXSAuthLegacyUI.AppleSignIn)
                        }
                    }
                    val fb = remember(bsv) {
                        {
                            bsv.hide()
                            fbUiVisible.value = true
                        }
                    }
                    val blizzard = remember(bsv, navController) {
                        {
                            bsv.hide()
                            navController.navigate(AXSAuthLegacyUI.BlizzardSignIn)
                        }
                    }
                    val plusId = remember(bsv, navController) {
                        {
                            bsv.hide()
                            navController.navigate(AXSAuthLegacyUI.PlusIdSignIn)
                        }
                    }
                    ThirdPartyLoginModal(
                        providers = supportedThirdPartyLoginProviders,
                        onApple = apple,
                        onFacebook = fb,
                        onBlizzard = blizzard,
                        onPlusId = plusId
                    )
                }
            }
        }

        UI(
            state = state,
            onEvent = eventHandler,
            bannerState = bannerState,
            focusRequester = focusRequester,
            onNavigationClick = navigateHandler,
            onSocialLoginOptionsClick = openSheet
        )

        AnimatedVisibility(biometricDisabledModalVisible.value) {
            AxsBiometricDialog(
                onPositive = remember(ctx) {
                    {
                        ctx.launchBiometricEnroll()
                        // The dialog closes as soon as enrollment is launched. No re-check happens
                        // when the user returns.
                        biometricDisabledModalVisible.value = false
                    }
                },
                onNegative = remember {
                    {
                        biometricDisabledModalVisible.value = false
                    }
                }
            )
        }

        // The sheet callback only flips the flag; the Facebook login runs here in the effect's
        // coroutine. Only success sends an event. Resetting the flag afterwards lets a later tap
        // change the key again and restart the effect.
        LaunchedEffect(fbUiVisible.value) {
            if (fbUiVisible.value) {
                facebookLoginManager.login(ctx)
                    .execute()
                    .onSuccess { model.setEvent(Event.OnLoginWithFacebook(it)) }
                fbUiVisible.value = false
            }
        }

        TempDenyScreenshots()

        // Read during composition because CompositionLocals cannot be read inside the effect
        // below. The same applies to the string resource above.
        val isAxsApp = LocalAppInfo.current.isAxsApp()

        // Collected once per composition. collectLatest cancels a still-running handler when a new
        // effect arrives, so a biometric prompt or save in progress is abandoned if another effect
        // follows.
        LaunchedEffect(Unit) {
            model.effect
                .collectLatest {
                    when (it) {
                        Effect.ShowPasswordResetMessage -> {
                            // Launched in the remembered scope rather than awaited here, so the
                            // next effect cannot cancel the message through collectLatest.
                            coroutineScope.launch {
                                showPasswordResetMessage(notificationQueue, passwordResetMessage)
                            }
                        }

                        is Effect.ShowError -> bannerState.showError(it.e)
                        is Effect.GoToAuthStep -> handleAuthRequirement(navigator, it.step)
                        // NavController calls are made on the main thread.
                        Effect.GoBack -> withContext(Dispatchers.Main.immediate) {
                            // Inclusive pops remove the named destination as well. If neither
                            // AuthLanding nor TransferClaimEntry is on the back stack, nothing is
                            // popped.
                            if (isAxsApp) {
                                // Fall back to the transfer claim entry when the auth landing is not on the back stack
                                if (!navController.popBackStack(AXSAuthLegacyUI.AuthLanding, true)) {
                                    navController.popBackStack(AXSAuthLegacyUI.TransferClaimEntry, true)
                                }
                            } else {
                                navController.navigateUp(true)
                            }
                        }

                        Effect.ShowBiometricsDialog -> {
                            biometricDisabledModalVisible.value = true
                        }

                        Effect.SignInWithSavedSession -> {
                            // Skipped when no FragmentActivity is available, because the biometric
                            // prompt needs one.
                            val activity = activity ?: return@collectLatest
                            biometricLoginManager.getCredentialsByBiometrics(activity)
                                .execute()
                                .onSuccess { creds ->
                                    model.setEvent(
                                        Event.LoginWithBiometrics(
                                            email = creds.email,
                                            password = creds.password
                                        )
                                    )
                                }
                        }

                        is Effect.SaveCredentials -> {
                            val activity = activity ?: return@collectLatest
                            biometricLoginManager.saveLoginSession(
                                activity = activity,
                                email = it.email,
                                password = it.password
                            ).execute()

                            // Sent once the save call returns, whatever its result.
                            model.setEvent(Event.ConfirmBiometricsSaved)
                        }

                        Effect.RequestLoginFocus -> focusRequester.requestFocus()
                    }
                }
        }
    }
}
