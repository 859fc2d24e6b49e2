/*
 * Renders the account settings screen and connects it to its view model. Show passes the model's
 * state down, collects its one-shot effects and sends user events back through setEvent. UI places
 * UIContent inside the toolbar scaffold. Modal shows either the country picker or the phone-change
 * confirmation, chosen by a nullable modal value that Show holds. Navigation is passed around as a
 * lambda that takes a selector on AccountSettingsDirections and gives the resulting
 * NavHostController action to the navigator. handleEffect turns each effect into a banner, an OTP
 * navigation or a TalkBack announcement, and the remaining composables build the form fields and
 * menu rows.
 */
package com.belrelia.sdk.account.ui.settings.account

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.belrelia.sdk.account.R
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.ui.widgets.custom.AxsBannerDefaults
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.koinInject
import android.content.Context
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.belrelia.sdk.account.ui.settings.account.AccountSettingsContract.Effect
import com.belrelia.sdk.account.ui.settings.account.AccountSettingsContract.Event
import com.belrelia.sdk.account.ui.settings.account.AccountSettingsContract.PhoneNumber
import com.belrelia.sdk.account.ui.settings.account.AccountSettingsContract.ProfileInfo
import com.belrelia.sdk.account.ui.settings.account.AccountSettingsContract.State
import com.belrelia.sdk.account.ui.settings.account.AccountSettingsContract.ValidationError
import com.belrelia.sdk.auth.UserProfilePreviewProvider
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.shared.AxsDeleteAccountDialog
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.modifiers.shimmer
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.sendTalkBackAnnouncement
import com.belrelia.sdk.ui.widgets.AxsAlertDialog
import com.belrelia.sdk.ui.widgets.country.AxsCountryPicker
import com.belrelia.sdk.ui.widgets.country.AxsCountryPickerDialog
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider
import com.belrelia.sdk.ui.widgets.custom.AxsTooltip
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import com.belrelia.sdk.ui.widgets.inputs.AxsCustomOutlinedInputField
import kotlinx.coroutines.flow.flowOf

/**
 * Screen bound to AccountSettingsViewModel. Show owns the modal selection and the banner state for
 * one composition.
 */
internal object AccountSettingsScreen : AxsScreen<AccountSettingsViewModel> {
    @Composable
    override fun Show(model: AccountSettingsViewModel) {
        // Passed straight to UI and Modal, and Modal reads featuredCountries from it.
        val state = model.state
        // Shared by the toolbar layout and handleEffect, so banners raised by effects appear in
        // this screen's scaffold.
        val bannerState = rememberBannerState()
        val context = LocalContext.current
        // Remembered so the same FocusRequester instance survives recomposition. UI hands it on to
        // UIContent.
        val headerFocusRequester = remember { FocusRequester() }
        val navigator = LocalNavigator.current
        // Resolved from Koin, and every navigate lambda below applies its selector to this
        // instance.
        val directions = koinInject<AccountSettingsDirections>()
        // Null means no dialog is shown. UI sets this value through its trailing onModal lambda,
        // and Modal sets it back to null through dismiss.
        var modalSheet by remember { mutableStateOf<Modal?>(null) }

        // navigate turns a selector such as { changePassword() } into a NavHostController action
        // and runs it through the navigator. onValueChange opens the given string as a URL in the
        // browser, then signs out, then closes the screen, in that order.
        UI(
            state = state,
            bannerState = bannerState,
            requester = headerFocusRequester,
            onEvent = model::setEvent,
            navigate = { navigator(it(directions)) },
            onValueChange = {
                context.launchInBrowser(Uri.parse(it))
                model.setEvent(AccountSettingsContract.Event.SignOut)
                navigator(directions.close())
            }
        ) { modalSheet = it }

        // Built during composition because stringResource is composable. handleEffect runs outside
        // composition, so it can only take the finished text.
        val phoneNumberMessage = buildAnnotatedString {
            // The header is styled with the banner header style, and the body is appended plain
            // after a single space.
            withStyle(AxsBannerDefaults.textHeaderStyle) {
                append(stringResource(R.string.axs_account_account_settings_phone_number_message_header))
            }
            append(" ")
            append(stringResource(R.string.axs_account_account_settings_phone_number_message_body))
        }

        // Keyed on Unit, so collection starts once for this composition and is not restarted on
        // recomposition. The lambda keeps the context and phoneNumberMessage captured when it was
        // launched.
        LaunchedEffect(Unit) {
            model.effect.collect { handleEffect(it, context, phoneNumberMessage, { navigator(it(directions)) }, bannerState) }
        }

        // Confirming the phone-change dialog navigates to changePhoneNumber. dismiss clears
        // modalSheet, which lets Crossfade fade the dialog out.
        Modal(modal = modalSheet, state = state, dismiss = { modalSheet = null }, sendEvent = model::setEvent) { navigator(directions.changePhoneNumber()) }
    }
}

/**
 * Stateless screen body. Every parameter except state has a default, so previews and tests can
 * render it from a State alone. The close button asks navigate for the close direction, and its
 * lambda is remembered and rebuilt only when navigate changes.
 */
@VisibleForTesting
@Composable
internal fun UI(
  state: State,
  bannerState: AxsBannerState = rememberBannerState(),
  requester: FocusRequester = remember { FocusRequester() },
  onEvent: (Event) -> Unit = {},
  navigate: (AccountSettingsDirections.() -> (AxsNavHostController.() -> Unit)) -> Unit = {},
  onValueChange: (String) -> Unit = {},
  onModal: (Modal) -> Unit = {},
) {
  ToolbarScreenLayout(
    modifier = Modifier.testTag("AccountSettingsHeader"),
    title = stringResource(R.string.axs_account_account_settings_title),
    state = bannerState,
    containerColor = MaterialTheme.colorScheme.background,
    onClose = remember(navigate) { { navigate { close() } } }
  ) {
    // Events, modal requests and navigation leave UIContent only through these callbacks.
    UIContent(state, requester, onEvent, onModal, navigate, onValueChange)
  }
}

/**
 * Shows at most one dialog, chosen by modal, and Crossfade animates between a dialog and nothing
 * when the value changes. Each confirm path runs its action first and dismisses afterwards.
 */
@Composable
internal fun Modal(
  modal: Modal?,
  state: State,
  dismiss: () -> Unit,
  sendEvent: (Event) -> Unit,
  changePhoneNumber: () -> Unit
) {
  Crossfade(targetState = modal, label = "Modal") {
    when (it) {
      // The featured countries from state are passed as the preferable countries. Choosing a
      // country sends its phone code as the new country code.
      Modal.Countries -> AxsCountryPickerDialog(
        modifier = Modifier.statusBarsPadding(),
        preferableCountries = state.featuredCountries,
        onSelected = remember(sendEvent, dismiss) {
          { country ->
            sendEvent(Event.SetCountryCode(country.phoneCode))
            // Runs after the event, so the selection is sent before the picker leaves composition.
            dismiss()
          }
        },
        onBack = dismiss
      )

      Modal.PhoneNumberChange -> {
        // Has no title, only a description with continue and cancel buttons.
        AxsAlertDialog(
          titleRes = null,
          descriptionRes = R.string.axs_account_account_settings_phone_number_alert_title,
          confirmTextRes = com.belrelia.sdk.base.ui.R.string.axs_app_shared_continue,
          dismissTextRes = com.belrelia.sdk.base.ui.R.string.axs_app_shared_cancel,
          onConfirm = remember(changePhoneNumber, dismiss) {
            {
              changePhoneNumber()
              dismiss()
            }
          },
          onDismissRequest = dismiss
        )
      }

      // Null renders nothing, and this is the state Crossfade fades to after dismiss.
      null -> {}
    }
  }
}

/**
 * Maps one effect to its UI reaction. Because this is a plain function, strings come from
 * context.getString, and the phone number message arrives already built.
 */
internal fun handleEffect(
  effect: Effect,
  context: Context,
  bannerMessage: AnnotatedString,
  navigate: (AccountSettingsDirections.() -> (AxsNavHostController.() -> Unit)) -> Unit,
  bannerState: AxsBannerState
) {
  when (effect) {
    // A password change shows a success banner that dismisses itself.
    Effect.PasswordChanged -> bannerState.show(
      AxsBannerData.AutoDismissable(
        BannerColorType.Success,
        context.getString(R.string.axs_account_account_settings_password_change_message),
      )
    )

    // A phone number change uses a closeable banner with the prebuilt header-and-body message,
    // unlike the auto-dismissable banners of the other success effects.
    Effect.PhoneNumberChanged -> {
      bannerState.show(AxsBannerData.Closeable(BannerColorType.Success, bannerMessage))
    }

    is Effect.ShowError -> bannerState.showError(effect.e)
    is Effect.GoToOtp -> navigate { otp(effect.type) }
    // A profile change uses the same text twice: once in an auto-dismissable banner and once as a
    // TalkBack announcement.
    Effect.ProfileInfoChanged -> {
      bannerState.show(
        AxsBannerData.AutoDismissable(
          BannerColorType.Success,
          context.getString(R.string.axs_account_account_settings_profile_info_change_message),
        )
      )
      context.sendTalkBackAnnouncement(context.getString(R.string.axs_account_account_settings_profile_info_change_message))
    }
  }
}

/**
 * Renders the profile form. Name and email are read-only fields with lock-icon tooltips. The phone
 * field follows the PhoneNumber load state. The zip code field is marked by validation errors.
 * When phone editing is disabled, tapping the phone field or its country picker opens the
 * phone-change confirmation instead.
 */
@Composable
@VisibleForTesting
internal fun AccountData(
  info: ProfileInfo,
  phoneEditingEnabled: Boolean,
  requester: FocusRequester,
  list: List<ValidationError>,
  modifier: Modifier = Modifier,
  zipReadOnly: Boolean = false,
  onZipcodeChange: (String) -> Unit,
  onPhoneChange: (String) -> Unit,
  openCountriesDialog: () -> Unit,
  openPhoneChangeDialog: () -> Unit,
  onZipFocusChange: (Boolean) -> Unit = {},
) {
  Column(modifier) {

    // One nullable tooltip slot is shared by the three read-only fields. Setting one type replaces
    // any other, so at most one tooltip is open, and null hides them all.
    val tooltipState = remember { mutableStateOf<TooltipType?>(null) }

    Field(
      label = info.firstName,
      labelRes = R.string.axs_account_account_settings_field_first_name,
      modifier = Modifier
        .testTag("FirstName")
        .clearAndSetSemantics {
          // Replaces the field's merged semantics with fixed text. For a first name value v, a
          // screen reader hears "v , Edit box, First Name, disabled".
          contentDescription = info.firstName + " , " + "Edit box, " + "First Name, disabled"
        },
      editable = false,
      tooltipText = if (tooltipState.value == TooltipType.FirstName) stringResource(R.string.axs_account_account_settings_field_tooltip_first_name) else null,
      showTooltip = { tooltipState.value = if (it) TooltipType.FirstName else null },
    )
    Field(
      label = info.lastName,
      labelRes = R.string.axs_account_account_settings_field_last_name,
      modifier = Modifier
        .testTag("LastName")
        .clearAndSetSemantics {
          contentDescription = info.lastName + " , " + "Edit box, " + "Last Name, disabled"
        },
      editable = false,
      tooltipText = if (tooltipState.value == TooltipType.LastName) stringResource(R.string.axs_account_account_settings_field_tooltip_last_name) else null,
      showTooltip = { tooltipState.value = if (it) TooltipType.LastName else null },
    )
    // Email keeps the field's own semantics, with no clearAndSetSemantics override, unlike the
    // name fields.
    Field(
      label = info.email,
      labelRes = R.string.axs_account_account_settings_field_email,
      modifier = Modifier.testTag("EmailField"),
      editable = false,
      tooltipText = if (tooltipState.value == TooltipType.Email) stringResource(R.string.axs_account_account_settings_field_tooltip_email) else null,
      showTooltip = { tooltipState.value = if (it) TooltipType.Email else null },

      )
    // Missing renders no phone field at all. Loading renders an empty shimmering placeholder.
    // Loaded renders the real number.
    when (val phone = info.phoneNumber) {
      is PhoneNumber.Loaded -> {
        // The NumberPassword keyboard gives a numeric pad. clickable is added only when editing is
        // disabled, so a tap on the read-only field opens the phone-change dialog, while an
        // enabled field takes input normally.
        AxsCustomOutlinedInputField(
          text = phone.phoneNumber.number,
          labelRes = R.string.axs_account_account_settings_field_phone,
          modifier = Modifier
            .sensitiveData()
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .focusRequester(requester)
            .shimmer(false)
            .then(
              if (!phoneEditingEnabled) Modifier.clickable { openPhoneChangeDialog() }
              else Modifier
            ),
          leadingIcon = {
            AxsCountryPicker(
              phoneCode = phone.phoneNumber.countryCode,
              modifier = Modifier
                .height(56.dp)
                .padding(horizontal = 16.dp),
              onClick = remember(phoneEditingEnabled, openPhoneChangeDialog, openCountriesDialog) {
                {
                  // Same switch as the field: with editing disabled the picker tap goes to the
                  // confirmation dialog, and with editing enabled it opens the country list.
                  if (!phoneEditingEnabled) {
                    openPhoneChangeDialog()
                  } else {
                    openCountriesDialog()
                  }
                }
              }
            )
          },
          onValueChange = { onPhoneChange(it) },
          readOnly = !phoneEditingEnabled,
          keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.NumberPassword,
            imeAction = ImeAction.Done
          ),
        )
      }

      PhoneNumber.Missing -> {}
      PhoneNumber.Loading -> {
        // Has no text and no label, so only the shimmer shows while the number loads.
        AxsCustomOutlinedInputField(
          text = "",
          labelRes = null,
          modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp, horizontal = 16.dp)
            .shimmer(true)
        )
      }
    }
    // Reports focus changes upward and is read-only when zipReadOnly is set. The error outline and
    // the supporting text appear only when list contains InvalidZipCodeFormat.
    AxsCustomOutlinedInputField(
      text = info.zipcode,
      modifier = Modifier
        .sensitiveData()
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 8.dp)
        .onFocusChanged(remember(onZipFocusChange) {
          { onZipFocusChange(it.isFocused) }
        }),
      labelRes = R.string.axs_account_account_settings_field_zipcode,
      textModifier = Modifier.testTag("ZipCode"),
      readOnly = zipReadOnly,
      isError = list.contains(ValidationError.InvalidZipCodeFormat),
      supportingText = if (list.contains(ValidationError.InvalidZipCodeFormat)) stringResource(R.string.axs_account_account_settings_field_zipcode_error) else null,
      keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
      onValueChange = onZipcodeChange,
    )
  }
}

/**
 * Menu rows for changing the password, for social accounts when shown, and for deleting the
 * account. The delete row opens a confirmation dialog held in local state, and that dialog's
 * String result goes to onDeleteAccount.
 */
@Composable
@VisibleForTesting
internal fun AdditionalOptions(
  modifier: Modifier = Modifier,
  showSocialAccounts: Boolean,
  navigate: (AccountSettingsDirections.() -> (AxsNavHostController.() -> Unit)) -> Unit,
  onDeleteAccount: (String) -> Unit
) {
  // Exposes the rows to accessibility services as a collection with one column.
  Column(
    modifier = modifier.semantics { collectionInfo = CollectionInfo(Int.MIN_VALUE, 1) },
  ) {
    NavigatableMenuItem(
      text = stringResource(R.string.axs_account_account_settings_menu_password),
      modifier = Modifier.testTag("ChangePasswordItem"),
      function = remember(navigate) { { navigate { changePassword() } } }
    )
    MenuItemDivider()
    if (showSocialAccounts) {
      // socialAccounts may return null when the config leaves Facebook out. ?: {} turns that into
      // an action that does nothing, so a tap on this row then has no effect.
      NavigatableMenuItem(
        text = stringResource(R.string.axs_account_account_settings_menu_social_accounts),
        modifier = Modifier.testTag("SocialAccountsItem"),
        function = remember(navigate) { { navigate { socialAccounts() ?: {} } } }
      )
      MenuItemDivider()
    }
    // Dialog visibility is local to this composable and starts false again if the composable
    // leaves composition.
    var showDelete by remember { mutableStateOf(false) }
    MenuItem(
      modifier = Modifier.testTag("DeleteAccountItem"),
      function = { showDelete = true }
    ) {
      Text(
        stringResource(R.string.axs_account_account_settings_menu_delete_account),
        color = MaterialTheme.colorScheme.error
      )
    }
    if (showDelete) {
      // The trailing lambda only hides the dialog, and onDeleteAccount receives the dialog's
      // result.
      AxsDeleteAccountDialog(onDeleteAccount) { showDelete = false }
    }
  }
}

/**
 * Outlined input with an optional lock icon and a tooltip popup. The tooltip shows exactly when
 * tooltipText is non-null, so the caller owns visibility. The icon toggles it through showTooltip,
 * and tapping the popup or outside it closes it. Each time the tooltip becomes visible, its text
 * is announced to TalkBack.
 */
@Composable
private fun Field(
  label: String,
  @StringRes labelRes: Int,
  modifier: Modifier = Modifier,
  editable: Boolean = true,
  errorText: String? = null,
  options: KeyboardOptions = KeyboardOptions.Default,
  tooltipText: String? = null,
  showTooltip: (Boolean) -> Unit,
  onFocusChange: (Boolean) -> Unit = {},
  onValueChange: (String) -> Unit = {}
) {
  val context = LocalContext.current
  val visible = tooltipText != null
  // The empty fallback keeps text non-null. The announcement and the popup run only when visible
  // is true.
  val text = tooltipText ?: ""
  // Keyed on visible, so the announcement fires on each change from hidden to shown and not on
  // every recomposition.
  LaunchedEffect(visible) {
    if (visible) {
      context.sendTalkBackAnnouncement(text)
    }
  }
  Box(contentAlignment = Alignment.TopStart) {
    // The caller's modifier is applied after the built-in width, padding and focus modifiers, so
    // the callers' test tags and semantics overrides attach to this field. A non-null errorText
    // turns on the error style and the supporting text.
    AxsCustomOutlinedInputField(
      text = label,
      modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 8.dp, horizontal = 16.dp)
        .onFocusChanged(remember(onFocusChange) {
          { onFocusChange(it.isFocused) }
        })
        .then(modifier),
      isError = errorText != null,
      labelRes = labelRes,
      supportingText = errorText,
      keyboardOptions = options,
      trailingIcon = if (editable) null else {
        {
          // Appears only on read-only fields, and each tap flips the tooltip through the caller.
          Icon(
            imageVector = Icons.Default.Lock,
            contentDescription = "E-mail more info tooltip",
            modifier = Modifier.clickable { showTooltip(!visible) })
        }
      },
      readOnly = !editable,
      onValueChange = onValueChange
    )
    // Popup offsets are in pixels, so the dp values are converted with the current density. At
    // density 2.0, for example, this gives 16 px across and 96 px down.
    val offsetX = with(LocalDensity.current) { 8.dp.roundToPx() }
    val offsetY = with(LocalDensity.current) { 48.dp.roundToPx() }
    if (visible) {
      // Placed at the bottom end of the enclosing Box, moved left by offsetX and down by offsetY.
      // A dismiss request hides the tooltip through the caller's state.
      Popup(
        alignment = Alignment.BottomEnd,
        offset = IntOffset(x = -offsetX, y = offsetY),
        onDismissRequest = remember(showTooltip) { { showTooltip(false) } },
      ) {
        // Tapping the tooltip closes it without showing a ripple.
        val interactionSource = remember { MutableInteractionSource() }
        AxsTooltip(
          modifier = Modifier.clickable(
            interactionSource,
            indication = null,
            onClick = remember(showTooltip) { { showTooltip(false) } }
          ),
          offset = 24.dp,
          text = text,
        )
      }
    }
  }
}

@Composable
private fun MenuItemDivider() {
  // Inset from the start by 16 dp to line up with the padding of the menu rows.
  AxsHorizontalDivider(modifier = Modifier.padding(start = 16.dp))
}

@Composable
private fun NavigatableMenuItem(
  text: String,
  modifier: Modifier = Modifier,
  function: () -> Unit
) {
  // The modifier goes on the text and not on the row, so test tags target the label.
  MenuItem(function = function) {
    Text(text = text, modifier = modifier, style = MaterialTheme.typography.titleMedium)
    // The weighted spacer pushes the arrow to the end of the row.
    Spacer(modifier = Modifier.weight(1f))
    Icon(
      imageVector = Icons.AutoMirrored.Filled.NavigateNext,
      contentDescription = "",
      modifier = Modifier.testTag("ArrowButton")
    )
  }
}

@Composable
private fun MenuItem(
  function: () -> Unit,
  modifier: Modifier = Modifier,
  content: @Composable RowScope.() -> Unit
) {
  // The whole row is the click target and reports itself as a button. Padding comes after
  // clickable, so the padded area is clickable too, and the caller's modifier is appended last.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .background(MaterialTheme.colorScheme.surface)
      .clickable(onClick = function)
      .semantics { role = Role.Button }
      .padding(16.dp)
      .then(modifier),
    verticalAlignment = Alignment.Top,
    content = content
  )
}

/**
 * Preview with a loaded phone number, so the phone field and its country picker render. The
 * profile comes from UserProfilePreviewProvider, and a missing postal code falls back to an empty
 * string.
 */
@Preview
@Composable
private fun PreviewLight(
  @PreviewParameter(UserProfilePreviewProvider::class)
  userAccount: AXSUserProfile
) {
  AxsThemePreview {
    UI(
      state = State(
        flowOf(
          ProfileInfo(
            firstName = userAccount.firstName,
            lastName = userAccount.lastName,
            email = userAccount.email,
            zipcode = userAccount.location?.postalCode ?: "",
            phoneNumber = PhoneNumber.Loaded(AXSAccountPhoneNumber("", 1, "345678"))
          )
        )
      )
    )
  }
}

/**
 * Same profile with PhoneNumber.Loading, showing the shimmer placeholder in place of the phone
 * field.
 */
@Preview
@Composable
private fun PreviewPhoneNumberLoadingLight(
  @PreviewParameter(UserProfilePreviewProvider::class)
  userAccount: AXSUserProfile
) {
  AxsThemePreview {
    UI(
      state = State(
        flowOf(
          ProfileInfo(
            firstName = userAccount.firstName,
            lastName = userAccount.lastName,
            email = userAccount.email,
            zipcode = userAccount.location?.postalCode ?: "",
            phoneNumber = PhoneNumber.Loading
          )
        )
      )
    )
  }
}

/**
 * Dark-theme version of the preview with a loaded phone number.
 */
@Preview
@Composable
private fun PreviewDark(
  @PreviewParameter(UserProfilePreviewProvider::class)
  userAccount: AXSUserProfile
) {
  AxsThemePreview(darkTheme = true) {
    UI(
      state = State(
        flowOf(
          ProfileInfo(
            firstName = userAccount.firstName,
            lastName = userAccount.lastName,
            email = userAccount.email,
            zipcode = userAccount.location?.postalCode ?: "",
            phoneNumber = PhoneNumber.Loaded(AXSAccountPhoneNumber("", 1, "345678"))
          )
        )
      )
    )
  }
}
