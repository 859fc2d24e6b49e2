package com.belrelia.sdk.tickets.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.managers.FlashUserBarcode
import com.belrelia.sdk.tickets.ui.mobileid.AxsMobileId
import com.belrelia.sdk.ui.scaffolds.AxsToolbar
import java.time.LocalDateTime

/**
 * Sorts categories by ascending priority, so a lower priority value is listed first.
 */
private val categoryComparator = Comparator<YourEventsContract.OrderCategory> { o1, o2 ->
    o1.priority - o2.priority
}

/**
 * Covers four states: populated, null list, empty list and populated with branding. Each endDate
 * is two minutes after the preview is built.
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
    // Events are dropped in the preview, so reload and barcode changes do nothing here.
    OfflineBarcodeModal(barcode = barcode, onEvent = {})
}

@Composable
private fun OfflineBarcodeModal(
    barcode: YourEventsContract.OfflineBarcode,
    onEvent: (YourEventsContract.Event) -> Unit
) {
    // A null list renders nothing at all. An empty list still reaches AxsMobileId.
    barcode.userBarcodes?.let {
        val brandingEnabled = barcode.brandingEnabled
        val name = barcode.name
        val onReload = {
            onEvent(YourEventsContract.Event.ReloadUserBarcode)
        }
        val onChange: (FlashUserBarcode) -> Unit = {
            onEvent(YourEventsContract.Event.ChangeActiveOfflineBarcode(it))
        }
        AxsMobileId(
            userBarcodes = it,
            brandingEnabled = brandingEnabled,
            eventName = name,
            onReload = onReload,
            onChangeBarcode = onChange
        )
    }
}

/**
 * Builds the menu in a fixed order: terms, purchase agreement, privacy, patents, sign out, delete
 * account. An FR user with legals and a purchase agreement URL gets 5 items (terms, purchase
 * agreement, privacy, sign out, delete). A non-FR user with legals also gets 5 (terms, privacy,
 * patents, sign out, delete).
 */
private fun createSdkMenu(
    context: Context,
    legals: AXSLegalData?,
    regionData: AXSRegionData,
    openUrl: (String, String) -> Unit = { _, _ -> },
    signOut: () -> Unit = {},
    deleteAccount: () -> Unit = {}
): List<YourEventsMenuProvider.MenuItem> {
    return mutableListOf<YourEventsMenuProvider.MenuItem>().apply {
        // With null legals, the terms, purchase agreement and privacy items are all left out. Sign
        // out and delete account are always added.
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
                legalData.purchaseAgreementUrl?.let {
                    // This title shadows the outer one, so the action opens the URL under the
                    // purchase agreement title.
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

        // Patents are the mirror of the purchase agreement: shown everywhere except FR. Both
        // checks read AXSRegionData.current, not the regionData parameter.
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

        add(
            YourEventsMenuProvider.MenuItem(
                title = context.getString(R.string.axs_tickets_your_events_menu_sign_out),
                action = signOut
            )
        )

        // Delete account is always the last item and the only one marked destructive.
        add(
            YourEventsMenuProvider.MenuItem(
                title = context.getString(R.string.axs_tickets_your_events_menu_delete_account),
                isDestructive = true,
                action = deleteAccount
            )
        )
    }
}

@Composable
private fun Toolbar(onBack: (() -> Unit)? = null, menu: @Composable () -> Unit) {
    // The toolbar always claims it can go back, even when onBack is null.
    AxsToolbar(
        title = stringResource(id = R.string.axs_tickets_your_events_title),
        canGoBack = true,
        onBack = onBack,
        menu = { menu() },
    )
}

@Composable
private fun UpcomingEventsPage(
    events: List<YourEventsContract.OrderCategory.Available>,
    otherEvents: List<YourEventsContract.OrderCategory.Available>,
    isLoading: Boolean = false,
    onItemClick: (YourEventsContract.OrderCategory.Available) -> Unit = {},
    onExplanationClick: () -> Unit = {},
    onNoEventsClick: (() -> Unit)? = null,
    hideExplanation: Boolean = false
) {
    // Branch order matters. Loading is shown only while both lists are empty, so already-loaded
    // events stay visible during a refresh.
    when {
        isLoading && events.isEmpty() && otherEvents.isEmpty() -> LoadingPage()

        // An empty state that is not loading shows the optional explanation above the no-events
        // message with browse buttons.
        events.isEmpty() && otherEvents.isEmpty() -> Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (!hideExplanation) {
                TicketsExplanation(onClick = onExplanationClick)
            }
            NoUpcomingEvents(
                titleRes = R.string.axs_tickets_your_events_no_events_title,
                showButtons = true,
                onBrowseEvents = onNoEventsClick
            )
        }

        else -> LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag("EventsColumn")
        ) {
            // hideExplanation is passed by position between named arguments. It must stay the
            // second parameter of upcomingEventsListContent.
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

@Composable
private fun HistoryPage(
    events: List<YourEventsContract.OrderCategory.History>,
    isLoading: Boolean = false
) {
    when {
        // As on the upcoming page, loading replaces the list only when no history is present yet.
        isLoading && events.isEmpty() -> LoadingPage()

        events.isEmpty() -> Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // History reuses the no-events view with its own title and without buttons.
            NoUpcomingEvents(
                titleRes = R.string.axs_tickets_your_events_no_history_title,
                showButtons = false
            )
        }

        else -> LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            historyListContent(events = events)
        }
    }
}
