/*
 * Renders the sign-up form and connects it to SignUpViewModel. Show collects the model's state
 * into the stateless UI tree and sends user input back to the model as Event values through
 * setEvent. One-shot effects from model.effect drive navigation, saving credentials for biometric
 * login, the biometric enrollment dialog and error banners. UI lays out DataInput, TermsAgreement,
 * the submit button and the log-in link, and DataInput maps the state's validation errors onto
 * individual fields. Both toolbar back and system back send CloseWithoutAuthorization before
 * navigating up.
 */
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
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.belrelia.sdk.auth.legacy.ui.handleAuthRequirement
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.auth.legacy.ui.gdpr.GdprCheckbox
import com.belrelia.sdk.auth.legacy.ui.shared.EnableBiometricsToggle
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpContract.Event
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpContract.Event.ChangeBiometricsState
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpContract.Event.ChangeConfirmEmail
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpContract.Event.ChangeEmail
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpContract.Event.ChangeFirstName
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpContract.Event.ChangeGdprConsent
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpContract.Event.ChangeLastName
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpContract.Event.ChangePassword
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpContract.Event.ChangePersonalDataConsent
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpContract.InputState
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpContract.State
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpContract.ValidationError
import com.belrelia.sdk.auth.ui.base.AxsPasswordRequirementsIndicator
import com.belrelia.sdk.auth.ui.base.PasswordRequirement
import com.belrelia.sdk.biometrics.managers.BiometricManager.BiometricSupportStatus
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.providers.LocaleData
import com.belrelia.sdk.ui.providers.LocalLocaleData
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.tools.DisableContextOptions
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.LinkText
import com.belrelia.sdk.ui.widgets.UrlText
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.inputs.AxsCheckbox
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField
import com.belrelia.sdk.ui.widgets.inputs.MenuItemOption

/**
 * Screen entry point: Show owns all side effects and navigation, while every composable below it
 * only renders state and reports events.
 */
internal object SignUpScreen : AxsScreen<SignUpViewModel> {
    @Composable
    override fun Show(model: SignUpViewModel) {
        val navController = localNavController.current
        val navigator = localNavigator.current
        // Collection stops while the lifecycle is below STARTED, so the form keeps the last state
        // it received until it is visible again.
        val state by model.state.collectAsStateWithLifecycle()
        val banner = rememberBannerState()
        // Set to true only by the ShowBiometricsDialog effect and cleared by either dialog button.
        // It uses plain remember, so the dialog closes if the activity is recreated.
        var biometricUnsupportedModalVisible by remember { mutableStateOf(false) }

        // Remembered on model and navController so that toolbar back and system back share one
        // lambda. The close event reaches the model before navigation leaves the screen.
        val onClose: () -> Unit = remember(model, navController) {
            {
                model.setEvent(SignUpContract.Event.CloseWithoutAuthorization)
                navController.navigateUp(true)
            }
        }
        
        // Each callback is remembered, so UI receives the same lambda instances across
        // recompositions of Show.
        UI(
            state = state,
            sendEvent = remember(model) { model::setEvent },
            bannerState = banner,
            onBack = remember(onClose) { { onClose() } },
            openLogIn = remember(navController) { { navController.navigate(AXSAuthLegacyUI.LogIn) } },
            openUrl = remember(navController) {
                { url, title -> navController.navigate(AXSWebUI.WebPage(url, title)) }
            },
        )

        val onDialogClose = remember(onClose) { { onClose() } }
        // System back takes the same path as the toolbar arrow, so the model gets
        // CloseWithoutAuthorization in both cases.
        BackHandler(onBack = onDialogClose)

        val context = LocalContext.current
        // Null when the context is not a FragmentActivity. In that case a SaveCredentials effect
        // saves nothing and ConfirmBiometricsSaved is never sent.
        val activity = context as? FragmentActivity
        val manager = koinInject<BiometricLoginManager>()
        // Read during composition and captured by the LaunchedEffect below. Because that effect is
        // keyed on Unit, it keeps the value from its first launch.
        val isAxsApp = localAppInfo.current.isAxsApp

        AnimatedVisibility(visible = biometricUnsupportedModalVisible) {
            AxsBiometricDialog(
                onConfirm = remember(context) {
                    {
                        // Opens the system biometric enrollment flow and hides the dialog in one
                        // step; dismissing only hides it.
                        context.launchBiometricEnroll()
                        biometricUnsupportedModalVisible = false
                    }
                },
                onDismiss = remember { { biometricUnsupportedModalVisible = false } }
            )
        }

        // Keyed on Unit, so the collector starts once when Show enters composition and is
        // cancelled when it leaves. Effects are handled one at a time in arrival order.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    // Main.immediate runs the navigation block without re-dispatching when the
                    // collector is already on the main thread.
                    SignUpContract.Effect.GoBack -> withContext(Dispatchers.Main.immediate) {
                        if (isAxsApp) {
                            // In the host app this pops everything down to and including
                            // AuthLanding. popBackStack returns false when AuthLanding is not on
                            // the back stack, and then a single navigateUp is used instead.
                            val hasPopped = navController.popBackStack(AXSAuthLegacyUI.AuthLanding, inclusive = true)
                            if (!hasPopped) navController.navigateUp()
                        } else {
                            // Outside the host app, this pops back through LogIn inclusive and
                            // saves the state of the popped entries for later restoration.
                            navController.popBackStack(to = AXSAuthLegacyUI.LogIn, inclusive = true, saveState = true)
                        }
                    }

                    is SignUpContract.Effect.GoToAuthStep -> withContext(Dispatchers.Main.immediate) {
                        // The required auth step is resolved through the navigator rather than
                        // navController.
                        handleAuthRequirement(navigator, effect.step)
                    }

                    is SignUpContract.Effect.SaveCredentials -> activity?.let { fragmentActivity ->
                        manager.saveLoginSession(fragmentActivity, effect.email, effect.password).execute()
                            .also {
                                // Sent after execute() returns, whatever its outcome, because also
                                // ignores the result. Since this runs inside the collector, later
                                // effects wait until saving finishes.
                                model.setEvent(SignUpContract.Event.ConfirmBiometricsSaved)
                            }
                    }

                    // Only shows the dialog; the model is told nothing until the user confirms or
                    // dismisses.
                    SignUpContract.Effect.ShowBiometricsDialog -> biometricUnsupportedModalVisible = true

                    is SignUpContract.Effect.ShowError -> {
                        // InvalidCredentialsError becomes an auto-dismissing banner with the
                        // account-already-exists text. Every other error goes to the banner's
                        // generic showError.
                        if (effect.e is SignUpContract.InvalidCredentialsError) {
                            banner.show(
                                AxsBannerData.AutoDismissable(
                                    colorType = BannerColorType.Error,
                                    text = context.getString(R.string.axs_sign_up_error_account_already_exist)
                                )
                            )
                        } else {
                            // Any error type other than InvalidCredentialsError lands here.
                            banner.showError(effect.e)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Stateless form: every action leaves through sendEvent or the navigation callbacks. The no-op
 * defaults let previews call it with only a state.
 */
@Composable
internal fun UI(
	state: State,
	sendEvent: (Event) -> Unit = {},
	bannerState: AxsBannerState = rememberBannerState(),
	onBack: () -> Unit = {},
	openLogIn: () -> Unit = {},
	openUrl: (String, String) -> Unit = { _, _ -> }
) {
	ToolbarScreenLayout(
		title = stringResource(R.string.axs_sign_up_title),
		onBack = onBack,
		bannerState = bannerState
	) {
		// UrlText passes the clicked link's text as the argument, and it becomes the web page
		// title. Nothing happens when legals or privacyUrl is null.
		val onOpenPrivacy: (String) -> Unit = {
			state.legals?.privacyUrl?.let { url ->
				openUrl.invoke(url, it)
			}
		}
		// Same as onOpenPrivacy but for termsUrl; a null legals or URL makes the click a no-op.
		val onOpenTerms: (String) -> Unit = {
			state.legals?.termsUrl?.let { url ->
				openUrl.invoke(url, it)
			}
		}
		// The whole form scrolls as one column, so the fields and the button stay reachable on
		// small screens or with the keyboard open.
		Column(
			modifier = Modifier
				.verticalScroll(rememberScrollState())
				.padding(horizontal = 16.dp, vertical = 16.dp)
		) {
			// Field values come from inputState, while errors, password requirements and the
			// biometric status are separate State fields.
			DataInput(
				errors = state.errors,
				passwordRequirements = state.passwordRequirements,
				personalDataProcessingRequired = state.personalDataProcessingRequired,
				state = state.inputState,
				status = state.biometricLoginSupport,
				handleEvent = sendEvent
			)
			// The GDPR checkbox, when required, and the legal links sit between the fields and the
			// button.
			TermsAgreement(
				state = state.inputState,
				openPrivacy = onOpenPrivacy,
				openTerms = onOpenTerms,
				gdprRequired = state.gdprRequired,
				modifier = Modifier
					.padding(top = 16.dp)
					.testTag("TermsAgreementSection"),
				onEvent = sendEvent
			)
			// The button stays disabled until state.ready is true. isLoading switches it to its
			// loading look while sign-up runs.
			AxsLoadingButton(
				text = stringResource(R.string.axs_sign_up_btn),
				modifier = Modifier
					.padding(top = 16.dp)
					.fillMaxWidth()
					.testTag("CreateAccountButton"),
				isLoading = state.isLoading,
				enabled = state.ready,
				onClick = {
					sendEvent.invoke(Event.SignUp)
				}
			)

			// Opens the log-in screen through openLogIn without sending any event to the model.
			LogIn(
				modifier = Modifier.padding(top = 20.dp),
				onClick = openLogIn
			)
		}
	}
}

/**
 * Builds every text field plus the optional biometric toggle and consent checkbox. Each edit is
 * reported as its own Change event.
 */
@Composable
private fun DataInput(
	errors: List<ValidationError>,
	passwordRequirements: List<PasswordRequirement>,
	personalDataProcessingRequired: Boolean,
	state: InputState,
	handleEvent: (Event) -> Unit,
	status: BiometricSupportStatus = BiometricSupportStatus.Unsupported
) {
	// One BringIntoViewRequester is shared by all fields. focusRequester goes only to the
	// first-name field, so the initial focus below lands there even when it is drawn second.
	val relocationRequester = remember { BringIntoViewRequester() }
	val focusRequester = remember { FocusRequester() }
	// Wrapped as composable lambdas so the when below can emit the two name fields in either
	// order.
	val firstNameInput: @Composable (modifier: Modifier) -> Unit = { modifier ->
		Input(
			text = state.firstName,
			label = R.string.axs_sign_up_first_name_hint,
			relocationRequester = relocationRequester,
			focusRequester = focusRequester,
			modifier = modifier,
			inputModifier = Modifier
				.testTag("FirstNameField")
				.semantics { contentType = ContentType.PersonFirstName },
			errorMessage = stringResource(R.string.axs_sign_up_character_limit),
			errorEnabled = errors.contains(ValidationError.IncorrectFirstNameLength),
			options = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Next),
			onValueChanged = { handleEvent.invoke(ChangeFirstName(it)) }
		)
	}
	// Same setup as firstNameInput but without a focus requester, so it never receives the initial
	// focus.
	val lastNameInput: @Composable (modifier: Modifier) -> Unit = { modifier ->
		Input(
			text = state.lastName,
			label = R.string.axs_sign_up_last_name_hint,
			relocationRequester = relocationRequester,
			modifier = modifier,
			inputModifier = Modifier
				.testTag("LastNameField")
				.semantics { contentType = ContentType.PersonLastName },
			errorMessage = stringResource(R.string.axs_sign_up_character_limit),
			errorEnabled = errors.contains(ValidationError.IncorrectLastNameLength),
			options = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Next),
			onValueChanged = { handleEvent.invoke(ChangeLastName(it)) }
			)
	}
	// Name fields follow the locale's name order
	when(LocalLocaleData.current.nameOrder) {
		// Plain order draws first name, then last name; every other nameOrder value reverses them.
		// The second field always gets the 16.dp top padding.
		LocaleData.NameOrder.Plain -> {
			firstNameInput(Modifier.fillMaxWidth())
			lastNameInput(Modifier
				.fillMaxWidth()
				.padding(top = 16.dp))
		}
		else -> {
			// Last name comes first here, so firstNameInput gets the padding instead.
			lastNameInput(Modifier.fillMaxWidth())
			firstNameInput(Modifier
				.fillMaxWidth()
				.padding(top = 16.dp))
		}
	}
	// Only one email message is shown, chosen in this priority order. For example, errors holding
	// both InvalidEmailFormat and InvalidEmailDomain show the wrong-format text. No match gives
	// null, which also turns the error state off.
	val emailError = when {
		errors.contains(ValidationError.InvalidEmailBounds) -> R.string.axs_sign_up_error_email_wrong_bounds
		errors.contains(ValidationError.InvalidEmailConsecutiveSpecialCharacters) -> R.string.axs_sign_up_error_email_consecutive_symbols
		errors.contains(ValidationError.InvalidEmailFormat) -> R.string.axs_sign_up_error_email_wrong_format
		errors.contains(ValidationError.InvalidEmailDomain) -> R.string.axs_sign_up_error_email_wrong_domain
		errors.contains(ValidationError.InvalidEmailTopLevelDomain) -> R.string.axs_sign_up_error_email_wrong_domain_top_level
		else -> null
	}?.let { stringResource(it) }

	// errorEnabled is derived from emailError, so the field is marked as an error exactly when a
	// message was chosen.
	Input(
		text = state.email,
		label = R.string.axs_sign_up_email_hint,
		relocationRequester = relocationRequester,
		modifier = Modifier
			.fillMaxWidth()
			.padding(top = 16.dp),
		inputModifier = Modifier
			.testTag("EmailField")
			.semantics { contentType = ContentType.EmailAddress + ContentType.NewUsername },
		errorMessage = emailError,
		errorEnabled = emailError != null,
		options = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
		onValueChanged = { handleEvent.invoke(ChangeEmail(it)) }
	)

	// The mismatch message is always passed, but it is flagged only when EmailsDoNotMatch is
	// present. This field passes Copy and Paste as its menu items.
	Input(
		text = state.confirmEmail,
		label = R.string.axs_sign_up_confirm_email_hint,
		relocationRequester = relocationRequester,
		modifier = Modifier
			.fillMaxWidth()
			.padding(top = 16.dp),
		inputModifier = Modifier
			.testTag("ConfirmEmailField")
			.semantics { contentType = ContentType.EmailAddress + ContentType.NewUsername },
		errorMessage = stringResource(R.string.axs_sign_up_error_email_do_not_match),
		errorEnabled = errors.contains(ValidationError.EmailsDoNotMatch),
		menuItems = listOf(MenuItemOption.Copy, MenuItemOption.Paste),
		options = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
		onValueChanged = { handleEvent.invoke(ChangeConfirmEmail(it)) }
	)
	// Masked and wrapped in sensitiveData, with autocorrect off and Done as the IME action. It
	// sets no error flag, because password rules are reported by the indicator below.
	Input(
		text = state.password,
		label = R.string.axs_sign_up_password_hint,
		relocationRequester = relocationRequester,
		maskField = true,
		modifier = Modifier
			.sensitiveData()
			.fillMaxWidth()
			.padding(top = 16.dp),
		inputModifier = Modifier
			.testTag("PasswordField")
			.semantics { contentType = ContentType.NewPassword },
		menuItems = listOf(MenuItemOption.Copy),
		options = KeyboardOptions(
			keyboardType = KeyboardType.Password,
			imeAction = ImeAction.Done,
			autoCorrectEnabled = false
		),
		onValueChanged = { handleEvent.invoke(ChangePassword(it)) }
	)
	// Shows passwordRequirements as computed in state; this screen does not evaluate the password
	// itself.
	AxsPasswordRequirementsIndicator(
		passwordRequirements,
		Modifier
			.fillMaxWidth()
			.padding(top = 16.dp, bottom = 24.dp)
	)
	// The toggle appears for every support status except Unsupported, the parameter's default.
	if (status != BiometricSupportStatus.Unsupported) {
		EnableBiometricsToggle(
			modifier = Modifier
				.padding(bottom = 24.dp),
			checked = state.biometricLoginEnabled,
			onToggleChange = { handleEvent.invoke(ChangeBiometricsState(it)) }
		)
	}
	// Shown only when state requires consent to personal data processing. Its checked value comes
	// from personalDataProcessingAccepted.
	if (personalDataProcessingRequired) {
		AxsCheckbox(
			modifier = Modifier
				.testTag("AxsCheckBox"),
			isChecked = state.personalDataProcessingAccepted,
			text = {
				Text(text = "")
			},
			onCheckedChange = { handleEvent.invoke(ChangePersonalDataConsent(it)) }
		)
	}

	// Runs once when DataInput enters composition and focuses the first-name field through the
	// requester given only to it.
	LaunchedEffect(Unit) {
		focusRequester.requestFocus()
	}
}


/**
 * Thin wrapper over AxsOutlinedInputField. Callers pass the message and the error flag separately,
 * so a fixed message can be toggled on and off by a validation result.
 */
@Composable
private fun Input(
	text: String,
	@StringRes label: Int,
	relocationRequester: BringIntoViewRequester,
	modifier: Modifier = Modifier,
	inputModifier: Modifier = Modifier,
	errorMessage: String? = null,
	errorEnabled: Boolean = false,
	maskField: Boolean = false,
	menuItems: List<MenuItemOption> = emptyList(),
	focusRequester: FocusRequester = FocusRequester(),
	options: KeyboardOptions = KeyboardOptions(),
	onValueChanged: (String) -> Unit
) {
	// The caller's menuItems list is handed to DisableContextOptions around the field.
	DisableContextOptions(list = menuItems) {
		// maskField picks PasswordVisualTransformation; the default is unmasked text.
		AxsOutlinedInputField(
			text = text,
			modifier = modifier,
			fieldModifier = inputModifier,
			labelRes = label,
			bringIntoViewRequester = relocationRequester,
			supportingText = errorMessage,
			isError = errorEnabled,
			visualTransformation = if (maskField) PasswordVisualTransformation() else VisualTransformation.None,
			focusRequester = focusRequester,
			options = options,
			onValueChange = onValueChanged
		)
	}
}

/**
 * Renders the optional GDPR checkbox and the legal-text links. The region decides which link index
 * opens which document.
 */
@Composable
private fun TermsAgreement(
	state: InputState,
	gdprRequired: Boolean,
	modifier: Modifier = Modifier,
	openPrivacy: (String) -> Unit,
	openTerms: (String) -> Unit,
	onEvent: (Event) -> Unit
) {
	// The GDPR checkbox opens links here directly, with no title, rather than going through
	// openPrivacy or openTerms.
	val navController = LocalNavController.current
	if (gdprRequired) {
		// Consent changes go out as ChangeGdprConsent; checked mirrors inputState.gdprAccepted.
		GdprCheckbox(
			checked = state.gdprAccepted,
			modifier = modifier,
			openUrl = {
				navController.navigate(AXSWebUI.WebPage(it))
			},
			onConsentChange = {
				onEvent.invoke(ChangeGdprConsent(it))
			}
		)
	}
	Column(
		horizontalAlignment = Alignment.CenterHorizontally,
		modifier = modifier
	) {
		// Every text inside gets the labelSmall style through LocalTextStyle.
		CompositionLocalProvider(LocalTextStyle provides MaterialTheme.typography.labelSmall) {
			// In the UK, link index 0 opens privacy and index 1 opens terms. Elsewhere the actions
			// are swapped and a different confirmation string is used.
			val (text, action1, action2) = if (AXSRegionData.current == AXSRegionData.UK) {
				Triple(
					stringResource(R.string.axs_sign_up_terms_confirmation_uk),
					openPrivacy,
					openTerms
				)
			} else {
				Triple(
					stringResource(R.string.axs_sign_up_terms_confirmation),
					openTerms,
					openPrivacy
				)
			}
			// Clicks report the link's index and text. Indices other than 0 and 1 are ignored.
			UrlText(
				text = text,
				modifier = Modifier
					.fillMaxSize()
					.testTag("TermsAgreementSectionText"),
				onClick = { index, item ->
					when (index) {
						0 -> action1.invoke(item)
						1 -> action2.invoke(item)
					}
				}
			)
		}

	}
}

/**
 * Centered line with a link to the log-in screen.
 */
@Composable
private fun LogIn(
	modifier: Modifier = Modifier, onClick: () -> Unit = {}
) {
	val typography = MaterialTheme.typography

	// fillMaxWidth is applied before the caller's modifier, so the caller's padding acts inside
	// the full-width row.
	Row(
		verticalAlignment = Alignment.Top,
		horizontalArrangement = Arrangement.Center,
		modifier = Modifier
			.fillMaxWidth()
			.then(modifier)
			.testTag("LoginRow")
	) {
		Text(
			text = stringResource(R.string.axs_sign_up_already_have_account),
			style = typography.bodyMedium,
			modifier = Modifier
				.padding(end = 4.dp)
				.testTag("LoginRowText")
		)
		// Font size is forced to 14.sp on top of labelLarge so the link matches the size of the
		// text beside it.
		LinkText(
			text = stringResource(R.string.axs_sign_up_log_in),
			style = typography.labelLarge.copy(fontSize = 14.sp),
			modifier = Modifier.testTag("LoginButton"),
			color = MaterialTheme.colorScheme.onSurface,
			onClick = onClick
		)
	}
}

/**
 * Preview with biometrics supported and personal data consent required, so the toggle and the
 * checkbox both appear.
 */
@Preview
@Composable
private fun AppPreview() {
	AxsThemePreview {
		UI(
			state = State(
				inputState = InputState(
					firstName = "Alex",
					lastName = "Sample",
					email = "alex.sample@mail.example",
					confirmEmail = "alex.sample@mail.example",
					biometricLoginEnabled = true,
					personalDataProcessingAccepted = true,
				),
				personalDataProcessingRequired = true,
				biometricLoginSupport = BiometricSupportStatus.Supported
			),
			sendEvent = {},
			onBack = {}
		)
	}
}

/**
 * Preview with the GDPR checkbox shown; biometric support falls back to State's default.
 */
@Preview
@Composable
private fun AppPreviewGdpr() {
	AxsThemePreview {
		UI(
			state = State(
				inputState = InputState(
					firstName = "Alex",
					lastName = "Sample",
					email = "alex.sample@mail.example",
					confirmEmail = "alex.sample@mail.example",
				),
				gdprRequired = true
			),
			sendEvent = {},
			onBack = {}
		)
	}
}
