/*
 * Builds the your-events screen, which shows the user's orders in upcoming, transferred and past
 * tabs inside a pager with swipe refresh, together with a settings menu, status banners, dialogs
 * and an offline barcode sheet. YourEventsScreen.Show collects the view model's state and gets
 * navigation, analytics and the menu provider from Koin. It passes all of these into UI and reacts
 * to view model effects by scrolling the pager or opening a modal. The banner is picked from
 * state.banner by showBanner, which reruns whenever the banner or the offline barcodes change.
 * User actions go back to the view model as YourEventsContract.Event values through setEvent. A
 * local modal state decides which dialog is open: menu items and effects set it, and dialogs clear
 * it. The remaining composables draw the list pages, cards, empty and loading placeholders, and
 * previews.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.analytics.YourEventsAnalytics
import com.belrelia.sdk.tickets.ui.YourEventsContract.Effect
import com.belrelia.sdk.tickets.ui.YourEventsContract.Event
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavigator
import com.belrelia.sdk.ui.providers.localAppInfo
import com.belrelia.sdk.ui.providers.localBottomSheet
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.koinInject
import android.content.Context
import android.net.Uri
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.belrelia.sdk.auth.ui.shared.AxsDeleteAccountDialog
import com.belrelia.sdk.auth.ui.shared.AxsSignOutDialog
import com.belrelia.sdk.covid.ui.AxsCovidAlert
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.providers.BottomSheetProvider
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import com.belrelia.sdk.utils.tryOrNull
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.scaffolds.AxsSwipeRefresh
import com.belrelia.sdk.ui.utils.flushFocus
import com.belrelia.sdk.ui.widgets.AxsAlertDialog
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.tickets.managers.FlashUserBarcode
import com.belrelia.sdk.tickets.ui.mobileid.AxsMobileId
import com.belrelia.sdk.ui.scaffolds.AxsToolbar
import java.time.LocalDateTime
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.ui.widgets.LinkText
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.ui.providers.LocalAppInfo
import com.belrelia.sdk.ui.theme.isLightTheme
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import com.belrelia.sdk.events.ui.shared.AxsEventTag
import com.belrelia.sdk.tickets.ui.shared.AxsOrderDate
import com.belrelia.sdk.tickets.ui.shared.AxsOrderImage
import com.belrelia.sdk.tickets.ui.shared.AxsRefundTag
import com.belrelia.sdk.ui.modifiers.shimmer
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import com.belrelia.sdk.ui.theme.AxsColors
import androidx.compose.material3.HorizontalDivider
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.tickets.TicketsPreviewProvider
import com.belrelia.sdk.tickets.TicketsPreviewWrapper
import com.belrelia.sdk.ui.theme.AxsThemePreview
import androidx.compose.runtime.MutableState
import android.graphics.Bitmap
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/**
 * Screen entry for YourEventsViewModel. All of its content is composed inside Authorized, which
 * receives the model's authEntryHandler.
 */
internal object YourEventsScreen : AxsScreen<YourEventsViewModel> {

    /**
     * Connects the view model to UI and Modal. The pager, banner and modal state are remembered
     * here so that the effect collector below can drive them.
     */
    @Composable
    override fun Show(model: YourEventsViewModel) {
        Authorized(handler = model.authEntryHandler) {

            // Collected with collectAsStateWithLifecycle, so state updates are only gathered while
            // the lifecycle is at least STARTED. Each new state recomposes everything below.
            val state by model.state.collectAsStateWithLifecycle()

            val appInfo = localAppInfo.current
            // Used twice: it is passed as isAxsUser, and it decides whether the find-more-events
            // callback exists at all.
            val isAxsApp = appInfo.isAxsApp

            val navigator = localNavigator.current

            // Analytics is only reached from onTabChanged below, where each tab view is reported
            // before the view model hears of it.
            val analytics = koinInject<YourEventsAnalytics>()
            // The router turns the direction lambdas from UI, Modal and the menu into routes that
            // navigator then opens.
            val router = koinInject<YourEventsDirections>()
            val context = LocalContext.current

            val menuProvider = koinInject<YourEventsMenuProvider>()

            // Holds which dialog is open, with null meaning none. Menu actions and effects set it,
            // and each dialog's onDismiss or the DismissOfflineBarcode effect sets it back to
            // null.
            val modalState = remember { mutableStateOf<Modal?>(null) }

            // The order of the titles sets the page indices: 0 is upcoming, 1 is transferred, 2 is
            // past. The effect handler below scrolls by those same numbers, so reordering the list
            // breaks it.
            val tabs = listOf(
                stringResource(R.string.axs_tickets_your_events_tab_upcoming),
                stringResource(R.string.axs_tickets_your_events_tab_transferred),
                stringResource(R.string.axs_tickets_your_events_tab_past),
            )

            // The page count is read from tabs through a lambda, so with the three titles above
            // the pager has three pages.
            val pagerState = rememberPagerState(pageCount = { tabs.size })
            val bannerState = rememberBannerState()
            val bottomSheet = localBottomSheet.current

            // onFindMoreEvents is null outside the AXS app, which lets the page leave out its
            // find-events button. Tab changes are first logged with the tab title and the third
            // argument, then sent as ChangeTab(index).
            UI(
                state = state,
                isAxsUser = isAxsApp,
                onEvent = model::setEvent,
                pages = tabs,
                bannerState = bannerState,
                content = {
                    menuProvider.YourEventsMenu(
                        createSdkMenu(
                            context,
                            state.user.legals,
                            state.user.regionData,
                            { url, title -> navigator(router.url(url, title)) },
                            { modalState.value = Modal.SignOut },
                            { modalState.value = Modal.DeleteAccount },
                        )
                    )
                },
                onNavigate = { action -> navigator(action(router)) },
                pagerState = pagerState,
                onFindMoreEvents = if (isAxsApp) ({ model.setEvent(Event.FindMoreEvents) }) else null,
                onTabChanged = { index, tab, position ->
                    analytics.tabViewed(tab, position)
                    model.setEvent(Event.ChangeTab(index))
                },
            )

            // Recomposes with modalState.value, so setting that state is enough to open or close a
            // dialog. onNavigate resolves each route lambda against the router before navigating.
            Modal(
                modal = modalState.value,
                user = state.user,
                onNavigate = { route -> navigator(route(router)) },
                onEvent = model::setEvent,
                onDismiss = { modalState.value = null }
            )

            // showBanner reads the state captured when this effect started. Keying on both the
            // banner and the barcode list makes it run again with fresh data whenever either
            // changes.
            LaunchedEffect(state.banner, state.offlineBarcode.userBarcodes) {
                showBanner(context, bannerState, model, bottomSheet, state)
            }

            // The Unit key keeps one collector alive for as long as this composition lasts.
            // Recompositions do not restart it, so no effect is collected twice.
            LaunchedEffect(key1 = Unit) {
                model.effect.collect {
                    when(it) {
                        // Page 0 is the upcoming tab, given the order of tabs above.
                        Effect.ShowUpcomingEvents -> pagerState.scrollToPage(0)
                        // Page 1 is the transferred tab.
                        Effect.ShowTransfers -> pagerState.scrollToPage(1)
                        is Effect.ShowCovidAlert -> {
                            // The alert keeps the user carried by the effect, which Modal later
                            // sends back in SaveCovidAgreement.
                            modalState.value = Modal.CovidAlert(user = it.user)
                        }

                        // Clears modalState whatever dialog is open at that moment, not only a
                        // barcode one.
                        Effect.DismissOfflineBarcode -> modalState.value = null
                    }
                }
            }
        }
    }
}

// Shows the banner that matches the current state, or hides it when there is none.
private fun showBanner(
    context: Context,
    bannerState: AxsBannerState,
    model: YourEventsViewModel,
    bottomSheet: BottomSheetProvider,
    state: YourEventsContract.State
) {
    // The when covers every banner case plus null, so each state change either replaces the shown
    // banner or hides it.
    when (val banner = state.banner) {
        is YourEventsContract.Banner.DonateSuccess -> bannerState.show(
            AxsBannerData.AutoDismissable(BannerColorType.Success, AnnotatedString.Builder().apply {
                // The bold header comes first and a plain space separates it from the message.
                withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                    append(context.getString(R.string.axs_tickets_order_details_alert_banner_success_header))
                }
                append(" ")
                // A null message falls back to the default donate-success text.
                append(
                    banner.message
                        ?: context.getString(R.string.axs_tickets_order_details_alert_banner_donate_success_message)
                )
            }.toAnnotatedString(), dismissTime = 10_000, {
                // Dismissing sends DismissBanner with this exact banner instance, so the view
                // model can tell which banner was closed.
                model.setEvent(YourEventsContract.Event.DismissBanner(banner))
            })
        )
        is YourEventsContract.Banner.OrderHistoryFailed -> {
            // One lambda opens the bottom sheet with OfflineBarcodeContent for the captured state.
            // It is shared by the banner's action button and the automatic opening below.
            val showBarcode = {
                bottomSheet.show {
                    OfflineBarcodeContent(state, model)(this)
                }
            }
            // When offline barcodes are supported, the error banner gets an action button that
            // opens the sheet. Otherwise it is a non-closeable error banner with no button.
            when (banner.offlineBarcodeSupported) {
                true -> bannerState.show(AxsBannerData.Action(
                    BannerColorType.Error,
                    context.getString(R.string.axs_tickets_your_events_loading_error),
                    context.getString(R.string.axs_tickets_your_events_loading_view_id),
                    showBarcode,
                ))
                else -> bannerState.show(AxsBannerData.NonCloseable(
                    BannerColorType.Error,
                    context.getString(R.string.axs_tickets_your_events_loading_error),
                ))
            }
            // This runs whichever banner was shown, so an error raised on this screen also pops
            // the barcode sheet open right away.
            if (banner.loadedFromCurrentScreen) showBarcode()
        }
        is YourEventsContract.Banner.TransferClaimPending -> bannerState.show(
            AxsBannerData.Closeable(BannerColorType.Warning, AnnotatedString.Builder().apply {
                // The text is put together as part1, a space, the bold ticket count, a space, then
                // part2.
                append(context.getString(R.string.axs_tickets_order_details_alert_banner_pending_transfer_claim_part1))
                append(" ")
                withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                    // The count is passed twice: once to pick the plural form and once as the
                    // format argument. For example, 2 picks the plural form for 2 and fills in
                    // "2".
                    append(context.resources.getQuantityString(
                        R.plurals.axs_tickets_shared_tickets_format,
                        banner.availableTicketsCount,
                        banner.availableTicketsCount,
                    ))
                }
                append(" ")
                // In the JP region, part2 takes no argument. In every other region it is formatted
                // with the claim owner's first name.
                append(when (AXSRegionData.current) {
                    AXSRegionData.JP -> context.getString(R.string.axs_tickets_order_details_alert_banner_pending_transfer_claim_part2)
                    else -> context.getString(R.string.axs_tickets_order_details_alert_banner_pending_transfer_claim_part2, banner.claim.ownerFirstName)
                })
            }.toAnnotatedString(), ) {
                // The close callback sends DismissBanner for this banner.
                model.setEvent(YourEventsContract.Event.DismissBanner(banner))
            })
        is YourEventsContract.Banner.TransferClaimFinished -> when {
            // In the JP region the banner shows only the part1 text and the button, with no ticket
            // count.
            AXSRegionData.current == AXSRegionData.JP -> bannerState.show(
                AxsBannerData.Action(
                    BannerColorType.SuccessAlt,
                    context.getString(R.string.axs_tickets_order_details_alert_banner_finished_transfer_claim_part1),
                    context.getString(R.string.axs_tickets_order_details_alert_banner_finished_transfer_claim_btn),
                    onButtonClick = { model.setEvent(YourEventsContract.Event.DismissBanner(banner)) })
            )
            else -> bannerState.show(
                AxsBannerData.Action(BannerColorType.SuccessAlt, AnnotatedString.Builder().apply {
                    append(context.getString(R.string.axs_tickets_order_details_alert_banner_finished_transfer_claim_part1))
                    append(" ")
                    withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                        // The plural text is lowercased with Kotlin's lowercase(), which does not
                        // depend on the device locale, so it reads as one phrase inside the
                        // sentence.
                        append(context.resources
                            .getQuantityString(R.plurals.axs_tickets_shared_tickets_format, banner.ticketsCount, banner.ticketsCount)
                            .lowercase())
                    }
                    append(context.getString(R.string.axs_tickets_order_details_alert_banner_finished_transfer_claim_part2))
                }.toAnnotatedString(),
                    context.getString(R.string.axs_tickets_order_details_alert_banner_finished_transfer_claim_btn),
                    onButtonClick = { model.setEvent(YourEventsContract.Event.DismissBanner(banner)) })
            )
        }
        // With no banner in state, any banner currently shown is hidden.
        null -> bannerState.hide()
    }
}

/**
 * Draws the dialog for the current Modal value and draws nothing for null. Confirm actions call
 * onDismiss first, so the dialog closes before the event goes to the view model.
 */
@Composable
private fun Modal(
    modal: Modal?,
    user: YourEventsContract.User,
    onNavigate: (YourEventsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    onEvent: (YourEventsContract.Event) -> Unit,
    onDismiss: () -> Unit
) {
    // The context is read during composition because the delete-account callback needs it later to
    // open the browser.
    val context = LocalContext.current
    when(modal) {
        // user.user must be non-null when SignOut is chosen, because the !! throws otherwise.
        Modal.SignOut -> AxsSignOutDialog(user.user!!,
            onConfirm = {
                onDismiss()
                onEvent(YourEventsContract.Event.SignOut)
            },
            onDismiss = { onDismiss() })
        // On confirm, the dialog is closed and the user signed out. Then the URL the dialog
        // returns is parsed and opened in the browser, wrapped in context.tryOrNull.
        Modal.DeleteAccount -> AxsDeleteAccountDialog(
            onConfirm = { url ->
                onDismiss()
                onEvent(YourEventsContract.Event.SignOut)
                context.tryOrNull { launchInBrowser(Uri.parse(url)) }
            },
            onDismiss = { onDismiss() })
        is Modal.CovidAlert -> {
            // Links open through the directions url route. Agreeing sends SaveCovidAgreement with
            // the user the modal was created for, not the user from the current state.
            AxsCovidAlert(
                user.legals,
                openUrl = {
                    onNavigate {
                        url(it)
                    }
                },
                onAgree = { onEvent(YourEventsContract.Event.SaveCovidAgreement(modal.user))}
            )
        }
        else -> {}
    }
}

// Lays out the your-events tabs inside a swipe refresh, shows the registration
// alert and keeps focus and tab-change reporting in step with the pager.
@Composable
internal fun UI(
    state: YourEventsContract.State,
    isAxsUser: Boolean,
    onEvent: (YourEventsContract.Event) -> Unit = {},
    pages: List<String> = emptyList(),
    bannerState: AxsBannerState = rememberBannerState(),
    content: @Composable () -> Unit = {},
    onNavigate: (YourEventsDirections.() -> (AxsNavHostController) -> Unit) -> Unit = {},
    pagerState: PagerState = rememberPagerState { pages.size },
    onBack: (() -> Unit)? = null,
    onTabChanged: (tabIndex: Int, title: String, previousPage: Int) -> Unit = { _, _, _ -> },
    onFindMoreEvents: (() -> Unit)? = null,
) {
    // Holds the page index handed to tabChanged, starting at 0. The focus effect at the end
    // watches it.
    val currentPage = remember { mutableIntStateOf(0) }
    // One FocusRequester per page. It is remembered without a key, so the list keeps the size
    // pages had at first composition.
    val focusRequesters = remember { List(pages.size) { FocusRequester() } }

    val focusManager = LocalFocusManager.current
    // snapshotFlow turns reads of currentPage into a flow. collectLatest cancels unfinished
    // handling of a page when the user swipes again, and the effect only restarts if a different
    // pagerState is passed in.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collectLatest {
                // The state passed here is the one captured when the effect started, because later
                // recompositions do not restart it.
                tabChanged(it, state, onTabChanged, pages, currentPage)
            }
    }

    // Holds the registration alert text, with null meaning no alert. The state object itself goes
    // into the page content so the content can set it.
    val messageState = remember { mutableStateOf<String?>(null) }
    var message by messageState
    // The load state of the events update, forwarded to the page content.
    val loadingState = state.events.updateInfo.loadingState
    val bottomSheetProvider = LocalBottomSheet.current

    // Pulling to refresh sends Refresh(true). The spinner follows state.isSwipeRefreshLoading.
    AxsSwipeRefresh(
        state.isSwipeRefreshLoading,
        onRefresh = { onEvent(YourEventsContract.Event.Refresh(true)) }
    ) {
        // The page content is built by YourEventsSwipeRefreshContent and then invoked on the
        // swipe-refresh scope through (this).
        YourEventsSwipeRefreshContent(
            pagerState,
            pages,
            onNavigate,
            content,
            isAxsUser,
            state,
            loadingState,
            onEvent,
            bannerState,
            focusRequesters,
            currentPage,
            bottomSheetProvider,
            onFindMoreEvents,
            messageState
        )(this)
    }

    // A blank text such as "" or "  " shows the default registration message. Both the OK button
    // and dismissing set the text back to null, which removes the dialog.
    message?.let { text ->
        AxsAlertDialog(
            null,
            text.ifBlank { null } ?: stringResource(R.string.axs_tickets_your_events_apple_registration_message),
            stringResource(R.string.axs_tickets_your_events_apple_registration_message_ok),
            onPositiveClicked = { message = null },
            onDismissRequested = { message = null }
        )
    }

    // Reruns on every currentPage change; a page with no matching entry in focusRequesters is skipped.
    LaunchedEffect(currentPage.intValue) {
        focusRequesters.getOrNull(currentPage.intValue)?.let { flushFocus(focusManager, it) }
    }
}

private val categoryComparator = Comparator<YourEventsContract.OrderCategory> { o1, o2 ->
    o1.priority - o2.priority
}

/**
 * Four preview cases: three unbranded barcodes, a null list, an empty list, and three branded
 * barcodes. Because values is a getter, each read builds new barcodes with an end date two minutes
 * after that moment.
 */
private class OfflineBarcodePreviewProvider : PreviewParameterProvider<YourEventsContract.OfflineBarcode> {

    override val values: Sequence<YourEventsContract.OfflineBarcode>
        get() = sequenceOf(
            YourEventsContract.OfflineBarcode(
                brandingEnabled = false,
                userBarcodes = listOf(
                    FlashUserBarcode(
                        displayName = "First Barcode",
                        barcode = "user@123",
                        endDate = LocalDateTime.now().plusMinutes(2)
                    ),
                    FlashUserBarcode(
                        displayName = "Second Barcode",
                        barcode = "user#123",
                        endDate = LocalDateTime.now().plusMinutes(2)
                    ),
                    FlashUserBarcode(
                        displayName = "Third Barcode",
                        barcode = "user[123",
                        endDate = LocalDateTime.now().plusMinutes(2)
                    )
                )
            ),
            YourEventsContract.OfflineBarcode(
                brandingEnabled = false,
                userBarcodes = null
            ),
            YourEventsContract.OfflineBarcode(
                brandingEnabled = false,
                userBarcodes = emptyList()
            ),
            YourEventsContract.OfflineBarcode(
                brandingEnabled = true,
                userBarcodes = listOf(
                    FlashUserBarcode(
                        displayName = "First Barcode",
                        barcode = "user@123",
                        endDate = LocalDateTime.now().plusMinutes(2)
                    ),
                    FlashUserBarcode(
                        displayName = "Second Barcode",
                        barcode = "user#123",
                        endDate = LocalDateTime.now().plusMinutes(2)
                    ),
                    FlashUserBarcode(
                        displayName = "Third Barcode",
                        barcode = "user[123",
                        endDate = LocalDateTime.now().plusMinutes(2)
                    )
                )
            )
        )

}

@Composable
@Preview(showSystemUi = true)
private fun OfflineBarcodePreview(
    @PreviewParameter(OfflineBarcodePreviewProvider::class)
    barcode: YourEventsContract.OfflineBarcode
) {
    // Events are ignored in the preview.
    OfflineBarcodeModal(barcode = barcode, onEvent = {})
}

/**
 * Shows the mobile ID only when userBarcodes is non-null. An empty list is still passed on to
 * AxsMobileId.
 */
@Composable
internal fun OfflineBarcodeModal(
    barcode: YourEventsContract.OfflineBarcode,
    onEvent: (YourEventsContract.Event) -> Unit
) {
    barcode.userBarcodes?.let {
        val brandingEnabled = barcode.brandingEnabled
        val name = barcode.name
        // Reloading and switching barcodes do not change anything here. They only send events to
        // the view model.
        val onReload = {
            onEvent(YourEventsContract.Event.ReloadUserBarcode)
        }
        // The barcode the user switches to goes to the view model as the new active offline
        // barcode.
        val onChange: (FlashUserBarcode) -> Unit = {
            onEvent(YourEventsContract.Event.ChangeActiveOfflineBarcode(it))
        }
        AxsMobileId(
            barcodes = it,
            showBranding = brandingEnabled,
            name = name,
            refreshBarcodes = onReload,
            onBarcodeChanged = onChange
        )
    }
}

/**
 * Builds the account menu in a fixed order: terms, purchase agreement, privacy, patents, sign out,
 * delete account. For example, FR with legals and a purchase agreement URL gives 5 items, and a
 * non-FR region without legals gives patents, sign out and delete. The region checks use
 * AXSRegionData.current, while the patents URL comes from the regionData argument.
 */
private fun createSdkMenu(
    context: Context,
    legals: AXSLegalData?,
    regionData: AXSRegionData,
    openUrl: (String, String) -> Unit = { _, _ -> },
    signOut: () -> Unit = {},
    deleteAccount: () -> Unit = {}
): List<YourEventsMenuProvider.MenuItem> {
    // The legal items all depend on legals, so a null legals drops terms, purchase agreement and
    // privacy together.
    return mutableListOf<YourEventsMenuProvider.MenuItem>().apply {
        legals?.let { legalData ->
            val title = context.getString(R.string.axs_tickets_your_events_menu_terms)
            add(
                YourEventsMenuProvider.MenuItem(
                    title = title,
                    action = {
                        openUrl(legalData.termsUrl, title)
                    }
                )
            )

            // The purchase agreement is only listed for the FR region
            if (AXSRegionData.current == AXSRegionData.FR) {
                // A null purchase agreement URL leaves the item out even in the FR region.
                legalData.purchaseAgreementUrl?.let {
                    val title = context.getString(R.string.axs_tickets_your_events_menu_purchase_agreement)
                    add(
                        YourEventsMenuProvider.MenuItem(
                            title = title,
                            action = {
                                openUrl(it, title)
                            }
                        )
                    )
                }
            }

            val policyTitle = context.getString(R.string.axs_tickets_your_events_menu_policy)
            add(
                YourEventsMenuProvider.MenuItem(
                    title = policyTitle,
                    action = {
                        openUrl(legalData.privacyUrl, policyTitle)
                    }
                )
            )
        }

        // The patents item is added in every region except FR, with or without legals.
        if (AXSRegionData.current != AXSRegionData.FR) {
            val patentsTitle = context.getString(R.string.axs_tickets_your_events_menu_patents)
            add(
                YourEventsMenuProvider.MenuItem(
                    title = patentsTitle,
                    action = {
                        openUrl(regionData.patentsUrl, patentsTitle)
                    }
                )
            )
        }

        // Sign out and delete account are always the last two items. Their actions only open the
        // matching dialog through the callbacks from Show.
        add(
            YourEventsMenuProvider.MenuItem(
                title = context.getString(R.string.axs_tickets_your_events_menu_sign_out),
                action = signOut
            )
        )

        // isDestructive marks the delete entry so the menu provider can style it apart from the
        // others.
        add(
            YourEventsMenuProvider.MenuItem(
                title = context.getString(R.string.axs_tickets_your_events_menu_delete_account),
                isDestructive = true,
                action = deleteAccount
            )
        )
    }
}

/**
 * canGoBack is always true, while onBack may be null. The menu composable is passed through
 * unchanged.
 */
@Composable
internal fun Toolbar(onBack: (() -> Unit)? = null, menu: @Composable () -> Unit) {
    AxsToolbar(
        title = stringResource(id = R.string.axs_tickets_your_events_title),
        canGoBack = true,
        onBack = onBack,
        menu = { menu() },
    )
}

/**
 * Chooses one of three layouts: a loading placeholder, an empty state, or the list. With isLoading
 * true but some orders present, the list is shown instead of the placeholder.
 */
@Composable
internal fun UpcomingEventsPage(
    events: List<YourEventsContract.OrderCategory.Available>,
    otherEvents: List<YourEventsContract.OrderCategory.Available>,
    isLoading: Boolean = false,
    onItemClick: (YourEventsContract.OrderCategory.Available) -> Unit = {},
    onExplanationClick: () -> Unit = {},
    onNoEventsClick: (() -> Unit)? = null,
    hideExplanation: Boolean = false
) {
    when {
        // The skeleton only appears when both lists are empty, so a refresh does not hide orders
        // that are already loaded.
        isLoading && events.isEmpty() && otherEvents.isEmpty() -> LoadingPage()

        // The empty state scrolls vertically, so it still fits and can be pulled to refresh on
        // short screens.
        events.isEmpty() && otherEvents.isEmpty() -> Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (!hideExplanation) {
                TicketsExplanation(onClick = onExplanationClick)
            }
            // A null onNoEventsClick hides the find-events button inside NoUpcomingEvents.
            NoUpcomingEvents(
                titleRes = R.string.axs_tickets_your_events_no_events_title,
                isUpcoming = true,
                onFindEvents = onNoEventsClick
            )
        }

        else -> LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag("EventsColumn")
        ) {
            // hideExplanation is passed by position between the named arguments and goes to the
            // second parameter.
            upcomingEventsListContent(
                events = events,
                hideExplanation,
                otherEvents = otherEvents,
                onItemClick = onItemClick,
                onExplanationClick = onExplanationClick
            )
        }
    }
}

/**
 * Adds the upcoming-list items to an existing LazyColumn. It writes into a LazyListScope so that
 * callers can add more items around it.
 */
internal fun LazyListScope.upcomingEventsListContent(
    events: List<YourEventsContract.OrderCategory.Available>,
    hideExplanation: Boolean,
    otherEvents: List<YourEventsContract.OrderCategory.Available>,
    onItemClick: (YourEventsContract.OrderCategory.Available) -> Unit,
    onExplanationClick: () -> Unit,
) {
    // Today's events share one pager item; the other upcoming orders are listed one per item.
    if (!hideExplanation) {
        // The sticky header is only added when the explanation is not hidden. It is invoked with
        // the item scope and index.
        stickyHeader { index -> UpcomingStickyHeaderContent(onExplanationClick)(this, index) }
    }
    if (events.isNotEmpty()) {
        // Today's orders are added as a single item, and only when there is at least one.
        item { UpcomingTodayItemContent(events, onItemClick)(this) }
    }
    // One item per remaining order. The content type comes from UpcomingItemContentType for the
    // same list.
    items(otherEvents.size, contentType = UpcomingItemContentType(otherEvents)) { index ->
        UpcomingEventsItemContent(otherEvents, onItemClick, otherEvents)(this, index)
    }
}

@Composable
private fun HistoryPage(
    events: List<YourEventsContract.OrderCategory.Past>,
    isLoading: Boolean = false
) {
    when {
        isLoading && events.isEmpty() -> LoadingPage()

        events.isEmpty() -> Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            NoUpcomingEvents(
                titleRes = R.string.axs_tickets_your_events_no_past_events_title,
                isUpcoming = false
            )
        }

        else -> LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            events.forEach { item { OrderCard(it.order, it.ticketsCount) } }
        }
    }
}

/**
 * A one-line "don't see your tickets" prompt on the background color with a learn-more link that
 * runs onClick.
 */
@Composable
internal fun TicketsExplanation(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.background)
            .padding(16.dp)
            .testTag("LearnMoreRow"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val annotatedString = stringResource(id = R.string.axs_tickets_your_events_dont_see_tickets)
        Text(
            text = annotatedString,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
        )
        // clearAndSetSemantics replaces the link's own semantics. Screen readers and tests see
        // only this description, the button role and the test tag, not the link text.
        LinkText(
            text = stringResource(R.string.axs_tickets_your_events_dont_see_tickets_learn_more),
            modifier = Modifier
                .padding(start = 4.dp)
                .clearAndSetSemantics {
                    contentDescription = "Learn more"
                    role = Role.Button
                    testTag = "LearnMoreLink"
                },
            style = MaterialTheme.typography.labelLarge.copy(fontSize = 14.sp),
            onClick = onClick
        )
    }
}

/**
 * Draws loadingOrderCount skeleton cards stacked from the top. A count of 0 or less leaves the
 * column empty.
 */
@Composable
internal fun LoadingPage(loadingOrderCount: Int = 3) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each placeholder card gets 16dp padding, the same spacing the real list uses.
        for (i in 0 until loadingOrderCount) {
            LoadingOrderCard(
                modifier = Modifier.padding(16.dp)
            )
        }
    }
}

/**
 * Takes a ColumnScope receiver because weight(1f) only exists inside a Column. The calling Column
 * must therefore give it the space to fill.
 */
@Composable
internal fun ColumnScope.NoUpcomingEvents(
    @StringRes titleRes: Int,
    isUpcoming: Boolean,
    onFindEvents: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The two spacers split the free space 1:2 above and below, so the content sits about a
        // third of the way down.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(
                id = if (isLightTheme()) {
                    R.drawable.img_your_events_calendar_light
                } else {
                    R.drawable.img_your_events_calendar_dark
                }
            ),
            contentDescription = "",
            modifier = Modifier
                .size(124.dp)
                .clearAndSetSemantics {
                    testTag = "NoEventsImage"
                }
        )
        Text(
            modifier = Modifier
                .padding(top = 24.dp)
                .semantics { heading() },
            text = stringResource(id = titleRes),
            style = MaterialTheme.typography.displayMedium,
            textAlign = TextAlign.Center
        )
        // The subtitle depends on the app and on whether this is the upcoming or the past section,
        // as picked by getNoEventsSubtitle.
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = stringResource(
                id = getNoEventsSubtitle(
                    isAXSApp = LocalAppInfo.current.isAxsApp,
                    isUpcomingSection = isUpcoming
                )
            ),
            textAlign = TextAlign.Center
        )
        // The find-events button only appears when a callback is supplied.
        if (onFindEvents != null) {
            AxsPrimaryButton(
                text = stringResource(id = R.string.axs_tickets_your_events_no_events_btn_find),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp),
                onClick = onFindEvents
            )
        }
        Spacer(modifier = Modifier.weight(2f))
    }
}

/**
 * Splits the transfers into pending and completed groups, with pending first. groupedOrdersList
 * leaves out a group that ends up empty. With no transfers at all, a centered empty message is
 * shown instead.
 */
@Composable
fun TransferredEventsPage(
    list: List<YourEventsContract.OrderCategory.Transferred>,
    onTransfer: (AXSOrder, AXSTicketTransfer) -> Unit = { _, _ -> }
) {
    if (list.isNotEmpty()) {
        val pendingSubtitle = stringResource(id = R.string.axs_tickets_your_events_transfer_pending_subtitle)
        val transferredSubtitle = stringResource(id = R.string.axs_tickets_your_events_transferred_subtitle)
        // Both subtitles are read before the LazyColumn because stringResource needs a composable
        // context and the list builder is not one.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            transfersList(
                header = pendingSubtitle,
                orders = list.filter { it.pending },
                openTransfer = onTransfer
            )
            transfersList(
                header = transferredSubtitle,
                orders = list.filter { !it.pending },
                openTransfer = onTransfer
            )
        }
    } else {
        NoEvents(
            titleRes = R.string.axs_tickets_your_events_no_transferred_events_title,
            subtitleRes = R.string.axs_tickets_your_events_no_transferred_events_subtitle
        )
    }
}

/**
 * Renders one header group of transfer cards. A tap passes that card's order and transfer to
 * openTransfer.
 */
private fun LazyListScope.transfersList(
    header: String,
    orders: List<YourEventsContract.OrderCategory.Transferred>,
    openTransfer: (AXSOrder, AXSTicketTransfer) -> Unit
) {
    // The card's index argument receives ticketsCount, and isFuture receives pending.
    groupedOrdersList(header, orders) { order ->
        TransferCard(
            order = order.order,
            index = order.ticketsCount,
            transfer = order.transfer,
            isFuture = order.pending,
            modifier = Modifier
                .fillMaxWidth()
                .semantics { role = Role.Button }
                .clickable {
                    // clickable comes before padding in the chain, so the 16dp padding is part of
                    // the tappable area.
                    openTransfer(order.order, order.transfer)
                }
                .padding(16.dp)
                .testTag("TransferCard")
        )
    }
}

/**
 * A centered title and subtitle from string resources, filling the page.
 */
@Composable
private fun NoEvents(
    @StringRes titleRes: Int,
    @StringRes subtitleRes: Int
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(titleRes),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayMedium
        )
        Text(
            text = stringResource(subtitleRes),
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Summary card for one order: image, optional status tag, date, title and ticket count. With
 * isLoading, each part is covered by a shimmer.
 */
@Composable
internal fun OrderCard(
    order: AXSOrder,
    ticketCount: Int,
    modifier: Modifier = Modifier,
    status: YourEventsContract.OrderStatus? = null,
    isLoading: Boolean = false,
    titleColor: Color = MaterialTheme.colorScheme.secondary,
) {
    // The caller's modifier is applied after the surface background, so padding it adds sits
    // inside the colored area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .then(modifier)
            .testTag("TicketCards"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 80dp image gets a translucent onSurface backdrop, which shows while the image is
        // missing or loading.
        AxsOrderImage(
            order = order,
            modifier = Modifier
                .size(80.dp)
                .clip(MaterialTheme.shapes.medium)
                .background(MaterialTheme.colorScheme.onSurface.copy(alpha = .2f))
                .shimmer(isLoading)
                .testTag("TicketImage")
        )
        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .testTag("TicketInfo"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only active refunds, changed event statuses and available upgrades get a tag. A null
            // or any other status shows nothing.
            when (status) {
                is YourEventsContract.OrderStatus.ActiveRefund -> AxsRefundTag(
                    refund = status.status,
                    modifier = Modifier.testTag("AxsRefundTags")
                )
                is YourEventsContract.OrderStatus.EventStatusChanged -> AxsEventTag(status = status.status)
                YourEventsContract.OrderStatus.UpgradeAvailable -> UpgradeAvailableTag()
                else -> Unit
            }
            AxsOrderDate(
                order = order,
                modifier = Modifier
                    .shimmer(isLoading)
                    .testTag("EventDate"),
                style = MaterialTheme.typography.bodyMedium
            )
            AxsEventTitle(
                event = order.event,
                modifier = Modifier
                    .shimmer(isLoading)
                    .testTag("EventName"),
                color = titleColor,
                style = MaterialTheme.typography.displaySmall
            )
            // ticketCount picks the plural form and fills the format. For example, 1 gives the
            // singular form with "1".
            Text(
                text = pluralStringResource(
                    R.plurals.axs_tickets_shared_tickets_format,
                    count = ticketCount,
                    ticketCount
                ),
                modifier = Modifier
                    .shimmer(isLoading)
                    .testTag("TicketCount"),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * An outlined tag: transparent fill with a 1dp purple border and purple text at 4dp rounded
 * corners.
 */
@Composable
private fun UpgradeAvailableTag() {
    AxsEventTag(
        name = stringResource(R.string.axs_tickets_your_events_event_tag_upgrade_available),
        color = Color.Transparent,
        modifier = Modifier.border(
            1.dp,
            AxsColors.Purple800,
            RoundedCornerShape(4.dp),
        ),
        textColor = AxsColors.Purple800,
    )
}

/**
 * Skeleton that matches the OrderCard layout: an 80dp image box and three shimmering bars 100, 200
 * and 150dp wide.
 */
@Composable
private fun LoadingOrderCard(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(MaterialTheme.shapes.medium)
                .shimmer()
        )
        Column(
            modifier = Modifier.padding(start = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each bar is 16dp tall with 2dp vertical padding inside that size, so the visible
            // shimmer is about 12dp.
            Box(
                modifier = Modifier
                    .size(width = 100.dp, height = 16.dp)
                    .padding(vertical = 2.dp)
                    .shimmer()
            )
            Box(
                modifier = Modifier
                    .size(width = 200.dp, height = 16.dp)
                    .padding(vertical = 2.dp)
                    .shimmer()
            )
            Box(
                modifier = Modifier
                    .size(width = 150.dp, height = 16.dp)
                    .padding(vertical = 2.dp)
                    .shimmer()
            )
        }
    }
}

/**
 * Adds a sticky header and the given orders to a lazy list, drawing each one with binder. An empty
 * list adds nothing, not even the header.
 */
internal fun <T> LazyListScope.groupedOrdersList(
    header: String,
    orders: List<T>,
    binder: @Composable (T) -> Unit,
) {
    if (orders.isEmpty()) {
        return
    }
    // The header is painted on the background color, so rows scrolling under the sticky header do
    // not show through.
    stickyHeader {
        Text(
            text = header,
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(16.dp)
                .fillMaxWidth()
                .semantics { heading() }
                .testTag("GroupedOrdersListTitle"),
            style = MaterialTheme.typography.headlineMedium,
        )
    }
    // Dividers go only between rows. For example, 3 orders get 2 dividers.
    itemsIndexed(orders) { index, item ->
        binder(item)
        // No divider after the last order of the group
        if (index != orders.lastIndex) {
            OrderDivider()
        }
    }
}

/**
 * Static explanation content: a heading plus body text, both from string resources.
 */
@Composable
internal fun NoTicketsExplanationModal() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .testTag("NoTicketsExplanationModal"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.axs_tickets_your_events_dont_see_tickets),
            modifier = Modifier
                .semantics { heading() }
                .testTag("DontSeeYourTickets"),
            style = MaterialTheme.typography.titleMedium,
        )

        Text(
            text = stringResource(R.string.axs_tickets_your_events_dont_see_tickets_explanation),
            modifier = Modifier.padding(top = 16.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
internal fun OrderDivider() {
    // Divider color differs between light and dark theme
    val color = AxsColors.themeColor(
        { grey200 },
        { grey900 },
    )
    // The background is drawn before the padding, so the 16dp side insets show the surface color
    // instead of leaving gaps.
    HorizontalDivider(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 16.dp),
        color = color,
    )
}

// ========== Helpers ==========

private fun getNoEventsSubtitle(isAXSApp: Boolean, isUpcomingSection: Boolean) =
    when {
        // The AXS app uses one subtitle for both sections. Other apps pick an upcoming or a past
        // text.
        isAXSApp -> R.string.axs_tickets_your_events_no_events_subtitle
        isUpcomingSection -> R.string.axs_tickets_your_events_upcoming_no_events_subtitle_client
        else -> R.string.axs_tickets_your_events_past_no_events_subtitle_client
    }

// ========== Previews ==========

@Composable
private fun PreviewLightLoading() {
    AxsThemePreview {
        UI(YourEventsContract.State(), isAxsUser = true)
    }
}

@Composable
private fun PreviewLightNoUpcoming() {
    AxsThemePreview {
        UI(YourEventsContract.State(), isAxsUser = true)
    }
}

@Composable
private fun PreviewLightUpcoming(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder,
) {
    AxsThemePreview {
        UpcomingEventsPage(
            events = listOf(
                YourEventsContract.OrderCategory.Available(order, 3),
            ),
            otherEvents = listOf(
                YourEventsContract.OrderCategory.Available(
                    order.copy(event = order.event.copy(eventTicketingStatus = AXSEventTicketingStatus.Rescheduled)),
                    3,
                ),
            ),
        )
    }
}

@Composable
private fun PreviewLightNoTransfers() {
    AxsThemePreview {
        TransferredEventsPage(emptyList())
    }
}

@Composable
private fun PreviewLightTransfers(
    @PreviewParameter(TicketsPreviewProvider::class)
    previewWrapper: TicketsPreviewWrapper,
) {
    AxsThemePreview {
        TransferredEventsPage(
            listOf(
                YourEventsContract.OrderCategory.Transferred(
                    transfer = previewWrapper.transferRecipient,
                    pending = false,
                    order = previewWrapper.order,
                    ticketsCount = 3,
                ),
            ),
        )
    }
}

// Writes a new string into a mutable state holder.
private fun setStringState(state: MutableState<String>, next: String) {
    state.value = next
}

// Preview barcodes: the name goes in the user's e-mail and the text is drawn as a QR code.
private fun FlashUserBarcode(displayName: String, barcode: String, endDate: LocalDateTime) = FlashUserBarcode(
    user = AXSFlashUser(memberId = 0, mobileId = 0, region = AXSRegionData.current, regionId = null, email = displayName),
    covidAgreementRequired = false,
    barcode = MultiFormatWriter().encode(barcode, BarcodeFormat.QR_CODE, 240, 240).let { m ->
        val pixels = IntArray(m.width * m.height) { if (m[it % m.width, it / m.width]) android.graphics.Color.BLACK else android.graphics.Color.WHITE }
        // The pixels are laid out row by row from the bit matrix. Index i maps to x = i % width
        // and y = i / width, so with a width of 240, index 245 is (5, 1). Set bits become black
        // and the rest white.
        Bitmap.createBitmap(pixels, m.width, m.height, Bitmap.Config.ARGB_8888)
    },
)
