/*
 * Renders the fan-account dashboard screen and routes its clicks to navigation, the browser or the
 * view model. FADashboardScreen.Show collects the view model's state and hands it to the stateless
 * UI function. Show also passes callbacks that navigate to an in-app fan-account web page, open a
 * URL in the browser, or send an event. UI lays out the configured options and help links inside
 * AxsAccountScreen and owns the sign-out and delete-account dialogs; confirming either one sends
 * LogOut. The view model answers with a Close effect, which Show turns into navigateUp.
 */
package com.belrelia.sdk.fa.dashboard.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.account.AXSFanAccountUI
import com.belrelia.sdk.account.account
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.utils.launchInBrowser
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.account.AXSAccount
import com.belrelia.sdk.account.ui.landing.components.AxsNavigatableMenuItem
import com.belrelia.sdk.account.ui.landing.layouts.AxsAccountScreen
import com.belrelia.sdk.account.ui.landing.sections.AxsHelpSection
import com.belrelia.sdk.account.ui.landing.sections.AxsSettingsSection
import com.belrelia.sdk.auth.UserProfilePreviewProvider
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.shared.AxsDeleteAccountDialog
import com.belrelia.sdk.auth.ui.shared.AxsSignOutDialog
import com.belrelia.sdk.fa.dashboard.AXSDashboardOption
import com.belrelia.sdk.fa.dashboard.AXSDashboardOptionIcon
import com.belrelia.sdk.fa.dashboard.R
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.theme.AxsThemePreview

internal object FADashboardScreen : AxsScreen<FADashboardViewModel> {

    @Composable
    override fun Show(model: FADashboardViewModel) {

        // The navigation controller and Android context come from composition locals so the
        // callbacks built below can act on them.
        val navController = localNavController.current
        val context = LocalContext.current

        val state by model.state.collectAsState()

        // Account configuration comes from the SDK singleton, not from the view model; UI only
        // reads its background gradient.
        val config = AXSSdk
            .account
            .config

        // onUrl leaves the app for an external browser, while openDashboard stays in the app by
        // navigating to the FanAccount page with the given URL and title.
        UI(
            state = state,
            config = config,
            onEvent = model::setEvent,
            onBack = {
                navController.navigateUp()
            },
            onUrl = {
                context.launchInBrowser(Uri.parse(it))
            },
            openDashboard = { url, title ->
                navController.navigate(
                    AXSFanAccountUI.FanAccount(
                        url = url,
                        title = title
                    )
                )
            }
        )

        // Keyed on Unit, so collection starts once when Show enters composition, is not restarted
        // on recomposition, and stops when Show leaves.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    // Close is the only effect and is sent once logout has finished, so this pops
                    // the dashboard.
                    FADashboardContract.Effect.Close -> {
                        navController.navigateUp()
                    }
                }
            }
        }
    }
}

/**
 * Holds no state except the two dialog flags, so previews can call it with defaults: a null config
 * leaves the default background and every callback is a no-op.
 */
@Composable
internal fun UI(
    state: FADashboardContract.State,
    config: AXSAccount.Config? = null,
    onEvent: (FADashboardContract.Event) -> Unit = {},
    onUrl: (String) -> Unit = {},
    openDashboard: (String, String) -> Unit = { _, _ -> },
    onBack: () -> Unit = {}
) {
    // Dialog visibility lives in remember rather than in the view model, so it resets to hidden
    // after a configuration change or when UI leaves composition.
    var deleteAccountDialogVisible by remember { mutableStateOf(false) }
    val signOutDialogVisible = remember { mutableStateOf(false) }

    // content1 holds the configured dashboard options and content2 the legal links; the
    // delete-account link is placed in the sign-out slot.
    AxsAccountScreen(
        profile = state.user,
        close = onBack,
        background = config?.accountBackgroundGradient,
        content1 = {
            SettingsSection(
                options = state.options,
                openDashboard = openDashboard
            )
        },
        content2 = {
            HelpSection(
                legals = state.legals,
                regionData = state.regionData,
                // Help links are opened through the dashboard callback without a title
                openUrl = { openDashboard(it, "") },
            )
        },
        signOutContent = { DeleteAccountSection { deleteAccountDialogVisible = true } },
        signOut = { signOutDialogVisible.value = true }
    )

    // Confirming opens the URL the dialog supplies in the browser and then sends LogOut; the flag
    // is cleared only by onDismiss.
    if (deleteAccountDialogVisible)
        AxsDeleteAccountDialog(
            onConfirm = {
                onUrl(it)
                onEvent(FADashboardContract.Event.LogOut)
            },
            onDismiss = { deleteAccountDialogVisible = false }
        )

    if (signOutDialogVisible.value) {
        // Confirming sends LogOut without changing the flag here; the screen closes once the
        // resulting Close effect is handled.
        AxsSignOutDialog(state.user, onConfirm = { onEvent(FADashboardContract.Event.LogOut) }, onDismiss = { signOutDialogVisible.value = false })
    }
}

@Composable
private fun SettingsSection(
    options: List<FADashboardContract.Option>,
    openDashboard: (url: String, title: String) -> Unit
) {
    // With no options, the whole AxsSettingsSection is left out rather than shown empty.
    if (options.isNotEmpty())
        AxsSettingsSection {
            options.forEach {
                // The click opens it.url, the skin-tagged URL built by the view model rather than
                // dashboardOption.url, and the option title also becomes the page title.
                AxsNavigatableMenuItem(
                    text = it.dashboardOption.title,
                    iconRes = it.dashboardOption.icon.icon,
                    iconSize = 32.dp,
                    onClick = { openDashboard(it.url, it.dashboardOption.title) },
                )
            }
        }
}

@Composable
private fun HelpSection(legals: AXSLegalData?, regionData: AXSRegionData, openUrl: (String) -> Unit) {
    // Items keep a fixed order: terms, purchase agreement, privacy policy, patents. With legals
    // null, only the patents item can appear, and only outside FR.
    AxsHelpSection {
        legals?.termsUrl?.let {
            AxsNavigatableMenuItem(
                text = stringResource(R.string.axs_account_fa_dashboard_menu_item_terms),
                icon = Icons.Default.Info,
                onClick = { openUrl(it) },
            )
        }
        // The purchase agreement is only shown for the FR region, patents for all others
        if (AXSRegionData.current == AXSRegionData.FR) {
            legals?.purchaseAgreementUrl?.let {
                AxsNavigatableMenuItem(
                    text = stringResource(R.string.axs_account_fa_dashboard_menu_item_purchase_agreement),
                    icon = Icons.Default.Info,
                    onClick = { openUrl(it) },
                )
            }
        }
        legals?.privacyUrl?.let {
            AxsNavigatableMenuItem(
                text = stringResource(R.string.axs_account_fa_dashboard_menu_item_privacy_policy),
                icon = Icons.AutoMirrored.Filled.Help,
                onClick = { openUrl(it) },
            )
        }
        // The region test reads AXSRegionData.current at composition time, while the link itself
        // comes from the regionData argument.
        if (AXSRegionData.current != AXSRegionData.FR) {
            AxsNavigatableMenuItem(
                text = stringResource(R.string.axs_account_fa_dashboard_menu_item_patents),
                icon = Icons.Default.Info,
                onClick = { openUrl(regionData.patentsUrl) },
            )
        }
    }
}

/**
 * Defined on ColumnScope so the label can centre itself with align inside the sign-out slot's
 * column.
 */
@Composable
private fun ColumnScope.DeleteAccountSection(onClick: () -> Unit) {
    Text(
        text = stringResource(R.string.axs_account_fa_dashboard_menu_item_delete_account),
        modifier = Modifier.align(Alignment.CenterHorizontally).clickable { onClick() },
        fontSize = 14.sp,
        style = MaterialTheme.typography.labelLarge
    )
}

/**
 * Sample state with two options and empty URLs; all callbacks keep their no-op defaults, so clicks
 * do nothing.
 */
@Composable
@Preview(name = "Portrait", showBackground = true)
private fun PreviewLight(
    @PreviewParameter(provider = UserProfilePreviewProvider::class) profile: AXSUserProfile
) {
    AxsThemePreview {
        val options = listOf(
            FADashboardContract.Option(
                AXSDashboardOption(title = "Passes", icon = AXSDashboardOptionIcon.ManageTickets, url = ""),
                url = ""
            ),
            FADashboardContract.Option(
                AXSDashboardOption(title =  "Offers", icon = AXSDashboardOptionIcon.Offers, url = ""),
                url = ""
            ),
        )
        UI(
            state = FADashboardContract.State(
                user = profile,
                options = options,
                regionData = AXSRegionData.current
            ),
        )
    }
}

@Composable
@Preview(name = "Portrait", showBackground = true)
private fun PreviewDark(
    @PreviewParameter(provider = UserProfilePreviewProvider::class) profile: AXSUserProfile
) {
    // Same sample state as PreviewLight, rendered in the dark theme.
    AxsThemePreview(darkTheme = true) {
        val options = listOf(
            FADashboardContract.Option(
                AXSDashboardOption(title = "Passes", icon = AXSDashboardOptionIcon.ManageTickets, url = ""),
                url = ""
            ),
            FADashboardContract.Option(
                AXSDashboardOption(title =  "Offers", icon = AXSDashboardOptionIcon.Offers, url = ""),
                url = ""
            ),
        )
        UI(
            state = FADashboardContract.State(
                user = profile,
                options = options,
                regionData = AXSRegionData.current
            ),
        )
    }
}
