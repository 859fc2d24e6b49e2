/*
 * Draws the app settings screen with two radio groups, one for appearance (auto, light, dark) and
 * one for distance unit (miles, kilometres). Each row is marked selected when it matches the value
 * collected from the state's flows. AppSettingsScreen binds the Koin view model, navigation and
 * analytics to the stateless UI function, which takes plain callbacks so previews can call it with
 * defaults. Distance rows send SetDistanceUnit events straight to the model, while theme rows go
 * through changeTheme, which logs the change before sending SetAppearance.
 */
package com.belrelia.sdk.account.ui.settings.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.belrelia.sdk.account.analytics.AccountAnalytics
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import org.koin.compose.koinInject
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.account.R
import com.belrelia.sdk.shared.models.AXSDistanceUnit
import com.belrelia.sdk.ui.providers.AXSAppearance
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.inputs.AxsRadioButton

internal object AppSettingsScreen : AxsScreen<AppSettingsViewModel> {

    @Composable
    override fun Show(model: AppSettingsViewModel) {
        val state by model.state.collectAsState()
        val navController = localNavController.current
        val analytics = koinInject<AccountAnalytics>()
        UI(
            state = state,
            sendEvent = remember(model) { model::setEvent },
            changeTheme = remember(analytics, state, model) {
                { newTheme: AXSAppearance ->
                    analytics.appearanceChanged(state.appearance.value, newTheme)
                    model.setEvent(AppSettingsContract.Event.SetAppearance(newTheme))
                }
            },
            onBack = remember(navController) {
                {
                    // Closing the toolbar only pops the navigation stack; no event reaches the
                    // model.
                    navController.navigateUp()
                }
            },
        )
    }
}

/**
 * App settings screen.
 *
 * @param state App settings [AppSettingsContract.State]
 * @param sendEvent Action emitter for model (used primarily for interaction)
 * @param changeTheme Emits direct appearance change
 * @param onBack Called when toolbar icon is pressed
 */
@Composable
internal fun UI(
    state: AppSettingsContract.State,
    sendEvent: (AppSettingsContract.Event) -> Unit = {},
    changeTheme: (AXSAppearance) -> Unit = {},
    onBack: () -> Unit = {},
) = ToolbarScreenLayout(
    modifier = Modifier.testTag("AppSettingsToolbar"),
    title = stringResource(R.string.axs_account_app_settings_title),
    onClose = onBack
) {
    // Theme rows call changeTheme instead of sendEvent, so appearance changes pass through the
    // screen's analytics logging; distance rows below send their events directly.
    SettingsGroup(stringResource(R.string.axs_account_app_settings_theme_header)) {
        val appearance by state.appearance.collectAsState()
        ThemeOption(
            value = AXSAppearance.Auto,
            text = stringResource(R.string.axs_account_app_settings_theme_auto),
            current = appearance,
            modifier = Modifier.testTag("AutomaticTheme"),
            onSelect = changeTheme
        )
        ThemeOption(
            value = AXSAppearance.Light,
            text = stringResource(R.string.axs_account_app_settings_theme_light),
            current = appearance,
            modifier = Modifier.testTag("LightTheme"),
            onSelect = changeTheme
        )
        ThemeOption(
            value = AXSAppearance.Dark,
            text = stringResource(R.string.axs_account_app_settings_theme_dark),
            current = appearance,
            modifier = Modifier.testTag("DarkTheme"),
            onSelect = changeTheme
        )
    }
    SettingsGroup(stringResource(R.string.axs_account_app_settings_distance_header)) {
        val distanceUnit by state.distanceUnit.collectAsState()
        DistanceOption(
            value = AXSDistanceUnit.Mile,
            text = stringResource(R.string.axs_account_app_settings_distance_miles),
            current = distanceUnit,
            modifier = Modifier.testTag("MilesDistance"),
            onEvent = sendEvent
        )
        DistanceOption(
            value = AXSDistanceUnit.Kilometre,
            text = stringResource(R.string.axs_account_app_settings_distance_km),
            current = distanceUnit,
            modifier = Modifier.testTag("KilometersDistance"),
            onEvent = sendEvent
        )
    }
}

/**
 * A null current value leaves the row unselected; only a row whose value equals current is
 * checked.
 */
@Composable
internal fun ThemeOption(
    value: AXSAppearance,
    text: String,
    current: AXSAppearance?,
    modifier: Modifier = Modifier,
    onSelect: (AXSAppearance) -> Unit = {},
) = Option(
    selected = current == value,
    text = text,
    modifier = modifier,
    onClick = { onSelect(value) }
)

/**
 * Unlike ThemeOption, this builds the SetDistanceUnit event itself, so the caller passes the
 * model's raw event sink.
 */
@Composable
internal fun DistanceOption(
    value: com.belrelia.sdk.shared.models.AXSDistanceUnit,
    text: String,
    current: com.belrelia.sdk.shared.models.AXSDistanceUnit?,
    modifier: Modifier = Modifier,
    onEvent: (AppSettingsContract.Event) -> Unit = {},
) = Option(
    selected = current == value,
    text = text,
    modifier = modifier,
    onClick = { onEvent(AppSettingsContract.Event.SetDistanceUnit(value)) }
)

/**
 * Shared radio row for both groups; ThemeOption or DistanceOption decides whether it is selected,
 * and this row only forwards taps.
 */
@Composable
private fun Option(
    selected: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) = AxsRadioButton(selected = selected, modifier = modifier, onClick = onClick) {
    Text(text = text, style = MaterialTheme.typography.bodyLarge)
}

/**
 * Emits the header and the rows as siblings in the surrounding layout rather than wrapping them in
 * a container; the heading semantics let accessibility services treat the title as a section
 * heading.
 */
@Composable
private fun SettingsGroup(text: String, content: @Composable () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 20.dp)
            .semantics { heading() },
        style = MaterialTheme.typography.titleMedium
    )
    content()
}

/**
 * Both previews use a default State and no-op callbacks, so they show whatever appearance and
 * distance unit the State defaults produce.
 */
@Preview
@Composable
private fun PreviewLight() = AxsThemePreview {
    UI(
        state = AppSettingsContract.State(),
        sendEvent = {},
        changeTheme = {},
        onBack = {}
    )
}

@Preview
@Composable
private fun PreviewDark() = AxsThemePreview(darkTheme = true) {
    UI(
        state = AppSettingsContract.State(),
        sendEvent = {},
        changeTheme = {},
        onBack = {}
    )
}
