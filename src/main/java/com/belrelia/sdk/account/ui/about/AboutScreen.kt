/*
 * Renders the account About screen: a list of legal and info links and the app version, built from
 * the view model's state flows. Show connects the view model's event sink and error effects to the
 * stateless UI. UI waits on the loading and legal-data flows through a loadable scaffold with a
 * retry action. Each link row appears only when its URL is non-blank. When tapped, a row asks the
 * navigator to open that URL, passing the row's label as the name.
 */
package com.belrelia.sdk.account.ui.about

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

import kotlinx.coroutines.flow.collectLatest
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.flowOf
import com.belrelia.sdk.account.R
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.scaffolds.AxsLoadableScreen
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState

/**
 * about screen.
 */
public object AboutScreen : AxsScreen<AboutViewModel> {
    @Composable
    override fun Show(model: AboutViewModel) {
        val state = model.state
        val navigator = LocalNavigator.current
        val bannerState = rememberBannerState()

        // remember(model) keeps the same event lambda across recompositions instead of handing UI
        // a new function each time.
        UI(
            state = state,
            onEvent = remember(model) { model::setEvent },
            bannerState = bannerState,
            navigator = navigator
        )
        // Keyed on Unit, so effects are collected once for as long as this composable stays in
        // composition. collectLatest cancels handling of an older effect when a newer one arrives.
        LaunchedEffect(Unit) {
            model.effect.collectLatest { effect ->
                when (effect) {
                    is AboutContract.Effect.ShowError -> {
                        bannerState.showError(effect.error)
                    }
                }
            }
        }
    }
}

/**
 * Screen to inform the user about the about info for the app.
 */
@Composable
private fun UI(
    state: AboutContract.State,
    onEvent: (AboutContract.Event) -> Unit = {},
    bannerState: AxsBannerState = rememberBannerState(),
    directions: NavDirections = NavDirections(),
    navigator: Navigator = Navigator {}
) {
    ToolbarScreenLayout(
        title = stringResource(R.string.axs_account_about_title),
        state = bannerState,
        onClose = { navigator.invoke(directions.close()) }
    ) {
        // Starts as loading with no data until the flows emit, so the first frame shows the
        // loading state rather than an empty list.
        val isLoading by state.isLoading.collectAsState(initial = true)
        val legalsState by state.data.collectAsState(initial = null)
        // Shared by every link row; the second argument is the row's visible label, passed on as
        // the destination's name.
        val goToUrl: (String, String) -> Unit = { url, name -> navigator.invoke(directions.url(url, name)) }

        // The content lambda receives non-null legal data. onRetry sends Retry, which makes the
        // view model load again.
        AxsLoadableScreen(
            isLoading = isLoading,
            data = legalsState,
            onRetry = { onEvent(AboutContract.Event.Retry) }
        ) { legals ->
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The url overload skips rows whose URL is null or blank, so the list holds only
                // the links the region and legal data provide.
                NavigatableMenuItem(
                    text = stringResource(R.string.axs_account_about_menu_about_axs),
                    url = state.aboutAxsUrl,
                    onClick = goToUrl
                )
                NavigatableMenuItem(
                    text = stringResource(R.string.axs_account_about_menu_terms_conditions),
                    url = legals.termsUrl,
                    onClick = goToUrl
                )
                NavigatableMenuItem(
                    text = stringResource(R.string.axs_account_about_menu_purchase_agreement),
                    url = legals.purchaseAgreementUrl,
                    onClick = goToUrl
                )
                NavigatableMenuItem(
                    text = stringResource(R.string.axs_account_about_menu_privacy_policy),
                    url = legals.privacyUrl,
                    onClick = goToUrl
                )
                if (!legals.accessibilityStatement.isNullOrEmpty()) {
                    NavigatableMenuItem(
                        text = stringResource(R.string.axs_account_about_menu_accessibility_statement),
                        url = legals.accessibilityStatement,
                        onClick = goToUrl
                    )
                }
                NavigatableMenuItem(
                    text = stringResource(R.string.axs_account_about_menu_do_not_sell_info),
                    url = legals.optOutUrl,
                    onClick = goToUrl
                )
                // Do not show Patents for FR region
                if (AXSRegionData.current != AXSRegionData.FR) {
                    NavigatableMenuItem(
                        text = stringResource(R.string.axs_account_about_menu_patents),
                        url = state.patentsUrl,
                        onClick = goToUrl
                    )
                }
                NavigatableMenuItem(
                    text = stringResource(R.string.axs_account_about_menu_imprint),
                    url = legals.imprintUrl,
                    onClick = goToUrl
                )
                // The version row has no click action and is shown whenever the content renders.
                StaticMenuItem(
                    text = stringResource(R.string.axs_account_about_menu_version),
                    value = state.version
                )
            }
        }
    }
}

@Composable
private fun MenuItemDivider() {
    // Inset 16dp on the start side to line up with the row's text padding.
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
    )
}

/**
 * Base clickable row: the label, a weighted spacer that pushes the chevron to the end edge, and
 * the chevron.
 */
@Composable
private fun NavigatableMenuItem(
    text: String,
    onClick: () -> Unit
) {
    MenuItem(
        modifier = Modifier.clickable { onClick() }
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(modifier = Modifier.weight(1f))

        Icon(
            imageVector = Icons.AutoMirrored.Filled.NavigateNext,
            contentDescription = "",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}

/**
 * Overload used by the screen: renders nothing for a null or blank url. Otherwise, a tap passes
 * (url, text) to onClick.
 */
@Composable
private fun NavigatableMenuItem(
    text: String,
    url: String?,
    onClick: (String, String) -> Unit
) {
    // Inside apply, this is the non-null URL, which the click lambda captures.
    url.takeUnless { it.isNullOrBlank() }?.apply {
        NavigatableMenuItem(
            text = text,
            onClick = { onClick(this, text) }
        )
    }
}

@Composable
private fun StaticMenuItem(
    text: String,
    value: String
) {
    MenuItem {
        Text(
            text = text,
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = value,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * The caller's modifier is applied after fillMaxWidth and before padding, so a clickable area
 * covers the whole row, padding included. Every row shares one test tag and is followed by a
 * divider, the last row too.
 */
@Composable
private fun MenuItem(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .padding(16.dp)
            .testTag("AboutScreenItems"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        content = content
    )
    MenuItemDivider()
}

/**
 * Feeds fixed flows: loading false and a default AXSLegalData. Link rows therefore appear only for
 * non-blank defaults and region URLs; the default no-op navigator ignores taps.
 */
@Preview("AboutScreen Light", apiLevel = 33)
@Composable
private fun PreviewLight() {
    AxsThemePreview {
        UI(
            state = AboutContract.State(
                isLoading = flowOf(false),
                data = flowOf(AXSLegalData()),
                version = "8.0.0(100)"
            )
        )
    }
}

/**
 * Uses the same fixed state as PreviewLight.
 */
@Preview("AboutScreen Dark", apiLevel = 33)
@Composable
private fun PreviewDark() {
    AxsThemePreview {
        UI(
            state = AboutContract.State(
                isLoading = flowOf(false),
                data = flowOf(AXSLegalData()),
                version = "8.0.0(100)"
            )
        )
    }
}
