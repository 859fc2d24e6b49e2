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
 * Each vararg flag says whether one item of the section will appear, so an empty section is not
 * drawn.
 */
@Composable
internal fun AxsSettingsSection(
    vararg contentPresented: Boolean,
    content: @Composable () -> Unit,
) {
    // Shown when no visibility flags are given or at least one of them is set
    val sectionVisible = contentPresented.isEmpty() || contentPresented.any { it }
    if (sectionVisible) {
        Section(title = R.string.axs_account_menu_section_settings) {
            content()
        }
    }
}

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
    if (showLocationServices) {
        // The switch shows the value held in state, not a local value, so it changes only through
        // events.
        val locationServicesToggle: Boolean = state.locationData.locationServicesEnabled
        ToggleableMenuItem(
            modifier = Modifier.testTag("LocationServices"),
            titleId = R.string.axs_account_menu_item_location,
            iconPlaceholderResId = R.drawable.ic_menu_setting_location,
            state = locationServicesToggle,
            onSwitchChanged = { newValue ->
                if (newValue && !locationPermissionEnabled) {
                    // Turning the switch on without permission only asks for it and sends no
                    // event, so the switch keeps showing the stored value until the state changes.
                    // Turning it off always sends the event.
                    requestLocationPermission.invoke()
                } else {
                    sendEvent.invoke(AccountContract.Event.ToggleLocationServices(state = newValue))
                }
            },
        )
    }

    // Null when signed out, so the biometric item is left out entirely rather than shown as off.
    val bioAuthMenuItemState: Boolean? = if (isUserSignedIn) state.biometricAuthEnabled else null
    bioAuthMenuItemState?.let { bioAuthEnabled ->
        ToggleableMenuItem(
            titleId = R.string.axs_account_menu_item_bio_auth,
            iconPlaceholderVector = Icons.Default.Fingerprint,
            state = bioAuthEnabled,
            onSwitchChanged = changeBiometricAuthState,
        )
    }

    // Home location and app settings are only offered in the AXS app
    val isAxsApp = LocalAppInfo.current.isAxsApp()
    if (isAxsApp) {
        NavigatableMenuItem(
            itemModifier = Modifier.testTag("HomeLocation").clearAndSetSemantics {
                // This replaces the semantics of the whole item, including the city Text below, so
                // screen readers hear only this string. With no home location, %s formats null as
                // the text "null".
                contentDescription = "Home Location. Selected %s, Button, In list"
                    .format(state.locationData.homeLocation?.city)
            },
            itemTextId = R.string.axs_account_menu_item_home_location,
            iconPlaceholderResId = R.drawable.ic_menu_setting_home_location,
            itemClicked = {
                navigate.invoke { locationSettings() }
            },
        ) {
            // Shows an empty string when there is no city. weight(1f) gives the city the space
            // left in the row, and it is cut to one line with an ellipsis.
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

    if (isUserSignedIn) {
        NavigatableMenuItem(
            itemModifier = Modifier.testTag("AccountSettings"),
            itemTextId = R.string.axs_account_menu_item_account_settings,
            iconPlaceholderResId = R.drawable.ic_menu_settings_account,
            itemClicked = {
                navigate.invoke { accountSettings() }
            },
        )
    }

    if (isAxsApp) {
        NavigatableMenuItem(
            itemModifier = Modifier.testTag("AppSettings"),
            itemTextId = R.string.axs_account_menu_item_app_settings,
            iconPlaceholderResId = R.drawable.ic_menu_settings_app,
            itemClicked = {
                navigate.invoke { appSettings() }
            },
        )
    }

    // Shown only when the caller supplies a handler, which becomes the click action directly.
    handleCookiePreferences?.let {
        NavigatableMenuItem(
            itemModifier = Modifier.testTag("CookiePreferences"),
            itemTextId = R.string.axs_account_app_settings_cookie_prefs,
            iconPlaceholderResId = R.drawable.ic_menu_settings_cookie_prefs,
            itemClicked = it,
        )
    }

    // Needs both a signed-in user and support for marketing notifications.
    if (isUserSignedIn && state.marketingNotificationsSupported) {
        NavigatableMenuItem(
            itemModifier = Modifier.testTag("NotificationSettings"),
            itemTextId = R.string.axs_account_menu_item_notification_settings,
            iconPlaceholderResId = R.drawable.ic_menu_setting_notification,
            itemClicked = {
                navigate.invoke { appNotificationSettings() }
            },
        )
    }
}
