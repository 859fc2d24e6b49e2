/*
 * Drives a multi-step ticket transfer screen for one order: choosing seats, picking or entering a
 * recipient, then reviewing and sending. Private MutableStateFlows hold the user's choices.
 * createInitialState combines them with the order flow into the derived flows the screen reads,
 * such as the current mode, ticket data, recipient list and the validity of the current step.
 * handleEventAsync receives events and either changes those flows or moves currentModeIndex, while
 * conversion to digital tickets and the transfer itself run through asyncLoader with isLoading as
 * the progress flag. A transfer that needs a one-time code emits GoToOtp, and the OtpPassed
 * message heard in init retries transfer with the returned cookie.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.api.AxsOtpRequiredException
import com.belrelia.sdk.auth.ui.mfa.otp.entry.OtpContract
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizedViewModel
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.managers.ConsecutiveTicketsManager
import com.belrelia.sdk.managers.RegionProvider
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSPhoneNumber
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.analytics.TransferAnalytics
import com.belrelia.sdk.tickets.api.transfers.AXSTransferError
import com.belrelia.sdk.tickets.api.transfers.AXSTransferResult
import com.belrelia.sdk.tickets.managers.ConversionManager
import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.tickets.managers.OrderDetailsManager
import com.belrelia.sdk.tickets.managers.OrderState
import com.belrelia.sdk.tickets.managers.TicketConversionDelayedException
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.TicketsManager
import com.belrelia.sdk.tickets.managers.TransferDetailsManager
import com.belrelia.sdk.tickets.managers.TransferState
import com.belrelia.sdk.tickets.managers.TransfersManager
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.ChangeNewRecipientEvent
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.ContactMissingRequiredInformationException
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.RecipientInputData
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.RecipientValidationError
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.TicketsData
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.UserBlockedFromTransferException
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.Effect as TransferTicketsEffect
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.Event as TransferTicketsEvent
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.State as TransferTicketsState
import com.belrelia.sdk.tickets.ui.order.transfer.modes.ReviewTransferMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.SelectSeatsMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.email.AddEmailRecipientMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.text.AddTextRecipientMode
import com.belrelia.sdk.tickets.ui.shared.flows.AxsFlowMode
import com.belrelia.sdk.tickets.utils.contacts.ContactProvider
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidationFlow
import com.belrelia.sdk.ui.utils.input.InputValidators
import com.belrelia.sdk.utils.CountriesSource
import com.belrelia.sdk.utils.Patterns
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

/**
 * Koin creates it with the order id as an injected parameter. profileManager goes to the
 * authorized base class, and messageQueue is not kept as a property, so it is only reachable
 * during construction.
 */
@KoinViewModel
internal class TransferTicketsViewModel(@InjectedParam private val orderId: String,
                                        private val ordersManager: OrdersManager,
                                        private val ticketsManager: TicketsManager,
                                        private val consecutiveTicketsManager: ConsecutiveTicketsManager,
                                        private val orderDetailsManager: OrderDetailsManager,
                                        private val transferDetailsManager: TransferDetailsManager,
                                        private val regionsManager: RegionsManager,
                                        private val conversionManager: ConversionManager,
                                        private val transfersManager: TransfersManager,
                                        profileManager: ProfileManager,
                                        messageQueue: MessageQueue,
                                        private val analytics: TransferAnalytics,
                                        private val contactProvider: ContactProvider,
                                        private val featureFlagManager: FeatureFlagManager,
                                        private val regionProvider: RegionProvider,
                                        private val countriesSource: CountriesSource,
                                        private val asyncLoader: AsyncLoader) :
    AxsAuthorizedViewModel<TransferTicketsState, TransferTicketsEvent, TransferTicketsEffect>(profileManager) {

    // Tickets picked in the seat step. changeTicketSelection adds or removes whole groups when the
    // event requires contiguous transfers.
    private val selectedTickets = MutableStateFlow<List<AXSTicket>>(emptyList())
    // Stays null until conversion to digital succeeds. A non-null list both marks the tickets as
    // converted and replaces the selected ticket ids on the mobile-id transfer path.
    private val convertedTicketsIds = MutableStateFlow<List<String>?>(null)
    // Backing value of the new-recipient form. It is edited through changeRecipient or replaced
    // whole from a contact, a recent transfer or a reset.
    private val recipientInputData = MutableStateFlow(RecipientInputData())

    // Emits null when the order is not found, which init turns into a GoToTickets effect.
    private val order = ordersManager.getOrderFlowById(orderId)

    // Position in state.modes. Nothing here bounds-checks it, so the derived currentMode clamps it
    // into range.
    private val currentModeIndex = MutableStateFlow(0)
    // Target of the transfer when transfer-to-text is enabled, set by chooseRecipient.
    private val selectedTransferRecipient = MutableStateFlow<AXSTransferRecipient?>(null)
    // Null until the screen reports the permission result through SetContactPermissionState.
    private val isContactPermissionGranted = MutableStateFlow<Boolean?>(null)
    // Free-text filter applied both to the recipient list and to the contact hint.
    private val contactsSearchQuery = MutableStateFlow("")
    // Filled from the server by loadRecentRecipients and appended to locally by addRecipient.
    private val recentTransferRecipients = MutableStateFlow<List<AXSTransferRecipient>>(emptyList())

    // Set by asyncLoader while a transfer or a conversion is running.
    private val isLoading = MutableStateFlow(false)

    private val validationRecipientInputData = InputValidationFlow<RecipientValidationError> {
        // Recipient name and last name
        register(recipientInputData.map { state -> state.firstName }) { require { InputRequirements.notEmpty() } }
        register(recipientInputData.map { state -> state.lastName }) { require { InputRequirements.notEmpty() } }

        register(recipientInputData) {
            // If transferring to text, country and phone number are required, otherwise both email fields
            require {
                InputRequirements.check { recipientInputData ->
                    if (recipientInputData.transferToText) {
                        !recipientInputData.phoneNumber.isNullOrBlank() && recipientInputData.country != null
                    } else {
                        recipientInputData.email.isNotBlank() && recipientInputData.confirmEmail.isNotBlank()
                    }
                }
            }
            // Phone number should only be digits
            require {
                InputRequirements.check { recipientInputData ->
                    if (recipientInputData.transferToText) {
                        // A null phone number compares as not equal to true, so it fails the
                        // digits rule as well.
                        recipientInputData.phoneNumber?.let { TextUtils.isDigitsOnly(it) } == true
                    } else {
                        true
                    }
                }
            }
            // A blank email passes here, so an empty field is reported only by the required check
            // and not also as a format error.
            validateBy(RecipientValidationError.EmailIncorrectFormat) {
                InputValidators.check { recipientInputData ->
                    recipientInputData.email.isBlank() || Patterns.email.matches(recipientInputData.email)
                }
            }
            validateBy(RecipientValidationError.EmailsDoNotMatch) {
                InputValidators.check { recipientInputData ->
                    recipientInputData.email.isBlank() || recipientInputData.email == recipientInputData.confirmEmail
                }
            }
        }
    }

    // Guards leaving the seat step: at least one ticket must be selected.
    private val validationTickets = InputValidationFlow<RecipientValidationError>(true) {
        register(selectedTickets) {
            require {
                InputRequirements.check { tickets -> tickets.isNotEmpty() }
            }
        }
    }

    // Guards leaving AddEmailRecipientMode. Unlike validationRecipientInputData, it ignores
    // transferToText and always requires both email fields.
    private val validationRecipient = InputValidationFlow<RecipientValidationError> {
        // Recipient name and last name
        register(recipientInputData.map { state -> state.firstName }) { require { InputRequirements.notEmpty() } }
        register(recipientInputData.map { state -> state.lastName }) { require { InputRequirements.notEmpty() } }

        register(recipientInputData) {
            require {
                InputRequirements.check { recipientInputData ->
                    recipientInputData.email.isNotBlank() && recipientInputData.confirmEmail.isNotBlank()
                }
            }
            validateBy(RecipientValidationError.EmailIncorrectFormat) {
                InputValidators.check { recipientInputData ->
                    recipientInputData.email.isBlank() || Patterns.email.matches(recipientInputData.email)
                }
            }
            validateBy(RecipientValidationError.EmailsDoNotMatch) {
                InputValidators.check { recipientInputData ->
                    recipientInputData.email.isBlank() || recipientInputData.email == recipientInputData.confirmEmail
                }
            }
        }
    }

    // Guards leaving AddTextRecipientMode: a recipient must already have been chosen.
    private val validationTextRecipient = InputValidationFlow<RecipientValidationError>(true) {
        register(selectedTransferRecipient) {
            require { InputRequirements.notNull() }
        }
    }

    init {
        // A passed one-time code retries the transfer with its cookie.
        listenAll(messageQueue) { if (it is OtpContract.Message.OtpPassed) transfer(it.cookie) }

        // Waits until orders are not loading and a profile exists, then routes on each emitted
        // order. A missing order goes to the tickets list, and a transferable one loads recent
        // recipients for its region. An order that is not transferable but otherwise available
        // opens the order, and anything else returns to the tickets list.
        listen(combine(
            ordersManager.loadingState.filterNot { it is LoadingState.Loading },
            profileManager.profileFlow.filterNotNull(),
            order
        ) { _, _, order -> order }) { order ->
            when {
                order == null -> setEffect { TransferTicketsEffect.GoToTickets(orderId) }
                // The transfer check runs before the order check, so an order that is both
                // transferable and available stays on this screen.
                transferDetailsManager.getTransferState(order) == TransferState.Available -> {
                    loadRecentRecipients(order.regionId)
                }
                orderDetailsManager.getOrderState(order) == OrderState.Available -> {
                    setEffect { TransferTicketsEffect.GoToOrder(orderId) }
                }
                else -> setEffect { TransferTicketsEffect.GoToTickets(orderId) }
            }
        }

        // Seeds the form with the current region's country.
        changeRecipient { copy(country = regionProvider.currentCountry) }
        regionProvider.currentCountry
        recipientInputData.value
    }

    // Builds the state from flows derived from the private fields, so the screen sees every change
    // without new state objects being pushed. The mode list is fixed at creation from the feature
    // flag: seats first, then either the text or the email recipient step, then review.
    override fun createInitialState(): TransferTicketsState {
        val transferToTextFeatureEnabled = featureFlagManager.isFeatureEnabled(FeatureFlag.TransferToText::class)
        val modes =
            listOf(
                SelectSeatsMode,
                if (transferToTextFeatureEnabled) AddTextRecipientMode else AddEmailRecipientMode,
                ReviewTransferMode
            )

        val featureFlagWithOrders = order.filterNotNull()

        // With transfer-to-text, the target is the recipient picked from the list. Otherwise it is
        // rebuilt from the form on every edit.
        val recipient = combine(
            selectedTransferRecipient,
            recipientInputData
        ) { selectedRecipient, recipientInputs ->
            if (transferToTextFeatureEnabled) selectedRecipient else recipientInputs.toRecipient()
        }

        // Available tickets are recomputed from the order on each emission and sorted.
        // ticketsConverted becomes true once convertTicketsToDigital has stored ids.
        val ticketsData = combine(
            featureFlagWithOrders,
            selectedTickets,
            convertedTicketsIds
        ) { order, ticketList, convertedTicketsIds ->
            val availableTickets = ticketsManager.getTicketsAvailableForTransfer(order).sorted()

            TicketsData(
                ticketsConverted = convertedTicketsIds != null,
                availableTickets = availableTickets,
                selectedTickets = ticketList
            )
        }

        // Holds the result of isForwardAllowed for the order and the current selection. transfer
        // uses it to choose forwardETickets over the mobile-id transfer, and the recipient list
        // drops phone entries while it is true.
        val transferDenied = combine(
            featureFlagWithOrders,
            ticketsData
        ) { order, tickets ->
            transfersManager.isForwardAllowed(order, tickets.selectedTickets)
        }

        // Clamps the index so every value maps to a real mode. With three modes, index 3 shows
        // ReviewTransferMode, and index -1 (as produced by indexOf for an unknown mode) shows
        // SelectSeatsMode.
        val currentMode = currentModeIndex.map { index ->
            modes[index.coerceIn(0, modes.size - 1)]
        }

        // Validation that guards leaving the current mode
        val currentModeValidation = currentMode.map { mode ->
            when (mode) {
                // ReviewTransferMode has no entry and maps to null, which isCurrentModeValid
                // treats as valid.
                SelectSeatsMode -> validationTickets
                AddEmailRecipientMode -> validationRecipient
                AddTextRecipientMode -> validationTextRecipient
                else -> null
            }
        }

        // True only when the tickets have been converted and the step right before the current one
        // is seat selection. Take modes seats, recipient, review after a conversion. At index 1
        // this is true. At index 2 the previous mode is the recipient step, and at index 0
        // getOrNull(-1) is null, so both give false.
        val justConverted = ticketsData.map { it.ticketsConverted }.combine(currentMode) { ticketsConverted, mode ->
            ticketsConverted && modes.getOrNull(modes.indexOf(mode) - 1) == SelectSeatsMode
        }

        // Blocks going back into seat selection right after a conversion. The first mode never has
        // a previous mode.
        val isPreviousModeAvailable = currentMode.combine(justConverted) { mode, justConverted ->
            modes.indexOf(mode) > 0 && !justConverted
        }

        // Splits recipients by contact method first, then keeps only those that
        // transfersManager.matches against the search query.
        val recipientData = recentTransferRecipients.combine(transferDenied) { recipients, transferDenied ->
            splitRecipientsByTransferType(recipients, transferDenied)
        }
            .combine(contactsSearchQuery) { recipients, filter ->
                recipients.filter {
                    transfersManager.matches(it, filter)
                }
            }

        // Recomputes the hint from the filtered recipients and the query whenever either changes.
        val filteredMatchingContact = recipientData.combine(contactsSearchQuery, transfersManager::getHintForRecipients)

        // Locks the screen while orders are reloading, separately from isLoading.
        val lockUi = ordersManager.loadingState.map { it is LoadingState.Loading }
        // flatMapLatest drops the old mode's validity flow when the mode changes, so only the
        // current step's validation is observed.
        val isCurrentModeValid = currentModeValidation.flatMapLatest { validation ->
            validation?.isValid ?: flowOf(true)
        }

        // Arguments are positional, so their order must match the TransferTicketsState
        // constructor.
        return TransferTicketsState(
            // Modes
            currentMode,
            modes,
            transferToTextFeatureEnabled,

            transferDenied,
            this@TransferTicketsViewModel.order.filterNotNull(),
            isContactPermissionGranted,
            ticketsData,
            recipientData,
            isCurrentModeValid,

            // Target
            selectedTransferRecipient,
            recipient,

            // New recipient form
            validationRecipientInputData.validationErrors,

            isLoading,
            lockUi,

            // Contact picker search filter
            contactsSearchQuery,
            filteredMatchingContact,

            // Recipient
            recipientInputData,
            validationRecipientInputData.isValid,
            isPreviousModeAvailable
        )
    }

    private fun splitRecipientsByTransferType(
        recipients: List<AXSTransferRecipient>,
        transferDenied: Boolean
    ): List<AXSTransferRecipient> {
        return recipients
            .flatMap {
                // A recipient with both phone and email is listed once for each
                when {
                    it.phone != null && it.email.isNotBlank() -> listOf(
                        it.copy(email = ""),
                        it.copy(phone = null)
                    )
                    else -> listOf(it)
                }
            }
            // When transfer is denied don't allow to send to phone number
            .filter { recipient ->
                !transferDenied || recipient.phone == null
            }
    }

    // Runs the base handler first, then dispatches. Recipient-picking events end in
    // chooseRecipient, which also moves to the next mode.
    override suspend fun handleEventAsync(event: TransferTicketsEvent) {
        super.handleEventAsync(event)
        when (event) {
            // Navigation
            TransferTicketsEvent.NextMode -> openNextMode()
            TransferTicketsEvent.Transfer -> transfer()
            TransferTicketsEvent.PreviousMode -> openPreviousMode()
            is TransferTicketsEvent.GoToMode -> openMode(event.mode)
            TransferTicketsEvent.ConvertTicketsToDigital -> convertTicketsToDigital()
            is TransferTicketsEvent.ChangeTicketSelection -> changeTicketSelection(event.ticket, event.isSelected)
            // Handle transfer data
            is TransferTicketsEvent.ChangeNewRecipientData -> changeRecipient(event.event)
            // Handle recipients selection
            is TransferTicketsEvent.FillFromContact -> {
                // A null contact is ignored, with no analytics and no effect.
                val contactInfo = contactProvider.getContactInfo(event.contactUri)
                if (contactInfo != null) {
                    analytics.recipientPickedFromContacts()
                    // The email flow only prefills the form for the user to finish. The text flow
                    // checks the contact and selects it at once.
                    if (!state.transferToTextFeatureEnabled) {
                        handleTransferToEmailContact(contactInfo)
                    } else {
                        handleTransferToTextContact(contactInfo)
                    }
                }
            }
            is TransferTicketsEvent.FillFromRecentTransfer -> {
                val transfer = event.transfer
                // In the email flow the form is overwritten as well, because there the transfer
                // target is rebuilt from the form rather than taken from
                // selectedTransferRecipient.
                if (!state.transferToTextFeatureEnabled) {
                    recipientInputData.value = transfer.toInput()
                }
                chooseRecipient(transfer)
            }
            TransferTicketsEvent.OpenContactPicker -> setEffect { TransferTicketsEffect.OpenContactPicker }
            is TransferTicketsEvent.SetContactPermissionState -> isContactPermissionGranted.value = event.isGranted
            is TransferTicketsEvent.ChooseRecipient -> chooseRecipient(event.recipient)
            TransferTicketsEvent.OpenNewRecipientForm -> setEffect { TransferTicketsEffect.OpenNewRecipientForm }
            is TransferTicketsEvent.SetRecipientSearchFilter -> {
                contactsSearchQuery.value = event.filter
            }
            TransferTicketsEvent.SaveNewRecipient -> {
                // The recipient is built from the form before the reset, which replaces the whole
                // form with RecipientInputData defaults.
                val newRecipient = recipientInputData.value.toRecipient()

                addRecipient(newRecipient)
                recipientInputData.value = RecipientInputData()
            }
            TransferTicketsEvent.GoToRecipientMode -> {
                // Opens whichever recipient step this instance was built with. If neither is
                // present, nothing happens.
                val mode = state.modes.firstOrNull { it == AddEmailRecipientMode || it == AddTextRecipientMode }
                mode?.let(::openMode)
            }
        }
    }

    // Rejects a contact that lacks a first name, a last name, or both an email and a phone. For
    // example, a contact with a phone but a blank last name shows
    // ContactMissingRequiredInformationException and is not added. Otherwise any shown error is
    // cleared, and the contact is added and selected.
    private suspend fun handleTransferToTextContact(recipient: AXSTransferRecipient) {
        val hasEmptyRequiredFields =
            listOf(
                recipient.firstName.isBlank(),
                recipient.lastName.isBlank(),
                recipient.email.isBlank() && recipient.phone == null
            ).any { it }

        if (hasEmptyRequiredFields) {
            setEffect { TransferTicketsEffect.ShowError(ContactMissingRequiredInformationException()) }
            return
        }

        setEffect { TransferTicketsEffect.HideError }
        addRecipient(recipient)
    }

    // Only fills the form; the user still has to complete and save it.
    private fun handleTransferToEmailContact(recipient: AXSTransferRecipient) {
        recipientInputData.value = recipient.toInput()
    }

    // The recipient is selected and the step changes before it is appended to the recent list. The
    // list is not deduplicated, so adding the same recipient twice lists it twice.
    private suspend fun addRecipient(recipient: AXSTransferRecipient) {
        chooseRecipient(recipient)
        recentTransferRecipients.value = recentTransferRecipients.value.plus(recipient)
    }

    // Every path that picks a recipient advances the flow here, so callers do not call
    // openNextMode themselves.
    private suspend fun chooseRecipient(recipient: AXSTransferRecipient) {
        selectedTransferRecipient.value = recipient
        openNextMode()
    }

    // Each field change replaces the whole form value, which re-runs every validation registered
    // on recipientInputData.
    private fun changeRecipient(event: ChangeNewRecipientEvent) {
        when (event) {
            is ChangeNewRecipientEvent.ChangeFirstName -> changeRecipient {
                copy(firstName = event.name)
            }
            is ChangeNewRecipientEvent.ChangeLastName -> changeRecipient {
                copy(lastName = event.name)
            }
            is ChangeNewRecipientEvent.ChangeEmail -> {
                changeRecipient {
                    copy(email = event.email)
                }
            }
            is ChangeNewRecipientEvent.ChangeConfirmEmail -> {
                changeRecipient {
                    copy(confirmEmail = event.email)
                }
            }
            is ChangeNewRecipientEvent.ChangeCountry ->
                changeRecipient {
                    copy(country = event.country)
                }
            is ChangeNewRecipientEvent.ChangePhoneNumber ->
                changeRecipient {
                    copy(phoneNumber = event.number)
                }
            is ChangeNewRecipientEvent.SetTransferToText -> changeRecipient {
                // Switching to text clears both email fields. Switching back resets the country to
                // the current region and clears the phone number, so values from the other method
                // do not reach validation or toRecipient.
                if (event.toText) {
                    copy(transferToText = true, email = "", confirmEmail = "")
                } else {
                    copy(transferToText = false, country = regionProvider.currentCountry, phoneNumber = null)
                }
            }
        }
    }

    // Applies block to the current form value and writes the result back.
    private fun changeRecipient(block: RecipientInputData.() -> RecipientInputData) {
        recipientInputData.value = recipientInputData.value.block()
    }

    private fun openMode(mode: AxsFlowMode<TransferTicketsState, TransferTicketsEvent>) {
        // indexOf gives -1 for a mode not in the list, which currentMode then shows as the first
        // mode.
        currentModeIndex.value = state.modes.indexOf(mode)
    }

    private fun openMode(index: Int) {
        currentModeIndex.value = index
    }

    // Computes the target index from currentModeIndex, then checks the mode being left. It
    // suspends until the order and ticket data have emitted.
    private suspend fun openNextMode() {
        val index = currentModeIndex.value + 1
        val currentMode = state.modes[index - 1]
        val order = state.order.filterNotNull().first()
        val ticketsData = state.ticketsData.first()

        // Leaving seat selection is blocked when conversionManager requires conversion and none
        // has happened yet. In that case TicketsConversionRequired is emitted and the index stays.
        // Other modes advance without checks here, and their validity is exposed through
        // isCurrentModeValid.
        if (currentMode == SelectSeatsMode) {
            if (conversionManager.isConversionRequired(order, ticketsData.selectedTickets) && !ticketsData.ticketsConverted) {
                setEffect {
                    TransferTicketsEffect.TicketsConversionRequired
                }
            } else {
                openMode(index)
            }
        } else {
            openMode(index)
        }
    }

    // With no previous mode, GoBack is emitted. Going back into seat selection after a conversion
    // does not reopen it; instead it forces an order reload and then emits GoBackConversion.
    private suspend fun openPreviousMode() {
        val index = currentModeIndex.value
        val ticketsData = state.ticketsData.first()
        val previousMode = state.modes.getOrNull(index - 1)

        if (previousMode == SelectSeatsMode) {
            if (!ticketsData.ticketsConverted) {
                setEffect { TransferTicketsEffect.HideError }
                openMode(previousMode)
            } else {
                // The reload runs to completion before GoBackConversion is emitted.
                ordersManager.reload(forceRefresh = true).execute()

                setEffect {
                    TransferTicketsEffect.GoBackConversion
                }
            }
        } else if (previousMode == null) {
            setEffect {
                TransferTicketsEffect.GoBack
            }
        } else {
            openMode(previousMode)
        }
    }

    // When the event requires contiguous transfers, consecutiveTicketsManager expands the ticket
    // to its group among the available tickets, and the whole group is selected or deselected.
    // Otherwise only the one ticket changes. Deselecting removes every occurrence of the group's
    // tickets from the list.
    private suspend fun changeTicketSelection(ticket: AXSTicket, isSelected: Boolean) {
        val order = state.order.filterNotNull().first()
        val availableTickets = state.ticketsData.first().availableTickets

        val consecutiveTickets = if (order.event.transferContiguous) {
            consecutiveTicketsManager.getConsecutiveTickets(
                tickets = availableTickets,
                ticket = ticket
            )
        } else {
            setOf(ticket)
        }
        selectedTickets.value = if (isSelected) {
            selectedTickets.value + consecutiveTickets
        } else {
            selectedTickets.value - consecutiveTickets
        }
    }

    // Runs in viewModelScope. On failure the recent list keeps its previous value and no effect is
    // emitted.
    private fun loadRecentRecipients(regionId: String) {
        asyncLoader.load(
            scope = viewModelScope,
            data = { transfersManager.getRecentTransfers(regionId).execute() },
            onLoadingFinished = { result ->
                result.onSuccess {
                    recentTransferRecipients.value = it
                }
            }
        )
    }

    // Reads order, selection, ticket ids, recipient and transfer path before launching, so later
    // edits do not change a transfer already running. otpCookie is null on the first attempt and
    // set on the retry after OtpPassed.
    private suspend fun transfer(otpCookie: String? = null) {
        val order = state.order.filterNotNull().first()
        val selected = selectedTickets.value
        // Converted ids, when present, replace the selected ids on the mobile-id path. Forwarding
        // always sends the selected tickets.
        val ticketIds = convertedTicketsIds.value ?: selected.map { it.id }
        val transferDenied = state.transferDenied.first()
        val featureActive = state.transferToTextFeatureEnabled
        // state.targetRecipient must first emit a non-null recipient; a null one throws here.
        val targetRecipient = state.targetRecipient.first()!!

        asyncLoader.load(
            scope = viewModelScope,
            data = {
                if (transferDenied) {
                    forwardETickets(targetRecipient, order, selected, otpCookie)
                } else {
                    transferMobileIdTickets(targetRecipient, featureActive, order, ticketIds, otpCookie)
                }
            },
            flow = isLoading,
            onLoadingFinished = { result ->
                result.onSuccess {
                    // GoNext carries the recipient and the number of selected tickets, for example
                    // 3 after selecting three seats.
                    setEffect { TransferTicketsEffect.GoNext(targetRecipient, orderId, selected.size) }
                }
            }
        )
    }

    private suspend fun forwardETickets(
        newRecipient: AXSTransferRecipient,
        order: AXSOrder,
        selectedTickets: List<AXSTicket>,
        otpCookie: String?
    ): Result<AXSTransferResult> {
        // Requires order.contextId to be non-null, and uses it as the order id for forwarding.
        val orderIdForForwarding = order.contextId!!
        val result = ticketsManager.forwardETickets(orderIdForForwarding, selectedTickets, order, newRecipient, otpCookie).execute()
        // Errors become effects here, and the result is still returned, so asyncLoader emits
        // GoNext only on success.
        result.onFailure { error ->
            if (error is AxsOtpRequiredException) {
                setEffect {
                    TransferTicketsEffect.GoToOtp(error.type)
                }
            } else {
                setEffect {
                    TransferTicketsEffect.ShowError(error)
                }
            }
        }
        return result
    }

    private suspend fun transferMobileIdTickets(
        newRecipient: AXSTransferRecipient,
        multipleTransfer: Boolean,
        order: AXSOrder,
        ticketIds: List<String>,
        otpCookie: String?
    ): Result<AXSTransferResult> {
        // multipleTransfer receives the transfer-to-text flag from transfer and selects
        // transferMultipleMobileIdTickets when true.
        val result = if (multipleTransfer) {
            ticketsManager.transferMultipleMobileIdTickets(
                ticketIds = ticketIds,
                order = order,
                recipient = newRecipient,
                otpCookie = otpCookie
            ).execute()
        } else {
            ticketsManager.transferMobileIdTickets(
                ticketIds = ticketIds,
                order = order,
                recipient = newRecipient,
                otpCookie = otpCookie
            ).execute()
        }
        // toSelf is true only when every result has a positive toMemberId. images is the total
        // number of ticket ids across results, so results with 2 and 3 ids give 5.
        result.onSuccess {
            analytics.successfulTransfer(
                order,
                toSelf = it.ticketsResults.all { result -> result.toMemberId > 0 },
                images = it.ticketsResults.sumOf { ticketsPerMember -> ticketsPerMember.ticketIds.size }
            )
        }
        result.onFailure { error ->
            if (error is AxsOtpRequiredException) {
                setEffect {
                    TransferTicketsEffect.GoToOtp(error.type)
                }
            } else if (error is AXSTransferError && error.cfBlocked) {
                setEffect {
                    val helpCenterUrl = regionsManager.getCurrentLocaleData()?.helpUrl ?: ""

                    TransferTicketsEffect.ShowError(
                        UserBlockedFromTransferException(helpCenterUrl)
                    )
                }
            } else {
                setEffect {
                    TransferTicketsEffect.ShowError(error)
                }
            }
        }
        return result
    }

    // Converts the current selection. On success the returned ids are stored, which marks the
    // tickets as converted, and openNextMode then passes the conversion check and leaves seat
    // selection.
    private suspend fun convertTicketsToDigital() {
        val order = state.order.filterNotNull().first()
        val selected = this@TransferTicketsViewModel.selectedTickets.value

        asyncLoader.load(
            scope = viewModelScope,
            data = { conversionManager.convertTicketsToDigital(selected, order).execute() },
            flow = isLoading,
            onLoadingFinished = { result ->
                result
                    .onSuccess { ticketIds ->
                        convertedTicketsIds.value = ticketIds
                        openNextMode()
                    }
                    .onFailure { error ->
                        setEffect {
                            // A delayed conversion emits TicketsConversionDelayed with the order
                            // id; any other failure emits TicketsConversionFailed.
                            when (error) {
                                is TicketConversionDelayedException -> TransferTicketsEffect.TicketsConversionDelayed(orderId)
                                else -> TransferTicketsEffect.TicketsConversionFailed
                            }
                        }
                    }
            }
        )
    }

    // Copies the email into confirmEmail so a prefilled form passes the match check. The country
    // is looked up from the phone's country code, and without a phone both country and phoneNumber
    // are null.
    private fun AXSTransferRecipient.toInput(): RecipientInputData {
        return RecipientInputData(
            firstName = firstName,
            lastName = lastName,
            email = email,
            confirmEmail = email,
            country = phone?.countryCode?.let { cc -> countriesSource.getByPhoneCode(cc) },
            phoneNumber = phone?.phoneNumber
        )
    }

    // A phone number is kept only when transferToText is set, so an email-mode form never sends
    // one. For example, transferToText false with phoneNumber "5551234" gives a null phone.
    private fun RecipientInputData.toRecipient(): AXSTransferRecipient {
        return AXSTransferRecipient(
            firstName = firstName,
            lastName = lastName,
            email = email,
            phone = phoneNumber?.takeIf { transferToText }?.let {
                // A missing country falls back to phone code 1.
                AXSPhoneNumber(country?.phoneCode ?: 1, it)
            }
        )
    }
}
