/*
 * Declares the contract for a four-step ticket resale flow: the Mode steps, three plain data
 * holders, a State whose changing fields are mostly Flows, and sealed Event and Effect
 * hierarchies. State wraps OrderData, PersonalizationData and PayoutData in Flows, so the state is
 * read by collecting those streams. Event cases implement UIEvent and Effect cases implement
 * UIEffect. Without overrides, every Flow in State emits one fixed starting value.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSListingLegalInfo
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.api.listing.AXSSellerFees
import com.belrelia.sdk.tickets.ui.shared.flows.AxsOrderInfo
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

object SellTicketsContract {

    /**
     * Declaration order here matches the default State.modes list, so the enum's ordinal and that
     * list's index agree unless modes is replaced.
     */
    enum class Mode {
        SelectSeats,
        PersonalizeListing,
        PayoutInfo,
        ReviewListing,
    }

    /**
     * Defaults describe an empty selection: no orders, no chosen order or tickets and a null
     * ticketPrice. taxesSupported starts true while sellTogether and ticketsConverted start false.
     */
    data class OrderData(
        val availableOrders: List<AxsOrderInfo> = emptyList(),
        val selectedOrder: AXSOrder? = null,
        val selectedTickets: List<AXSTicket> = emptyList(),
        val availableExpirationOptions: List<AXSOfferListing.Expiration> = emptyList(),
        val endOfResale: AXSTime = AXSTime(),
        val ticketPrice: TicketPrice? = null,
        val sellTogether: Boolean = false,
        val ticketsConverted: Boolean = false,
        val regionData: AXSLegalData? = null,
        val form1099Url: String? = null,
        val taxesSupported: Boolean = true,
    )

    /**
     * pricePerTicket, expiration and isBusiness stay null until set. Because isBusiness is a
     * nullable Boolean, it has three states: unset, true and false. splitFormat is never null and
     * starts at AnyNumber.
     */
    data class PersonalizationData(
        val businessLegalInfoRequired: Boolean = false,
        val pricePerTicket: Double? = null,
        val expiration: AXSOfferListing.Expiration? = null,
        val splitFormat: AXSOfferListing.SplitFormat = AXSOfferListing.SplitFormat.AnyNumber,
        val isBusiness: Boolean? = null,
        val businessLegalInfo: AXSListingLegalInfo = AXSListingLegalInfo(),
    )

    /**
     * form1099Url appears here and also in OrderData, so each holder carries its own copy of the
     * value.
     */
    data class PayoutData(
        val payoutMethods: List<AXSPayoutMethod> = emptyList(),
        val isLoading: Boolean = false,
        val selected: AXSPayoutMethod? = null,
        val autoPayout: Boolean = false,
        val form1099Url: String? = null,
    )

    /**
     * Each changing field defaults to flowOf(...), which emits one value and then completes. For
     * example, mode emits SelectSeats once. modes and the two Hyperwallet URLs are plain values
     * rather than Flows, so they are fixed for the life of a State instance.
     */
    data class State(
        val mode: Flow<Mode> = flowOf(Mode.SelectSeats),
        val modes: List<Mode> = listOf(
            Mode.SelectSeats,
            Mode.PersonalizeListing,
            Mode.PayoutInfo,
            Mode.ReviewListing,
        ),
        val orderData: Flow<OrderData> = flowOf(OrderData()),
        val personalizationData: Flow<PersonalizationData> = flowOf(PersonalizationData()),
        val payoutData: Flow<PayoutData> = flowOf(PayoutData()),
        val currentStepReady: Flow<Boolean> = flowOf(false),
        val validationErrors: Flow<List<SellValidationError>> = flowOf(emptyList()),
        val termsAccepted: Flow<Boolean> = flowOf(false),
        val sellerFees: Flow<AXSSellerFees?> = flowOf(null),
        val feesLoading: Flow<Boolean> = flowOf(false),
        val isLoading: Flow<Boolean> = flowOf(false),
        val isModal: Flow<Boolean> = flowOf(false),
        val ordersLoading: Flow<Boolean> = flowOf(false),
        val hyperwalletTermsUrl: String = "",
        val hyperwalletPolicyUrl: String = "",
    ) : UIState

    sealed class Event : UIEvent {
        /**
         * GoToMode names its target step explicitly, while NextMode and PreviousMode carry no
         * data.
         */
        data class GoToMode(val mode: Mode) : Event()

        data object NextMode : Event()

        data object PreviousMode : Event()

        /**
         * The price is nullable, which matches the nullable pricePerTicket in PersonalizationData.
         */
        data class ChangePricePerTicket(val price: Double?) : Event()

        /**
         * Each event carries one ticket together with its new selected flag, so selection changes
         * arrive one ticket at a time.
         */
        data class ChangeTicketSelection(val ticket: AXSTicket, val isSelected: Boolean) : Event()

        data class ChangeSplitFormat(val splitFormat: AXSOfferListing.SplitFormat) : Event()

        data class ChangeExpiration(val expiration: AXSOfferListing.Expiration) : Event()

        data class ChangeBusinessState(val isApplicable: Boolean) : Event()

        data class ChangeBusinessLegalInfo(val info: AXSListingLegalInfo) : Event()

        data class ChangePayoutMethod(val method: AXSPayoutMethod) : Event()

        data class SelectOrder(val order: AxsOrderInfo) : Event()

        data object ListTickets : Event()

        data class ChangeTermsAgreement(val accepted: Boolean) : Event()

        data object ConvertTicketsToDigital : Event()

        data object RetryLoadingFees : Event()
    }

    /**
     * Among effects that carry an order id, TicketsConversionDelayed and GoBackConversion take a
     * nullable id. GoToTickets, GoToOrder and TicketsListed require a non-null id.
     */
    sealed class Effect : UIEffect {
        data object GoBack : Effect()

        /**
         * This effect carries a Throwable, whereas ListingError and SellerFeesLoadingError carry
         * only a nullable message string.
         */
        data class ShowError(val e: Throwable) : Effect()

        data class GoToTickets(val orderId: String) : Effect()

        data class GoToOrder(val orderId: String) : Effect()

        data class GoToOtp(val type: AXSOtpType) : Effect()

        data object NoFlashAccountError : Effect()

        data object TicketsConversionRequired : Effect()

        data object TicketsConversionFailed : Effect()

        data class TicketsConversionDelayed(val orderId: String?) : Effect()

        data class ListingError(val msg: String?) : Effect()

        data object ErrorDismissed : Effect()

        data class GoBackConversion(val orderId: String?) : Effect()

        data class TicketsListed(val orderId: String) : Effect()

        data class SellerFeesLoadingError(val msg: String?) : Effect()
    }
}
