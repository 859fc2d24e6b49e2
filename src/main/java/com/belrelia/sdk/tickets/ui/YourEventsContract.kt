/*
 * Holds the immutable model for a screen listing the user's events. `State` combines user data,
 * orders grouped into four lists, one optional banner and offline barcode data. `Event` values are
 * the inputs the screen sends, `Effect` values are the outputs it receives, and `Message` lists
 * the `UIMessage` values. Each order entry is wrapped in an `OrderCategory` subclass that shares
 * the order and its ticket count.
 */
package com.belrelia.sdk.tickets.ui

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRefund
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.tickets.managers.FlashUserBarcode
import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.tickets.managers.OrderState
import com.belrelia.sdk.tickets.models.AXSPendingTransferClaim
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlin.time.Duration

object YourEventsContract {

    /**
     * Every field has a default, so `State()` is a valid starting value: not loading, no events,
     * no banner and an empty offline barcode.
     */
    data class State(
        val user: User = User(),
        val isSwipeRefreshLoading: Boolean = false,
        val events: Events = Events(),
        val banner: Banner? = null,
        val offlineBarcode: OfflineBarcode = OfflineBarcode(),
        val hideTicketsUnavailableText: Boolean = false,
    ) : UIState

    /**
     * `regionData` defaults to `AXSRegionData.current`, which is read each time a `User` is built
     * without that argument.
     */
    data class User(
        val regionData: AXSRegionData = AXSRegionData.current,
        val legals: AXSLegalData? = null,
        val user: AXSUserProfile? = null,
    )

    /**
     * Both `today` and `future` hold `Available` entries. Which entry goes into which list is not
     * decided here.
     */
    data class Events(
        val today: List<OrderCategory.Available> = listOf(),
        val future: List<OrderCategory.Available> = listOf(),
        val transferred: List<OrderCategory.Transferred> = listOf(),
        val past: List<OrderCategory.Past> = listOf(),
        val updateInfo: UpdateInfo = UpdateInfo(),
    ) {
        /**
         * `updated` stays null until it is set. A new value starts `Idle` with refresh enabled.
         */
        data class UpdateInfo(
            val loadingState: LoadingState = LoadingState.Idle,
            val updated: Duration? = null,
            val refreshEnabled: Boolean = true,
        )
    }

    /**
     * `userBarcodes` defaults to null rather than an empty list, so an empty list is a different
     * state from the default.
     */
    data class OfflineBarcode(
        val brandingEnabled: Boolean = false,
        val userBarcodes: List<FlashUserBarcode>? = null,
        val name: String = "",
    )

    /**
     * The subclasses are plain classes, so equality is by reference: two entries wrapping the same
     * order are not equal. The `when` in `priority` is exhaustive over the sealed subclasses, so
     * adding a subclass requires a new branch there.
     */
    sealed class OrderCategory(
        val order: AXSOrder,
        val ticketsCount: Int,
    ) {
        /** Tab order: available first, then transferred, then past. */
        val priority: Int
            get() = when (this) {
                is Available -> 0
                is Transferred -> 1
                is Past -> 2
            }

        /**
         * A null `status` means the entry shows no status.
         */
        class Available(
            order: AXSOrder,
            ticketsCount: Int,
            val status: OrderStatus? = null,
            val orderDetailsState: OrderState = OrderState.Available,
        ) : OrderCategory(order, ticketsCount)

        /**
         * The transfer-specific parameters come before `order` and `ticketsCount`, unlike the
         * other subclasses, so positional calls differ.
         */
        class Transferred(
            val transfer: AXSTicketTransfer,
            val pending: Boolean,
            order: AXSOrder,
            ticketsCount: Int,
        ) : OrderCategory(order, ticketsCount)

        class Past(order: AXSOrder, ticketsCount: Int) : OrderCategory(order, ticketsCount)
    }

    sealed class OrderStatus {
        data class ActiveRefund(val status: AXSRefund.Status) : OrderStatus()

        data class EventStatusChanged(val status: AXSEventTicketingStatus) : OrderStatus()

        data object UpgradeAvailable : OrderStatus()
    }

    /**
     * `State.banner` is a single nullable field, so at most one banner is shown at a time.
     */
    sealed class Banner {
        data class TransferClaimPending(
            val claim: AXSPendingTransferClaim,
            val availableTicketsCount: Int,
        ) : Banner()

        data class TransferClaimFinished(
            val claim: AXSPendingTransferClaim,
            val ticketsCount: Int,
        ) : Banner()

        data class OrderHistoryFailed(
            val loadedFromCurrentScreen: Boolean,
            val offlineBarcodeSupported: Boolean,
        ) : Banner()

        data class DonateSuccess(val message: String?) : Banner()
    }

    sealed class Event : UIEvent {
        data class ChangeTab(val tabIndex: Int) : Event()
        data class ChangeActiveOfflineBarcode(val flashUser: FlashUserBarcode) : Event()
        data object ReloadUserBarcode : Event()
        data object FindMoreEvents : Event()
        data class SaveCovidAgreement(val user: AXSFlashUser) : Event()
        /**
         * By default a refresh is not a swipe refresh.
         */
        data class Refresh(val isSwipeRefresh: Boolean = false) : Event()
        /**
         * Banners are data classes, so the banner passed here compares by value with
         * `State.banner`.
         */
        data class DismissBanner(val banner: Banner) : Event()
        data object SignOut : Event()
    }

    sealed class Effect : UIEffect {
        data object ShowUpcomingEvents : Effect()
        data object ShowTransfers : Effect()
        data object DismissOfflineBarcode : Effect()
        /**
         * `ShowCovidAlert` is the only effect that carries data.
         */
        data class ShowCovidAlert(val user: AXSFlashUser) : Effect()
    }

    enum class Message : UIMessage {
        FindMoreEvents,
        OpenAccount,
    }
}
