/*
 * Renders the legacy email and password log-in screen and turns the view model's one-shot effects
 * into navigation, dialogs, banners and calls to the biometric and Facebook managers. Data goes in
 * a loop: field edits and taps become Events passed to model.setEvent, the model publishes new
 * State and Effects, and Show reacts to each Effect. Results from the biometric and Facebook
 * managers go back to the model as further Events. Show shares its state with UI by passing it
 * down: two remembered flags, the banner state and the focus requester. A bottom sheet lists only
 * the third-party providers that the current state supports.
 */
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
import androidx.annotation.StringRes
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Report
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.auth.legacy.ui.login.LogInContract.InputState
import com.belrelia.sdk.auth.legacy.ui.login.LogInContract.ValidationError
import com.belrelia.sdk.auth.ui.shared.AxsPoweredByInfo
import com.belrelia.sdk.shared.models.AXSSocialLoginOption
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.tools.DisableContextOptions
import com.belrelia.sdk.ui.widgets.AxsSocialButton
import com.belrelia.sdk.ui.widgets.LinkText
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField

/**
 * Screen entry point tied to LogInViewModel; all composable state lives in Show, so the object
 * itself holds nothing.
 */
internal object LogInScreen : AxsScreen<LogInViewModel> {

    @Composable
    override fun Show(model: LogInViewModel) {
        val navController = LocalNavController.current
        val navigator = LocalNavigator.current

        // Collection pauses while the lifecycle is below STARTED, and each new State recomposes
        // the screen with the latest value.
        val state by model.state.collectAsStateWithLifecycle()
        // Resolved during composition because stringResource is composable and can't be called
        // from the effect collector's coroutine below, which only receives the already resolved
        // text.
        val passwordResetMessage = stringResource(id = R.string.axs_log_in_snackbar_password_reset)
        val notificationQueue = koinInject<AxsNotificationQueue>()
        val coroutineScope = rememberCoroutineScope()
        val facebookLoginManager = koinInject<FacebookLoginManager>()
        val biometricLoginManager = koinInject<BiometricLoginManager>()

        // Set by the Facebook button in the sheet; the LaunchedEffect keyed on it runs the sign-in
        // and then clears it.
        val fbUiVisible = remember { mutableStateOf(false) }

        val bsv = LocalBottomSheet.current
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusRequester = remember { FocusRequester() }
        val bannerState = rememberBannerState()

        val ctx = LocalContext.current
        // Null when the context is not a FragmentActivity; the biometric effects then return early
        // and do nothing.
        val activity = ctx as? FragmentActivity
        val biometricDisabledModalVisible = remember { mutableStateOf(false) }

        val directions = LogInDirections()
        // Remembered per model so UI gets the same function reference on every recomposition.
        val eventHandler = remember(model) { model::setEvent }
        // Runs a lambda with LogInDirections as receiver to choose a destination, then passes the
        // result to the navigator; for example, UI's close button calls navigate { close(true) }.
        val navigateHandler = remember(navigator, directions) {
            { nav: LogInDirections.() -> NavigateTo -> navigator(nav(directions)) }
        }
        // The keyboard is hidden before the sheet opens. Because state is a key, the lambda is
        // rebuilt on each new State, so the sheet reads the provider list that was current when it
        // was opened.
        val openSheet = remember(keyboardController, bsv, state, navController) {
            {
                keyboardController?.hide()
                bsv.show {
                    val supportedThirdPartyLoginProviders = state.supportedThirdPartyLoginProviders
                    // Every provider callback hides the sheet first, so the sheet is not left open
                    // behind the next screen or the Facebook flow.
                    val apple = remember(bsv, navController) {
                        {
                            bsv.hide()
                            navController.navigate(AXSAuthLegacyUI.AppleSignIn)
                        }
                    }
                    val fb = remember(bsv) {
                        {
                            bsv.hide()
                            // Facebook does not navigate; raising the flag restarts the
                            // LaunchedEffect that starts the Facebook sign-in.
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
                        socialOptions = supportedThirdPartyLoginProviders,
                        onAppleSignIn = apple,
                        onFacebookSignIn = fb,
                        onBlizzardSignIn = blizzard,
                        onPlusIdSignIn = plusId
                    )
                }
            }
        }

        // The stateless UI gets only callbacks and state, so every user action goes through the
        // model or the navigator created above.
        UI(
            state = state,
            sendEvent = eventHandler,
            bannerState = bannerState,
            focusRequester = focusRequester,
            navigate = navigateHandler,
            showSignInOptions = openSheet
        )

        // Made visible by the ShowBiometricsDialog effect; confirming opens biometric enrollment,
        // and both buttons hide the dialog again.
        AnimatedVisibility(biometricDisabledModalVisible.value) {
            AxsBiometricDialog(
                onConfirm = remember(ctx) {
                    {
                        ctx.launchBiometricEnroll()
                        biometricDisabledModalVisible.value = false
                    }
                },
                onDismiss = remember {
                    {
                        biometricDisabledModalVisible.value = false
                    }
                }
            )
        }

        // Restarts whenever the flag changes. When it is true, the effect runs the Facebook
        // sign-in and sends the user id and token only on success. It then clears the flag
        // whatever the outcome, so a later tap can set it true and run the sign-in again. The
        // restart caused by clearing the flag does nothing.
        LaunchedEffect(fbUiVisible.value) {
            if (fbUiVisible.value) {
                facebookLoginManager.signIn(ctx)
                    .execute()
                    .onSuccess { model.setEvent(Event.LogInWithFacebook(it.userId, it.token)) }
                fbUiVisible.value = false
            }
        }

        TempDenyScreenshots()

        // Read here because CompositionLocals can't be read inside the effect coroutine below.
        val isAxsApp = LocalAppInfo.current.isAxsApp

        // Keyed on Unit, so collection starts once when the screen enters composition and is not
        // restarted on recomposition. collectLatest cancels the handling of an effect when a newer
        // one arrives, which can cut short a suspended biometric or navigation step.
        LaunchedEffect(Unit) {
            model.effect
                .collectLatest {
                    when (it) {
                        Effect.ShowPasswordResetMessage -> {
                            // Launched in the screen's own scope so the notification is not
                            // cancelled when collectLatest moves on to the next effect.
                            coroutineScope.launch {
                                showPasswordResetMessage(notificationQueue, passwordResetMessage)
                            }
                        }

                        is Effect.ShowError -> bannerState.showError(it.e)
                        is Effect.GoToAuthStep -> handleAuthRequirement(navigator, it.step)
                        // Makes the back-stack changes on the main thread, without a redispatch if
                        // the code is already on it.
                        Effect.GoBack -> withContext(Dispatchers.Main.immediate) {
                            // In the AXS app both pops are inclusive. The auth landing is popped
                            // if present; popBackStack returns false when it is absent, and only
                            // then is the transfer claim entry popped. Other apps just navigate
                            // up.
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
                            // Without a FragmentActivity this effect is skipped and no event is
                            // sent back.
                            val activity = activity ?: return@collectLatest
                            // On success the decrypted email and password go back to the model as
                            // a biometric log-in; on failure nothing is sent.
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
                            // The result of execute is not inspected, so ConfirmBiometricsSaved is
                            // sent once the save call returns, whatever its outcome.
                            biometricLoginManager.saveLoginSession(
                                activity = activity,
                                email = it.email,
                                password = it.password
                            ).execute()

                            model.setEvent(Event.ConfirmBiometricsSaved)
                        }

                        // Moves focus to whichever field received the requester passed into UI.
                        Effect.RequestLoginFocus -> focusRequester.requestFocus()
                    }
                }
        }
    }
}

/**
 * Stateless body of the screen. Every parameter except state has a default that does nothing,
 * which lets the previews call it with only a State. The close button sends
 * CloseWithoutAuthorization before navigating, so the model sees the event first.
 */
@Suppress("LabeledExpression")
@Composable
internal fun UI(
    state: LogInContract.State,
    sendEvent: (Event) -> Unit = { },
    bannerState: AxsBannerState = rememberBannerState(),
    focusRequester: FocusRequester = remember { FocusRequester() },
    navigate: (LogInDirections.() -> (AxsNavHostController) -> Unit) -> Unit = { },
    showSignInOptions: () -> Unit = { },
) {
    val typography = MaterialTheme.typography
    val isLoading = state.isLoading
    @StringRes val title: Int = R.string.axs_log_in_title
    ToolbarScreenLayout(
        title = stringResource(title),
        onClosePressed = {
            sendEvent(Event.CloseWithoutAuthorization)
            navigate { close(true) }
        },
        bannerState = bannerState,
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // Placed above the content and driven only by State, so an error appears or disappears as
        // soon as the model updates the validation fields.
        ErrorText(
            errors = state.validationErrors,
            invalidCredentials = state.invalidCredentials,
            modifier = Modifier.padding(bottom = 16.dp),
        )
        // Sets onSurface as the default content color for everything inside, including
        // SignUpLink's default color.
        CompositionLocalProvider(
            LocalContentColor provides MaterialTheme.colorScheme.onSurface,
        ) {
            // The inputs, the log-in button, the reset password link and the options below them.
            LogInScreenContent(state, focusRequester, sendEvent, isLoading, this, navigate, showSignInOptions, typography)()
        }
    }
}

/**
 * The weighted spacers above and below share the leftover column height equally, which centers the
 * links vertically. The "more ways" link appears only when showMoreWays is true, and appVersion is
 * passed to the powered-by line even when it is null.
 */
@Composable
internal fun ColumnScope.SdkOptions(
    appVersion: String?,
    onMoreWays: () -> Unit,
    onSignUp: () -> Unit,
    showMoreWays: Boolean = true,
) {
    Spacer(modifier = Modifier.weight(1f))
    if (showMoreWays) {
        LinkText(
            text = stringResource(R.string.axs_log_in_more_ways),
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.primaryContainer,
            modifier = Modifier
                .align(CenterHorizontally)
                .padding(24.dp),
            onClick = onMoreWays,
        )
    }
    SignUpLink(color = MaterialTheme.colorScheme.primaryContainer, onClick = onSignUp)
    AxsPoweredByInfo(Modifier.align(CenterHorizontally).padding(top = 24.dp), appVersion)
    Spacer(modifier = Modifier.weight(1f))
}

/**
 * Has only a top spacer, so the sign-up link is pushed to the bottom of the column.
 */
@Composable
internal fun ColumnScope.AppOptions(
    onSignUp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Spacer(modifier = Modifier.weight(1f))
    SignUpLink(modifier = modifier, onClick = onSignUp)
}

/**
 * The caller's modifier is chained after the built-in alignment, bottom padding and test tag, so
 * it adds to them rather than replacing them. The color applies only to the link; the label uses
 * the inherited content color.
 */
@Composable
private fun ColumnScope.SignUpLink(
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .align(CenterHorizontally)
            .padding(bottom = 32.dp)
            .testTag("DontHaveAccountRow")
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = stringResource(R.string.axs_log_in_dont_have_account_label),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .padding(end = 4.dp)
                .testTag("SignUpText"),
        )
        // labelLarge is copied with a fixed 14 sp size, so only the font size differs from the
        // theme style.
        LinkText(
            text = stringResource(R.string.axs_log_in_dont_have_account_btn),
            style = MaterialTheme.typography.labelLarge.copy(
                fontSize = 14.sp,
            ),
            onClick = onClick,
            modifier = Modifier.testTag("SignUpLink"),
            color = color,
        )
    }
}

/**
 * Each provider's button is composed only if that option is in socialOptions. The order is always
 * Facebook, Apple, Blizzard, then Plus, whatever the order of the collection. An empty collection
 * leaves only the padded, empty column.
 */
@Composable
internal fun ThirdPartyLoginModal(
    socialOptions: Collection<AXSSocialLoginOption>,
    onAppleSignIn: () -> Unit = { },
    onFacebookSignIn: () -> Unit = { },
    onBlizzardSignIn: () -> Unit = { },
    onPlusIdSignIn: () -> Unit = { },
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SocialButton(AXSSocialLoginOption.FACEBOOK, socialOptions) {
            AxsSocialButton(
                modifier = it,
                text = stringResource(R.string.axs_log_in_with_fb),
                onClick = onFacebookSignIn,
                containerColor = Color(0xFF4267B2),
                contentColor = AxsColors.white,
                icon = painterResource(R.drawable.axs_ic_social_fb_rounded),
            )
        }
        SocialButton(AXSSocialLoginOption.APPLE, socialOptions) {
            AxsSocialButton(
                modifier = it,
                text = stringResource(R.string.axs_log_in_with_apple),
                onClick = onAppleSignIn,
                containerColor = AxsColors.black,
                contentColor = AxsColors.white,
                icon = painterResource(R.drawable.axs_ic_social_apple),
            )
        }
        SocialButton(AXSSocialLoginOption.BLIZZARD, socialOptions) {
            AxsSocialButton(
                modifier = it,
                text = stringResource(R.string.axs_log_in_with_blizzard),
                onClick = onBlizzardSignIn,
                containerColor = Color(0xFF0F86C9),
                contentColor = AxsColors.white,
                icon = painterResource(R.drawable.axs_ic_social_blizzard),
            )
        }
        SocialButton(AXSSocialLoginOption.PLUS, socialOptions) {
            // The Plus ID logo keeps its own colors, so no tint is applied
            AxsSocialButton(
                modifier = it,
                text = stringResource(R.string.axs_log_in_with_plus_id),
                onClick = onPlusIdSignIn,
                containerColor = Color(0xFFFF1482),
                contentColor = AxsColors.white,
                Color.Unspecified,
                icon = painterResource(R.drawable.axs_ic_social_plus_id),
            )
        }
    }
}

/**
 * Composes content only when option is in socialOptions, and hands it the shared full-width,
 * padded modifier, which the content must apply to keep the buttons aligned.
 */
@Composable
private fun ColumnScope.SocialButton(
    option: AXSSocialLoginOption,
    socialOptions: Collection<AXSSocialLoginOption>,
    content: @Composable ColumnScope.(Modifier) -> Unit,
) {
    if (option in socialOptions) {
        content(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
        )
    }
}

/**
 * Bad credentials take precedence over a malformed email. With invalidCredentials false and errors
 * [InvalidEmailFormat], the email error is shown; with invalidCredentials true, the credentials
 * error is shown whatever the list holds. Any other validation error shows nothing here.
 */
@Composable
@Suppress("MagicNumber", "LabeledExpression")
private fun ErrorText(
    errors: List<ValidationError>,
    invalidCredentials: Boolean,
    modifier: Modifier = Modifier,
) {
    var displayError: String? = null
    if (invalidCredentials) {
        displayError = stringResource(R.string.axs_log_in_credentials_error)
    } else if (errors.contains(ValidationError.InvalidEmailFormat)) {
        displayError = stringResource(R.string.axs_log_in_email_error)
    }

    // When displayError turns null, the exit animation keeps composing the row for a moment, and
    // orEmpty below then renders empty text instead of failing on null.
    AnimatedVisibility(
        visible = displayError != null,
        enter = slideInHorizontally() + fadeIn(),
        exit = slideOutHorizontally() + fadeOut(),
    ) {
        // The polite live region lets screen readers announce a new error without interrupting.
        // Merging descendants reads the icon and the text as one node.
        @Suppress("LabeledExpression")
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .semantics(mergeDescendants = true) { liveRegion = LiveRegionMode.Polite }
                .then(modifier),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Icon(Icons.Default.Report, "", tint = MaterialTheme.colorScheme.error)
            Text(
                text = displayError.orEmpty(),
                modifier = Modifier.padding(start = 4.dp),
                color = MaterialTheme.colorScheme.error,
            )
        }
    }
}

/**
 * Hoisted fields: each field shows the value from inputState, and each keystroke only sends an
 * Event, so the text changes once the model publishes new state. Both fields share one
 * BringIntoViewRequester. Only the email field takes the focus requester and shows an error state.
 */
@Composable
internal fun CredentialsInput(
    inputState: InputState,
    validationErrors: List<ValidationError>,
    focusRequester: FocusRequester,
    sendEvent: (Event) -> Unit,
) {
    @Suppress("LabeledExpression")
    val relocationRequester = remember { BringIntoViewRequester() }

    // The Username content type and the Email keyboard help autofill and input, and the Next
    // action moves on toward the password field.
    AxsOutlinedInputField(
        text = inputState.email,
        onValueChange = { sendEvent(Event.ChangeEmail(it)) },
        focusRequester = focusRequester,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .testTag("EmailField"),
        fieldModifier = Modifier
            .testTag("InputEMail")
            .semantics { contentType = ContentType.Username },
        labelRes = R.string.axs_log_in_email_label,
        bringIntoViewRequester = relocationRequester,
        options = KeyboardOptions(
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Next,
        ),
        isError = validationErrors.contains(ValidationError.InvalidEmailFormat),
    )
    DisableContextOptions {
        // Characters are masked by PasswordVisualTransformation, the Password content type serves
        // autofill, and the Done action ends input on this last field.
        AxsOutlinedInputField(
            text = inputState.password,
            onValueChange = { sendEvent(Event.ChangePassword(it)) },
            modifier = Modifier
                .sensitiveData()
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .testTag("PasswordField"),
            fieldModifier = Modifier
                .testTag("InputPass")
                .semantics { contentType = ContentType.Password },
            labelRes = R.string.axs_log_in_password_label,
            bringIntoViewRequester = relocationRequester,
            visualTransformation = PasswordVisualTransformation(),
            options = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
            ),
        )
    }
}

@Composable
@Preview
private fun Preview() {
    AxsThemePreview {
        UI(
            state = previewState(withSocialOptions = false),
        )
    }
}

@Composable
@Preview
private fun PreviewDark() {
    AxsThemePreview {
        UI(
            state = previewState(withSocialOptions = false),
        )
    }
}

@Composable
@Preview
private fun ThirdPartyLoginPreview() {
    AxsThemePreview {
        UI(
            state = previewState(withSocialOptions = true),
        )
    }
}

/**
 * Only the provider list is set: all entries or an empty list. Every other State field keeps its
 * default.
 */
private fun previewState(withSocialOptions: Boolean) = LogInContract.State(
    supportedThirdPartyLoginProviders = if (withSocialOptions) AXSSocialLoginOption.entries else emptyList(),
)
