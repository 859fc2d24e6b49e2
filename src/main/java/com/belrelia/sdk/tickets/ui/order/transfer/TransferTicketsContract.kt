package com.belrelia.sdk.tickets.ui.order.transfer

import android.net.Uri

import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.models.Country
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.ui.order.transfer.modes.ReviewTransferMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.SelectSeatsMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.email.AddEmailRecipientMode
import com.belrelia.sdk.tickets.ui.shared.flows.AxsFlowMode
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * MVI Contract for the Transfer Tickets flow.
 *
 * Defines the immutable [State], [Event], and side-effect [Effect] types
 * for the ticket transfer UI. The flow is made of a set of [AxsFlowMode]s.
 *
 * **State** includes order data, recipient data, available recipients, and UI flags
 * such as loading indicators, validation errors, and feature flags.
 */
object TransferTicketsContract {

    /**
     * Single immutable state for the entire transfer flow.
     *
     * Built on Kotlin Flows for reactive UI updates. Contains all information
     * needed by the UI — order data, recipient info, selection state, loading
     * flags, available modes, and error information.
     */
    data class State(
        val mode: Flow<AxsFlowMode<State, Event>> = flowOf(SelectSeatsMode),
        val modes: List<AxsFlowMode<State, Event>> = listOf(SelectSeatsMode, AddEmailRecipientMode, ReviewTransferMode),
        val transferToTextFeatureEnabled: Boolean = false,
        val transferDenied: Flow<Boolean> = flowOf(false),
        val order: Flow<AXSOrder>,
        val contactsPermissionGranted: Flow<Boolean?> = flowOf(null),
        val ticketsData: Flow<TicketsData> = flowOf(TicketsData()),
        val availableRecipients: Flow<List<AXSTransferRecipient>> = flowOf(emptyList()),
        val currentStepDataReady: Flow<Boolean> = flowOf(false),
        val selectedRecentRecipient: Flow<AXSTransferRecipient?> = flowOf(null),
        val targetRecipient: Flow<AXSTransferRecipient?> = flowOf(null),
        val errors: Flow<List<RecipientValidationError>> = flowOf(emptyList()),
        val isLoading: Flow<Boolean> = flowOf(false),
        val ordersLoading: Flow<Boolean> = flowOf(false),
        val recipientFilterQuery: Flow<String> = flowOf(""),
        val recipientQueryHint: Flow<String?> = flowOf(null),
        val recipientInput: Flow<RecipientInputData> = flowOf(RecipientInputData()),
        val isRecipientInputValid: Flow<Boolean> = flowOf(false),
        val isPreviousModeAvailable: Flow<Boolean> = flowOf(false),
    ) : UIState

    /**
     * Events sent from the UI.
     *
     * Events drive navigation (`NextMode`, `PreviousMode`, `GoToMode`),
     * user interactions (`ChangeTicketSelection`, `ChooseRecipient`), and
     * input changes (`SetRecipientSearchFilter`).
     */
    sealed class Event : UIEvent {
        data class ChangeTicketSelection(val ticket: AXSTicket, val isSelected: Boolean) : Event()
        data class ChooseRecipient(val recipient: AXSTransferRecipient) : Event()
        data class FillFromRecentTransfer(val transfer: AXSTransferRecipient) : Event()
        /**
         * Shares its name with Effect.OpenContactPicker, so code outside this contract has to
         * qualify the name as Event.OpenContactPicker or Effect.OpenContactPicker.
         */
        data object OpenContactPicker : Event()
        data class FillFromContact(val contactUri: Uri) : Event()
        /**
         * State.contactsPermissionGranted defaults to null, so readers of that flow must tell null
         * apart from false.
         */
        data class SetContactPermissionState(val isGranted: Boolean) : Event()
        data object PreviousMode : Event()
        data object NextMode : Event()
        data object ConvertTicketsToDigital : Event()
        data object Transfer : Event()
        data class SetRecipientSearchFilter(val filter: String) : Event()
        /**
         * Same name as Effect.OpenNewRecipientForm, so references from outside this contract must
         * be qualified.
         */
        data object OpenNewRecipientForm : Event()
        data object SaveNewRecipient : Event()
        /**
         * Every new-recipient form edit arrives through this one Event case, wrapped in a
         * ChangeNewRecipientEvent.
         */
        data class ChangeNewRecipientData(val event: ChangeNewRecipientEvent) : Event()
        data object GoToRecipientMode : Event()
        /**
         * The target is typed to this contract's State and Event, the same type as the entries of
         * State.modes.
         */
        data class GoToMode(val mode: AxsFlowMode<State, Event>) : Event()
    }

    /**
     * One-shot side effects.
     *
     * Effects trigger navigation actions (`GoBack`, `GoNext`), opening the
     * contact picker (`OpenContactPicker`), and error display (`ShowError`,
     * `HideError`) without affecting the persistent [State].
     */
    sealed class Effect : UIEffect {
        data object GoBack : Effect()
        data object GoBackConversion : Effect()
        /**
         * The recipient may be null, so consumers of this effect must handle the case with no
         * recipient.
         */
        data class GoNext(val recipient: AXSTransferRecipient?, val orderId: String, val transferredTicketsCount: Int) : Effect()
        /**
         * Shares its name with Event.OpenContactPicker; qualify it as Effect.OpenContactPicker
         * wherever both sealed classes are in scope.
         */
        data object OpenContactPicker : Effect()
        data object OpenNewRecipientForm : Effect()
        /**
         * The throwable may be null, so the error display cannot rely on having an exception to
         * inspect.
         */
        data class ShowError(val e: Throwable?) : Effect()
        data class TicketsConversionDelayed(val orderId: String) : Effect()
        data object TicketsConversionFailed : Effect()
        data object TicketsConversionRequired : Effect()
        data object HideError : Effect()
        data class GoToOrder(val orderId: String) : Effect()
        data class GoToOtp(val type: AXSOtpType) : Effect()
        data class GoToTickets(val orderId: String) : Effect()
    }

    /**
     * Contains selected and available tickets for transfer.
     */
    data class TicketsData(
        val ticketsConverted: Boolean = false,
        val availableTickets: List<AXSTicket> = emptyList(),
        val selectedTickets: List<AXSTicket> = emptyList(),
    )

    /**
     * Tracks current user input data for a new recipient.
     */
    data class RecipientInputData(
        val firstName: String = "",
        val lastName: String = "",
        val email: String = "",
        val confirmEmail: String = "",
        val transferToText: Boolean = false,
        val country: Country? = null,
        val phoneNumber: String? = null,
    )

    /**
     * Sealed event describing a single field change in the new-recipient form.
     * Events to change data in a new-recipient form (filling it from phone book is not here)
     */
    sealed class ChangeNewRecipientEvent {
        data class ChangeFirstName(val name: String) : ChangeNewRecipientEvent()
        data class ChangeLastName(val name: String) : ChangeNewRecipientEvent()
        data class ChangeEmail(val email: String) : ChangeNewRecipientEvent()
        /**
         * RecipientInputData keeps the email and phone fields either way; this only flips
         * transferToText.
         */
        data class SetTransferToText(val toText: Boolean) : ChangeNewRecipientEvent()
        data class ChangeConfirmEmail(val email: String) : ChangeNewRecipientEvent()
        data class ChangeCountry(val country: Country) : ChangeNewRecipientEvent()
        data class ChangePhoneNumber(val number: String) : ChangeNewRecipientEvent()
    }

    // Recipient input validation errors
    enum class RecipientValidationError {
        /**
         * State.errors is a list, so this value and EmailIncorrectFormat can be reported together.
         */
        EmailsDoNotMatch,
        EmailIncorrectFormat,
    }

    /**
     * Extends Throwable directly rather than Exception, so a catch block for Exception will not
     * catch it.
     */
    class ContactMissingRequiredInformationException : Throwable()
    /**
     * Extends Throwable directly, like the exception above; the handler receives helpUrl on the
     * instance it catches.
     */
    class UserBlockedFromTransferException(
        val helpUrl: String
    ) : Throwable()
}
