/*
 * Builds the settings part of the account landing screen from caller state and callbacks, and
 * keeps no state of its own. AxsSettingsSection decides whether the titled section appears at all.
 * SettingsSectionContent then emits its menu items in a fixed order, each gated by sign-in status,
 * the app info from LocalAppInfo, or fields of AccountContract.State. Toggles report changes
 * through sendEvent, requestLocationPermission or changeBiometricAuthState. Navigation items pass
 * navigate a function on AccountDirections that picks the route.
 */
package com.belrelia.sdk.account.ui.landing.sections

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.account.R
import com.belrelia.sdk.account.ui.landing.AccountContract
import com.belrelia.sdk.account.ui.landing.AccountDirections
import com.belrelia.sdk.account.ui.landing.components.NavigatableMenuItem
import com.belrelia.sdk.account.ui.landing.components.ToggleableMenuItem
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.providers.LocalAppInfo

/**
 * The flags are independent visibility conditions for the items inside. For example,
 * AxsSettingsSection(false, true) shows the section, AxsSettingsSection(false, false) hides the
 * title and content, and a call with no flags always shows them.
 */
@Composable
internal fun AxsSettingsSection(
    vararg contentPresented: Boolean,
    content: @Composable () -> Unit,
) {
    // Shown when no visibility flags are given or at least one of them is set
    val sectionVisible = contentPresented.isEmpty() || contentPresented.any { it }
    if (sectionVisible) {
        Section(titleRes = R.string.axs_account_menu_section_settings) {
            content()
        }
    }
}

/**
 * The rows appear in this order: location, biometrics, home location, account settings, app
 * settings, cookie preferences, notifications.
 */
@Composable
internal fun SettingsSectionContent(
    state: AccountContract.State,
    showLocationServices: Boolean = true,
    sendEvent: (AccountContract.Event) -> Unit,
    isUserSignedIn: Boolean,
    locationPermissionEnabled: Boolean,
    requestLocationPermission: () -> Unit,
    handleCookiePreferences: (() -> Unit)?,
    navigate: (AccountDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    changeBiometricAuthState: (isEnabled: Boolean) -> Unit,
) {
    // Callers that never offer location services pass false, and the toggle is then left out
    // entirely.
    if (showLocationServices) {
        val locationServicesToggle: Boolean = state.locationData.locationServicesEnabled
        // The switch position comes only from state, so a click changes nothing visually until
        // state reports the new value.
        ToggleableMenuItem(
            modifier = Modifier.testTag("LocationServices"),
            textRes = R.string.axs_account_menu_item_location,
            iconRes = R.drawable.ic_menu_setting_location,
            checked = locationServicesToggle,
            onCheckedChange = { newValue ->
                if (newValue && !locationPermissionEnabled) {
                    requestLocationPermission.invoke()
                } else {
                    sendEvent.invoke(AccountContract.Event.ToggleLocationServices(enabled = newValue))
                }
            },
        )
    }

    // Signed out yields null, which omits the toggle rather than showing it unchecked. Signed in
    // shows the current state value, and each flip goes straight to changeBiometricAuthState.
    val bioAuthMenuItemState: Boolean? = if (isUserSignedIn) state.isBiometricAuthEnabled else null
    bioAuthMenuItemState?.let { bioAuthEnabled ->
        ToggleableMenuItem(
            textRes = R.string.axs_account_menu_item_bio_auth,
            icon = Icons.Default.Fingerprint,
            checked = bioAuthEnabled,
            onCheckedChange = changeBiometricAuthState,
        )
    }

    // Home location and app settings are only offered in the AXS app
    val isAxsApp = LocalAppInfo.current.isAxsApp
    if (isAxsApp) {
        NavigatableMenuItem(
            modifier = Modifier.testTag("HomeLocation").clearAndSetSemantics {
                // This replaces the semantics of the whole item, including the city Text below, so
                // screen readers hear only this string. With no home location, the selected city
                // is left empty, as in the visible text.
                contentDescription = "Home Location. Selected %s, Button, In list"
                    .format(state.locationData.homeLocation?.city.orEmpty())
            },
            resId = R.string.axs_account_menu_item_home_location,
            iconRes = R.drawable.ic_menu_setting_home_location,
            onClick = {
                navigate.invoke { locationSettings() ?: {} }
            },
        ) {
            // The city name is end-aligned and limited to one line. A long name is cut with an
            // ellipsis, and an empty string is shown when there is no home location.
            Text(
                text = state.locationData.homeLocation?.city.orEmpty(),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .weight(1f),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }

    // Account settings need a signed-in user.
    if (isUserSignedIn) {
        NavigatableMenuItem(
            modifier = Modifier.testTag("AccountSettings"),
            resId = R.string.axs_account_menu_item_account_settings,
            iconRes = R.drawable.ic_menu_settings_account,
            onClick = {
                navigate.invoke { accountSettings() }
            },
        )
    }

    // This check is kept apart from the home-location one so that app settings stay listed after
    // account settings. A null appSettings() result falls back to an empty action, as above.
    if (isAxsApp) {
        NavigatableMenuItem(
            modifier = Modifier.testTag("AppSettings"),
            resId = R.string.axs_account_menu_item_app_settings,
            iconRes = R.drawable.ic_menu_settings_app,
            onClick = {
                navigate.invoke { appSettings() ?: {} }
            },
        )
    }

    // The cookie item exists only when a handler is supplied, and its click calls that handler
    // directly instead of going through navigate.
    handleCookiePreferences?.let {
        NavigatableMenuItem(
            modifier = Modifier.testTag("CookiePreferences"),
            resId = R.string.axs_account_app_settings_cookie_prefs,
            iconRes = R.drawable.ic_menu_settings_cookie_prefs,
            onClick = it,
        )
    }

    // Both conditions must hold, so a signed-in user without marketing notifications sees no
    // notification item.
    if (isUserSignedIn && state.marketingNotificationsEnabled) {
        NavigatableMenuItem(
            modifier = Modifier.testTag("NotificationSettings"),
            resId = R.string.axs_account_menu_item_notification_settings,
            iconRes = R.drawable.ic_menu_setting_notification,
            onClick = {
                navigate.invoke { appNotificationSettings() }
            },
        )
    }
}
