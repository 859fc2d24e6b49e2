/*
 * Renders the account landing screen and wires it to AccountViewModel. AccountScreen.Show collects
 * the view model state, resolves injected services, location permission state and the navigator,
 * and passes them to UI as plain callbacks. UI draws AxsAccountScreen with three slots: mobile ID
 * and quick access for a signed-in profile, then settings, then help. It keeps the current Alert
 * and a permission-request flag in local state and draws the matching dialog through Alert. Events
 * flow back through model.setEvent, and navigation runs through a lambda applied to
 * AccountDirections.
 */
package com.belrelia.sdk.account.ui.landing

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.account.getAccount
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.location.state.rememberLocationPermissionState
import com.belrelia.sdk.ui.managers.CookieConsentProvider
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.providers.LocalAppInfo
import com.belrelia.sdk.ui.utils.collect
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.utils.tryOrNull
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.account.AXSAccount
import com.belrelia.sdk.account.R
import com.belrelia.sdk.account.ui.landing.AccountContract.Event
import com.belrelia.sdk.account.ui.landing.AccountContract.State
import com.belrelia.sdk.account.ui.landing.layouts.AxsAccountScreen
import com.belrelia.sdk.account.ui.landing.sections.AxsHelpSection
import com.belrelia.sdk.account.ui.landing.sections.AxsSettingsSection
import com.belrelia.sdk.account.ui.landing.sections.HelpSectionContent
import com.belrelia.sdk.account.ui.landing.sections.QuickAccessSection
import com.belrelia.sdk.account.ui.landing.sections.SettingsSectionContent
import com.belrelia.sdk.auth.UserProfilePreviewProvider
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.shared.AxsSignOutDialog
import com.belrelia.sdk.ui.permissions.AxsPermissionState
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.launchAppSettings
import com.belrelia.sdk.ui.widgets.AxsAlertDialog

/**
 * Gathers the inputs that UI needs, so UI itself stays free of Koin, the view model and the
 * navigator.
 */
internal object AccountScreen : AxsScreen<AccountViewModel> {

    @Composable
    override fun Show(model: AccountViewModel) {
        val context = LocalContext.current
        val state = model.state.collectAsStateWithLifecycle()
        val cookies = koinInject<CookieConsentProvider>()
        val permissionsState = rememberLocationPermissionState()
        // The context is null when it is not a FragmentActivity, and openCookiePreferences then
        // becomes null.
        val activity = LocalContext.current as? FragmentActivity
        val biometricLoginManager = koinInject<BiometricLoginManager>()
        val scope = rememberCoroutineScope()
        val navigator = LocalNavigator.current
        val isAxsApp = LocalAppInfo.current.isAxsApp
        val directions = AccountDirections(isAxsApp)
        // Turns a selector over AccountDirections into a navigation call. For example, onNavigate
        // { mobileId() } evaluates directions.mobileId() and passes the resulting
        // AxsNavHostController block to navigator.invoke.
        val direct = remember(navigator, directions) {
            { d: AccountDirections.() -> AxsNavHostController.() -> Unit -> navigator.invoke(directions.d()) }
        }
        // openCookiePreferences is non-null only when the activity cast succeeds and
        // cookies.isEnabled is true; UI hides the cookie row from its null-ness. goToHelp parses
        // the URL and launches a browser inside tryOrNull. disableBiometrics sends the same
        // ToggleBiometricAuth event that the view model handles as a toggle.
        UI(
            state = state.value,
            config = AXSSdk.getAccount().config,
            onEvent = remember(model) { model::setEvent },
            onNavigate = direct,
            locationPermission = permissionsState,
            openCookiePreferences = activity?.let { remember(cookies, it) {
                { cookies.showConsentPreferences(it) } }
            }?.takeIf { cookies.isEnabled },
            goToHelp = remember(context) { { url: String -> tryOrNull { context.launchInBrowser(Uri.parse(url)) } } },
            disableBiometrics = remember(model) { { model.setEvent(AccountContract.Event.ToggleBiometricAuth) } }
        )
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // On every ON_RESUME, sends UpdateLocationState so the location row reflects permission
        // changes made while the screen was in the background, such as in the app settings opened
        // by the denied-permission dialog.
        lifecycle.collect(Lifecycle.Event.ON_RESUME, remember(model) { { _: Lifecycle.Event -> model.setEvent(AccountContract.Event.UpdateLocationState) } })
    }
}

/**
 * Preview group and variant names shared by the four preview functions below.
 */
private const val GROUP_DARK = "Dark"
private const val GROUP_LIGHT = "Light"
private const val VARIANT_AUTHORIZED = "Authorized"
private const val VARIANT_UNAUTHORIZED = "Unauthorized"

/**
 * Shows the dialog for the current alert; null shows nothing. Every dialog button first calls
 * onDismiss, which clears the alert held in UI.
 */
@Composable
private fun Alert(
    alert: Alert?,
    onEvent: (Event) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    when (alert) {
        is Alert.SignOut -> {
            // The alert is cleared before Event.SignOut is sent, so the dialog closes whatever the
            // sign-out handling does.
            val onConfirm = remember(onEvent, onDismiss) {
                {
                    onDismiss()
                    onEvent(Event.SignOut)
                }
            }
            AxsSignOutDialog(
                user = alert.profile,
                onConfirm = onConfirm,
                onDismiss = onDismiss
            )
        }

        Alert.LocationPermissionDenied -> {
            // Clears the alert, then opens the system app settings so the user can grant location
            // there. The ON_RESUME hook in Show refreshes the state on return.
            val onPositiveButton = remember(onDismiss, context) {
                {
                    onDismiss()
                    context.launchAppSettings()
                }
            }
            AxsAlertDialog(
                onDismissRequest = onDismiss,
                titleRes = R.string.axs_account_location_alert_title,
                descriptionRes = R.string.axs_account_location_alert_message,
                confirmTextRes = R.string.axs_account_location_alert_positive_btn,
                dismissTextRes = R.string.axs_account_location_alert_negative_btn,
                onConfirm = onPositiveButton
            )
        }

        // Both buttons only dismiss. Biometrics cannot be turned on from this screen; the dialog
        // only explains this.
        Alert.UnableToEnableBiometrics -> AxsAlertDialog(
            titleRes = R.string.axs_account_biometrics_alert_title,
            descriptionRes = R.string.axs_account_biometrics_alert_message,
            confirmTextRes = R.string.axs_account_biometrics_alert_btn,
            onDismissRequest = onDismiss,
            onConfirm = onDismiss
        )

        null -> Unit
    }
}

/**
 * Stateless with respect to the view model: every effect leaves through onEvent, onNavigate or the
 * other callbacks. This lets Preview call it with only a State.
 */
@Composable
internal fun UI(
    state: State,
    config: AXSAccount.Config? = null,
    onEvent: (Event) -> Unit = {},
    onNavigate: (AccountDirections.() -> (AxsNavHostController) -> Unit) -> Unit = {},
    locationServicesSettingsAvailable: Boolean = true,
    locationPermission: AxsPermissionState = rememberLocationPermissionState(),
    openCookiePreferences: (() -> Unit)? = null,
    goToHelp: (String) -> Unit = {},
    disableBiometrics: () -> Unit = {}
) {
    // Records that the user tapped the location row on this screen. The LaunchedEffect below uses
    // it so that a permission grant only turns location services on after a request made here.
    var permissionRequested by remember { mutableStateOf(false) }
    var alert: Alert? by remember { mutableStateOf<Alert?>(null) }
    val hasPermission = locationPermission.hasPermission
    // Signed-in is defined purely as a non-null profile, and every authorized-only element below
    // keys off this value.
    val isAuthorized = state.profile != null
    // Restarts whenever hasPermission changes. Example: first tap sets permissionRequested to true
    // and launches the system request; granting flips hasPermission to true, and the effect sends
    // ToggleLocationServices(true). A grant made in system settings after the denied dialog takes
    // the same path, because the flag was already set.
    LaunchedEffect(hasPermission) {
        if (permissionRequested && locationPermission.hasPermission) {
            onEvent(Event.ToggleLocationServices(true))
        }
    }
    AxsAccountScreen(
        profile = state.profile,
        close = { onNavigate { close() } },
        background = config?.accountBackgroundGradient,
        goToLogIn = { onNavigate { logIn() } },
        content1 = {
            if (isAuthorized) {
                // The mobile ID card is shown only for a signed-in user, above the quick access
                // section.
                MobileID(onClick = remember(onNavigate) { { onNavigate { mobileId() } } })
            }
            if (isAuthorized) QuickAccessSection(
                state = state,
                navigate = onNavigate,
                paymentsSupported = state.isPaymentSupported,
                payoutsSupported = state.isSellTabEnabled
            )
        },
        content2 = {
            AxsSettingsSection(
                locationServicesSettingsAvailable,
                openCookiePreferences != null,
                LocalAppInfo.current.isAxsApp,
                isAuthorized
            ) {
                // Reads the permission again inside the settings slot; this shadows the outer
                // hasPermission with the same source.
                val hasPermission = locationPermission.hasPermission
                // If permission is already granted, only the flag is set. If it is missing, the
                // first tap launches the system request. After the system has been asked once
                // (permissionRequested is true), the tap shows the LocationPermissionDenied alert
                // instead. The trailing Unit gives the lambda the type () -> Unit.
                val onRequestLocation = remember(locationPermission) {
                    {
                        permissionRequested = true
                        if (!locationPermission.hasPermission) {
                            if (!locationPermission.permissionRequested) {
                                locationPermission.launchPermissionRequest()
                            } else {
                                alert = Alert.LocationPermissionDenied
                            }
                        }
                        Unit
                    }
                }
                // The switch never enables biometrics. Turning it on shows
                // UnableToEnableBiometrics, and turning it off calls disableBiometrics.
                val onBiometrics = remember(disableBiometrics) {
                    { enabled: Boolean ->
                        if (enabled) {
                            alert = Alert.UnableToEnableBiometrics
                        } else {
                            disableBiometrics()
                        }
                    }
                }
                SettingsSectionContent(
                    state = state,
                    showLocationServices = locationServicesSettingsAvailable,
                    sendEvent = onEvent,
                    isUserSignedIn = isAuthorized,
                    locationPermissionEnabled = hasPermission,
                    requestLocationPermission = onRequestLocation,
                    handleCookiePreferences = openCookiePreferences,
                    navigate = onNavigate,
                    changeBiometricAuthState = onBiometrics
                )
            }
        },
        content3 = {
            AxsHelpSection {
                // Help is hidden when helpUrl is null or config explicitly sets
                // helpAndSupportEnabled to false. A null config, or a null flag, keeps the link,
                // because null != false is true.
                HelpSectionContent(
                    helpRoute = state.helpUrl?.takeIf { config?.helpAndSupportEnabled != false },
                    goToAbout = remember(onNavigate) { { onNavigate { about() } } },
                    goToHelp = goToHelp
                )
            }
        },
        signOut = remember { { profile: AXSUserProfile -> alert = Alert.SignOut(profile) } }
    )
    // Remembered without keys; it only writes to the local alert state.
    val onDismissAlert = remember { { alert = null } }
    Alert(alert, onEvent, onDismissAlert)
}

/**
 * Modifier order matters here. The first 16dp padding acts as an outer margin, and clip comes
 * before background and clickable so the tint and ripple both get 8dp corners. The 16x12dp padding
 * after clickable sits inside the touch target. The caller's modifier is appended after this
 * chain.
 */
@Composable
private fun MobileID(modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.onSurface.copy(alpha = .05f))
            .clickable(onClick = onClick)
            .padding(16.dp, 12.dp)
            .semantics { role = Role.Button }
            .then(modifier)
            .testTag("MobileID"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_mobile_id),
            contentDescription = "",
            tint = MaterialTheme.colorScheme.onSurface
        )
        Column(modifier = Modifier.padding(start = 16.dp)) {
            Text(
                text = stringResource(R.string.axs_account_mobile_id_header),
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.testTag("MobileIDText")
            )
            Text(
                text = stringResource(R.string.axs_account_mobile_id_description),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier.testTag("MobileIDSubtext")
            )
        }
        // The weighted spacer takes the remaining width, pushing the chevron to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        Icon(imageVector = Icons.AutoMirrored.Filled.NavigateNext, contentDescription = "")
    }
}

/**
 * The four previews cover light and dark themes for signed-in and signed-out users. The signed-out
 * variants ignore the supplied profile and pass null.
 */
@androidx.compose.ui.tooling.preview.Preview(
    group = GROUP_LIGHT,
    name = VARIANT_AUTHORIZED
)
@Composable
private fun PreviewAuthorizedLight(
    @PreviewParameter(UserProfilePreviewProvider::class) profile: AXSUserProfile
) = Preview(profile, false)

@androidx.compose.ui.tooling.preview.Preview(
    group = GROUP_DARK,
    name = VARIANT_AUTHORIZED
)
@Composable
private fun PreviewAuthorizedDark(
    @PreviewParameter(UserProfilePreviewProvider::class) profile: AXSUserProfile
) = Preview(profile, true)

@androidx.compose.ui.tooling.preview.Preview(
    group = GROUP_LIGHT,
    name = VARIANT_UNAUTHORIZED
)
@Composable
private fun PreviewUnauthorizedLight(
    @PreviewParameter(UserProfilePreviewProvider::class) profile: AXSUserProfile
) = Preview(null, false)

@androidx.compose.ui.tooling.preview.Preview(
    group = GROUP_DARK,
    name = VARIANT_UNAUTHORIZED
)
@Composable
private fun PreviewUnauthorizedDark(
    @PreviewParameter(UserProfilePreviewProvider::class) profile: AXSUserProfile
) = Preview(null, true)

/**
 * Builds State from the profile alone and leaves every UI callback at its no-op default.
 */
@Composable
private fun Preview(userProfile: AXSUserProfile?, darkTheme: Boolean) {
    AxsThemePreview(darkTheme) { UI(State(userProfile)) }
}
