package com.belrelia.sdk.tickets.ui.order

import android.graphics.Bitmap
import android.net.Uri
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlin.time.Duration

/**
 * Contract file for order details UI
 */
object OrderDetailsContract {
    /**
     * UI Event
     */
    sealed class Event : UIEvent {
        /**
         * Change favored ticket definition for Mobile ID
         *
         * @property ticket for which the barcode will be displayed
         */
        internal data class ChangeActiveTicket(val ticket: AXSTicket) : Event()

        internal data object CheckSellState : Event()

        /**
         * Reload seat barcodes
         */
        internal data object ReloadSeatBarcodes : Event()

        /**
         * Update status of mobile ID barcodes
         */
        internal data object ReloadMobileIdBarcode : Event()

        /**
         * Reload 1099 state
         */
        internal data object ReloadForm1099State : Event()

        /**
         * Load upgrade url
         */
        internal data object LoadUpgradeUrl : Event()

        internal data object SaveCovidAgreement : Event()

        internal data object DismissUpgrade : Event()

        /**
         * Reload the order history (the screen sends it each time it resumes)
         */
        internal data object RefreshOrder : Event()
    }

    /**
     * UI State
     *
     * @property orderState state of the order (loading, loaded)
     * @property availableTickets all available tickets from order
     * @property barcode currently displayed barcode
     * @property username name of the authenticated user
     * @property banner banner for order (event status, refund, upgrade)
     * @property upcoming flag for upcoming event
     * @property operationsState state of the operations (transfer, sell, refund, add to wallet, donate)
     */
    internal data class State(
        val orderState: OrderState = OrderState.Loading,
        val availableTickets: List<TicketInformation> = listOf(),
        val barcode: Barcode = Barcode.MobileId.Stub,
        val username: String = "",
        val banner: Banner? = null,
        val upcoming: Boolean = false,
        val operationsState: OperationsState = OperationsState(),
        val seatLocatorsReloading: Boolean = false,
    ) : UIState

    /**
     * Pairs each ticket of the order with its own seat locator state.
     */
    internal data class TicketInformation(
        val ticket: AXSTicket,
        val seatLocator: SeatLocator,
    )

    /**
     * Defaults: transfer, sell and donate start Available, while refund and add to wallet start
     * Hidden.
     */
    internal data class OperationsState(
        val transferState: TransferState = TransferState.Available,
        val sellState: SellState = SellState.Available,
        val refundState: RefundState = RefundState.Hidden,
        val donateState: OperationState = OperationState.Available,
        val addToWalletState: OperationState = OperationState.Hidden,
    )

    /**
     * Only Loaded carries order data. Loading and Failed carry none.
     */
    internal sealed class OrderState {
        /**
         * Order state loading
         */
        data object Loading : OrderState()

        /**
         * Order loaded
         *
         * @property orderId order id
         * @property event order event
         * @property fanclubMembershipId order membership id
         * @property scheduleType schedule type of the order
         * @property system system of the order
         * @property region region of the ticket
         * @property branding branding flag of the order
         * @property displayTicketLevelRefundStatus refund status is displayed per ticket
         */
        data class Loaded(
            val orderId: String = "",
            val event: AXSEvent,
            val fanclubMembershipId: String? = null,
            val scheduleType: AXSOrder.ScheduleType = AXSOrder.ScheduleType.Standard,
            val system: AXSOrder.System = AXSOrder.System.Flash,
            val region: AXSRegionData = AXSRegionData.UNKNOWN,
            val branding: Boolean = false,
            val displayTicketLevelRefundStatus: Boolean = false,
        ) : OrderState()

        data object Failed : OrderState()
    }

    internal sealed class OperationState {
        data object Available : OperationState()
        data object Disabled : OperationState()
        data object Completed : OperationState()
        data object Hidden : OperationState()
        data object Loading : OperationState()
    }

    internal sealed class RefundState {
        data object Hidden : RefundState()
        /**
         * deadlineDate is nullable, so a refund can be available without a known deadline.
         */
        data class Available(val deadlineDate: AXSTime?) : RefundState()
    }

    /**
     * The wrapped OperationState is the button state, kept apart from the reason in the subclass.
     * Blocked and AccountCreationRequired still report Available, and TemporaryBlocked reports
     * Disabled, so reading only operationState hides why transfer is restricted.
     */
    internal sealed class TransferState(val operationState: OperationState) {
        data object Available : TransferState(OperationState.Available)
        data object Disabled : TransferState(OperationState.Disabled)
        data object Hidden : TransferState(OperationState.Hidden)
        data object Blocked : TransferState(OperationState.Available)
        data object AccountCreationRequired : TransferState(OperationState.Available)
        /**
         * unblockedBeforeEvent is a Duration, not a point in time.
         */
        data class TemporaryBlocked(val unblockedBeforeEvent: Duration) : TransferState(OperationState.Disabled)
    }

    /**
     * Same split as TransferState. AccountCreationRequired and Form1099Required report Available
     * and TemporaryBlocked reports Disabled. Only Loading maps to OperationState.Loading.
     */
    internal sealed class SellState(val operationState: OperationState) {
        data object Hidden : SellState(OperationState.Hidden)
        data object Disabled : SellState(OperationState.Disabled)
        data object Available : SellState(OperationState.Available)
        data object Loading : SellState(OperationState.Loading)
        data object AccountCreationRequired : SellState(OperationState.Available)

        data class TemporaryBlocked(val unblockedBeforeEvent: Duration) : SellState(OperationState.Disabled)
        data class Form1099Required(val url: String) : SellState(OperationState.Available)
    }

    /**
     * State starts on MobileId.Stub, a barcode with no bitmap. Only MobileId.Available, Static
     * entries marked Available and SeatLocator.Available carry images.
     */
    internal sealed class Barcode {
        data class Static(val barcodes: List<StaticBarcode>) : Barcode()
        sealed class MobileId : Barcode() {
            data class Available(val memberId: Long, val mobileId: Long, val barcode: Bitmap) : MobileId()
            data object Stub : MobileId()
        }

        /**
         * url is nullable, so a livestream entry can exist without a link. isDateOnly defaults to
         * false, and startTime is still required.
         */
        data class Livestream(
            val started: Boolean,
            val startTime: AXSTime,
            val isDateOnly: Boolean = false,
            val url: Uri?,
        ) : Barcode()
    }

    /**
     * NotScanned and NotAvailable are separate outcomes. Only Available holds the image and the
     * flash barcode text.
     */
    internal sealed class SeatLocator {
        data class Available(val barcode: Bitmap, val flashBarcode: String) : SeatLocator()
        data object NotAvailable : SeatLocator()
        data object NotScanned : SeatLocator()
    }

    /**
     * Only Available holds an image. The other cases describe a barcode that is not shown, either
     * for now or for good.
     */
    internal sealed class StaticBarcode {
        data class Available(val img: Bitmap) : StaticBarcode()
        data class AppearAt(val time: AXSTime) : StaticBarcode()
        data object AppearSoon : StaticBarcode()
        data object DeliveryDelayed : StaticBarcode()
        data object Cancelled : StaticBarcode()
        data object Unknown : StaticBarcode()
        data object UnsupportedMOD : StaticBarcode()
    }

    /**
     * UI Effect
     */
    sealed class Effect : UIEffect {
        internal data object Close : Effect()
        internal data object ShowTicketNotScannedMessage : Effect()
        internal data class ShowCovidAlert(val legals: AXSLegalData?) : Effect()
        /**
         * The error may be null.
         */
        internal data class ShowError(val e: Throwable?) : Effect()
        internal data object DismissBanner : Effect()

        /**
         * Initiate seller process with sell state
         *
         * @property orderId order id
         * @property sellState current sell state
         * @property system system of the order
         */
        internal data class InitiateSell(val orderId: String, val sellState: SellState, val system: AXSOrder.System) : Effect()

        /**
         * Initiate transfer for passed order
         *
         * @property orderId order id
         * @property transferState current transfer state
         * @property system system of the order
         */
        internal data class InitiateTransfer(val orderId: String, val transferState: TransferState, val system: AXSOrder.System) : Effect()

        /**
         * Navigate to tickets with the given orderId
         */
        internal data class GoToTickets(val orderId: String) : Effect()

        internal data class OpenUpgrades(val orderId: String, val url: String) : Effect()
    }

    /**
     * Each banner type has a fixed priority from 0 to 4, and no two share a value. State holds at
     * most one banner, so a new type needs its own distinct number.
     */
    internal sealed class Banner(val priority: Int) {
        data class EventStatusChanged(val status: AXSEventTicketingStatus) : Banner(0)
        /**
         * canClose and isUpgradeLoading let the upgrade banner show a loading or non-dismissable
         * form without changing banner type.
         */
        data class UpgradeAvailable(val canClose: Boolean, val isUpgradeLoading: Boolean) : Banner(1)
        data class RefundPending(val isRefundDeadlineSupported: Boolean) : Banner(2)
        data class RefundError(val helpUrl: String?) : Banner(3)
        data object RefundRequestSuccess : Banner(4)
    }
}
