/*
 * Runs the ticket-transfer flow screen. Show passes the view model's state to UI and collects the
 * model's one-shot effects in Effect. Effects either navigate through TransferTicketsDirections,
 * show or hide a banner, push a modal onto a local stack, or set a flag that makes ContactPicker
 * ask for contacts permission and open the system picker. Back presses remove the top modal first
 * and otherwise send PreviousMode to the model. The previews render UI from fixed flows without a
 * view model.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import android.Manifest
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.conversion.ConversionAlertType
import com.belrelia.sdk.tickets.ui.order.conversion.ConversionAlert
import com.belrelia.sdk.tickets.ui.order.transfer.modes.ReviewTransferMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.SelectSeatsMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.TransferFlowMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.email.AddEmailRecipientMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.text.AddNewRecipientForm
import com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.text.AddTextRecipientMode
import com.belrelia.sdk.tickets.ui.shared.flows.AxsTicketsFlowScaffold
import com.belrelia.sdk.ui.permissions.rememberPermissionState
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Screen bound to TransferTicketsViewModel. Show wraps all of its content in Authorized with the
 * same model.
 */
internal object TransferTicketsScreen : AxsScreen<TransferTicketsViewModel> {
    @Composable
    override fun Show(model: TransferTicketsViewModel) = Authorized(model) {
        // Set to true by the OpenContactPicker effect. ContactPicker clears it through dismiss
        // right after launching the picker, so the picker opens only once per request.
        var contactPermissionState by remember { mutableStateOf(false) }
        // The modals form a stack kept in composition state. Only the last element is rendered,
        // and both the modal back handler and dismiss remove from the end, so closing a modal
        // reveals the one beneath it.
        val modals = remember { mutableStateListOf<Modal>() }
        val bannerState = rememberBannerState()

        val screenState = model.state
        val navigator = LocalNavigator.current
        // Each navigation lambda picks a route from these directions and gets back a controller
        // action, and navigate hands that action to the navigator. A GoNext effect therefore
        // becomes navigator(directions.transferSuccess(...)).
        val directions = TransferTicketsDirections()
        val navigate: ((TransferTicketsDirections) -> (AxsNavHostController) -> Unit) -> Unit = {
            navigator(it(directions))
        }

        UI(
            state = screenState,
            sendEvent = model::setEvent,
            bannerState = bannerState,
        )

        Effect(
            effect = model.effect,
            bannerState = bannerState,
            openContactPicker = { contactPermissionState = true },
            navigate = navigate,
            showModal = { modals.add(it) },
        )

        val isBottomSheetVisible = LocalBottomSheet.current.isVisible

        // Enabled only when no bottom sheet is visible and no modal is open, so back steps the
        // flow to its previous mode. While a bottom sheet is visible and no modal is open, neither
        // handler here takes the press.
        BackHandler(enabled = !isBottomSheetVisible && modals.isEmpty()) {
            model.setEvent(TransferTicketsContract.Event.PreviousMode)
        }

        // The enabled conditions of the two handlers exclude each other, so while any modal is
        // open back pops exactly one modal and never changes the flow mode.
        BackHandler(modals.isNotEmpty()) {
            modals.removeAt(modals.lastIndex)
        }
        // Once the last modal is removed the list is empty, so Modal gets null and draws nothing
        // while the exit animation runs.
        AnimatedVisibility(modals.isNotEmpty()) {
            Modal(
                modal = modals.lastOrNull(),
                state = screenState,
                sendEvent = model::setEvent,
                dismiss = { modals.removeLastOrNull() },
                navigate = navigate,
            )
        }

        // The permission outcome goes back to the model as SetContactPermissionState, and a picked
        // contact's Uri goes back as FillFromContact.
        ContactPicker(
            pickContact = contactPermissionState,
            dismiss = { contactPermissionState = false },
            onContactPicked = { model.setEvent(TransferTicketsContract.Event.FillFromContact(it)) },
            savePermissionState = {
                model.setEvent(TransferTicketsContract.Event.SetContactPermissionState(it))
            },
        )
    }
}

@Composable
private fun ContactPicker(
    pickContact: Boolean,
    dismiss: () -> Unit,
    onContactPicked: (Uri) -> Unit,
    savePermissionState: (Boolean) -> Unit,
) {
    // hasPermission and permissionRequested are the keys for both effects below, so each change in
    // permission re-runs them.
    val contactsPermission = rememberPermissionState(Manifest.permission.READ_CONTACTS)
    // Cancelling the picker returns a null Uri, which is ignored, so the model only sees real
    // selections.
    val pickContactLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickContact()) { uri ->
        if (uri != null) {
            onContactPicked(uri)
        }
    }
    // Opens the picker once permission is granted, otherwise asks for it first
    LaunchedEffect(pickContact, contactsPermission.hasPermission) {
        // Both values are keys, so when a permission request is granted while the flag is still
        // true, the effect runs again and takes the launch branch. Nothing happens while the flag
        // is false.
        if (pickContact) {
            if (contactsPermission.hasPermission) {
                pickContactLauncher.launch()
                // Clears the request flag so later re-runs of this effect don't launch a second
                // picker.
                dismiss()
            } else {
                contactsPermission.launchPermissionRequest()
            }
        }
    }
    // Reports true whenever permission is held. It reports false only after a request has been
    // made and not granted, so a permission that has never been asked for sends nothing to the
    // model.
    LaunchedEffect(contactsPermission.hasPermission, contactsPermission.permissionRequested) {
        if (contactsPermission.hasPermission) {
            savePermissionState(true)
        } else if (contactsPermission.permissionRequested) {
            savePermissionState(false)
        }
    }
}

@Composable
private fun Effect(
    effect: Flow<TransferTicketsContract.Effect>,
    bannerState: AxsBannerState,
    openContactPicker: () -> Unit,
    navigate: (TransferTicketsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    showModal: (Modal) -> Unit,
) {
    val context = LocalContext.current
    // Keyed on Unit, so collection starts once when Effect enters composition and is not restarted
    // on recomposition. Each emitted effect is handled in order on this coroutine.
    LaunchedEffect(Unit) {
        effect.collect { current ->
            when (current) {
                is TransferTicketsContract.Effect.GoNext -> navigate {
                    transferSuccess(current.recipient, current.orderId, current.transferredTicketsCount)
                }
                TransferTicketsContract.Effect.GoBack -> navigate { close(true) }
                is TransferTicketsContract.Effect.GoToTickets -> navigate { tickets(current.orderId) }
                is TransferTicketsContract.Effect.GoToOrder -> navigate { order(current.orderId) }
                TransferTicketsContract.Effect.GoBackConversion -> navigate { backFromConversion() }
                // The three conversion effects only differ in the ConversionAlertType they push.
                // The alert's convert, dismiss and back actions are wired in Modal.
                TransferTicketsContract.Effect.TicketsConversionRequired ->
                    showModal(Modal.ConversionAlert(ConversionAlertType.ConversionRequired))
                is TransferTicketsContract.Effect.TicketsConversionDelayed ->
                    showModal(Modal.ConversionAlert(ConversionAlertType.ConversionDelayed(current.orderId)))
                TransferTicketsContract.Effect.TicketsConversionFailed ->
                    showModal(Modal.ConversionAlert(ConversionAlertType.ConversionFailed))
                is TransferTicketsContract.Effect.GoToOtp -> navigate { otp(current.type) }
                is TransferTicketsContract.Effect.ShowError -> when (val e = current.e) {
                    is TransferTicketsContract.UserBlockedFromTransferException -> bannerState.show(
                        AxsBannerData.CustomText(BannerColorType.Warning) { modifier ->
                            UrlText(
                                modifier = modifier,
                                onUrlClick = { context.launchInBrowser(Uri.parse(it)) },
                            ) {
                                // The parts are drawn in order: the plain explanation first, then
                                // the action text linked to helpUrl. Tapping the link parses it as
                                // a Uri and opens it in a browser.
                                listOf(
                                    TextPart.Plain(context.getString(R.string.axs_tickets_transfer_cloudflare_error_msg)),
                                    TextPart.Url(
                                        context.getString(R.string.axs_tickets_transfer_cloudflare_error_action),
                                        e.helpUrl
                                    ),
                                )
                            }
                        }
                    )
                    is TransferTicketsContract.ContactMissingRequiredInformationException -> bannerState.show(
                        AxsBannerData.Closeable(
                            BannerColorType.Warning,
                            context.getString(R.string.axs_tickets_transfer_error_incorrect_contact)
                        )
                    )
                    else -> bannerState.show(
                        AxsBannerData.Closeable(
                            BannerColorType.Warning,
                            e?.message ?: context.getString(R.string.axs_tickets_transfer_fail)
                        )
                    )
                }
                is TransferTicketsContract.Effect.HideError -> bannerState.hide()
                // Only raises the flag in Show. Checking and requesting the permission and
                // launching the picker all happen in ContactPicker.
                TransferTicketsContract.Effect.OpenContactPicker -> openContactPicker()
                // Pushes the recipient form on top of any modal already open.
                TransferTicketsContract.Effect.OpenNewRecipientForm -> showModal(Modal.NewRecipient)
            }
        }
    }
}

@Composable
private fun Modal(
    modal: Modal?,
    state: TransferTicketsContract.State,
    sendEvent: (TransferTicketsContract.Event) -> Unit,
    dismiss: () -> Unit,
    navigate: (TransferTicketsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
) {
    // Alerts and the recipient form share the same stack. Both close through dismiss, which pops
    // the top entry.
    when (modal) {
        is Modal.ConversionAlert -> ConversionAlert(
            modal.type,
            { sendEvent(TransferTicketsContract.Event.ConvertTicketsToDigital) },
            dismiss,
            { navigate { backFromConversion() } },
        )
        Modal.NewRecipient -> {
            // The collectAsState defaults are shown until each flow emits: an empty
            // RecipientInputData, no errors, and invalid input.
            val recipientInput by state.recipientInput.collectAsState(TransferTicketsContract.RecipientInputData())
            val errors by state.errors.collectAsState(emptyList())
            val isRecipientInputValid by state.isRecipientInputValid.collectAsState(false)
            // Starts as true, so the form gets false for its negated argument until the flow
            // reports that transfer is allowed.
            val transferDenied by state.transferDenied.collectAsState(true)
            AddNewRecipientForm(
                recipientInput,
                !transferDenied,
                isRecipientInputValid,
                errors,
                sendEvent,
                dismiss,
            )
        }
        // An empty stack gives null here, and nothing is drawn.
        null -> {}
    }
}

/**
 * Draws the step-based scaffold from the state's flows. The body and the bottom action come from
 * the current mode's own Content and BottomPanelAction, so each mode owns its UI and sends its
 * events through sendEvent.
 */
@Composable
private fun UI(
    state: TransferTicketsContract.State,
    sendEvent: (TransferTicketsContract.Event) -> Unit = {},
    bannerState: AxsBannerState = rememberBannerState(),
) {
    // Until the mode flow emits, the first step shown is SelectSeatsMode.
    val currentMode by state.mode.collectAsState(SelectSeatsMode)
    val previousModeAvailable by state.isPreviousModeAvailable.collectAsState(false)
    val ordersLoading by state.ordersLoading.collectAsState(true)
    // The titles come from the static modes list, with a null title becoming an empty string.
    // activeModeIndex uses indexOf, which gives -1 when the current mode is not in that list. The
    // screen is treated as modal when there is no previous mode to go back to.
    AxsTicketsFlowScaffold(
        titles = state.modes.map { it.getTitle().orEmpty() },
        activeModeIndex = state.modes.indexOf(currentMode),
        state = bannerState,
        isLoading = ordersLoading,
        isModal = !previousModeAvailable,
        openPreviousMode = { sendEvent(TransferTicketsContract.Event.PreviousMode) },
        bottomAction = {
            currentMode.BottomPanelAction(
                state = state,
                sendEvent = sendEvent
            )
        },
        content = {
            currentMode.Content(
                state = state,
                sendEvent = sendEvent
            )
        }
    )
}

/**
 * Renders the email-recipient step, with all of the sample order's tickets marked as available for
 * transfer.
 */
@Preview
@Composable
private fun PreviewLightRecipientLegacy(
    @PreviewParameter(OrderPreviewProvider::class)
    order: AXSOrder
) {
    AxsThemePreview {
        UI(
            state = TransferTicketsContract.State(
                mode = flowOf(
                    AddEmailRecipientMode
                ),
                order = flowOf(order),
                ticketsData = flowOf(
                    TransferTicketsContract.TicketsData(
                        availableTickets = order.tickets,
                    )
                ),
            )
        )
    }
}

/**
 * Uses the same state as the preceding preview, so both draw the email-recipient step with every
 * ticket of the order available.
 */
@Preview
@Composable
private fun PreviewLightRecipientEmail(
    @PreviewParameter(OrderPreviewProvider::class)
    order: AXSOrder
) {
    AxsThemePreview {
        UI(
            state = TransferTicketsContract.State(
                mode = flowOf(
                    AddEmailRecipientMode
                ),
                order = flowOf(order),
                ticketsData = flowOf(
                    TransferTicketsContract.TicketsData(
                        availableTickets = order.tickets,
                    )
                ),
            )
        )
    }
}

/**
 * Passes an explicit three-step modes list that contains AddTextRecipientMode, so the active step
 * index resolves. It also supplies one saved recipient for the text-recipient step to show.
 */
@Preview
@Composable
private fun PreviewLightRecipientText(
    @PreviewParameter(OrderPreviewProvider::class)
    order: AXSOrder
) {
    AxsThemePreview {
        UI(
            state = TransferTicketsContract.State(
                mode = flowOf(
                    AddTextRecipientMode
                ),
                modes = listOf<TransferFlowMode>(
                    SelectSeatsMode,
                    AddTextRecipientMode,
                    ReviewTransferMode
                ),
                order = flowOf(order),
                availableRecipients = flowOf(
                    listOf(
                        AXSTransferRecipient(
                            firstName = "John",
                            lastName = "Doe",
                            email = "jdoe@mail.com",
                        )
                    )
                ),
                ticketsData = flowOf(
                    TransferTicketsContract.TicketsData(
                        availableTickets = order.tickets,
                    )
                ),
            )
        )
    }
}

/**
 * Renders the review step with filled-in recipient input, so the summary has a name and email to
 * display.
 */
@Preview
@Composable
private fun PreviewLightReviewLegacy(
    @PreviewParameter(OrderPreviewProvider::class)
    order: AXSOrder
) {
    AxsThemePreview {
        UI(
            state = TransferTicketsContract.State(
                mode = flowOf(
                    ReviewTransferMode
                ),
                order = flowOf(order),
                ticketsData = flowOf(
                    TransferTicketsContract.TicketsData(
                        availableTickets = order.tickets,
                    )
                ),
                recipientInput = flowOf(
                    TransferTicketsContract.RecipientInputData(
                        firstName = "John",
                        lastName = "Doe",
                        email = "foo@bar.com"
                    )
                ),
            )
        )
    }
}

/**
 * Draws the review step with the same sample order, tickets and recipient as the preceding
 * preview.
 */
@Preview
@Composable
private fun PreviewLightReview(
    @PreviewParameter(OrderPreviewProvider::class)
    order: AXSOrder
) {
    AxsThemePreview {
        UI(
            state = TransferTicketsContract.State(
                mode = flowOf(
                    ReviewTransferMode
                ),
                order = flowOf(order),
                ticketsData = flowOf(
                    TransferTicketsContract.TicketsData(
                        availableTickets = order.tickets,
                    )
                ),
                recipientInput = flowOf(
                    TransferTicketsContract.RecipientInputData(
                        firstName = "John",
                        lastName = "Doe",
                        email = "foo@bar.com"
                    )
                ),
            )
        )
    }
}

/**
 * Dark-theme email-recipient step. Only the mode and order are given; ticketsData and every other
 * flow keep the State defaults.
 */
@Preview
@Composable
private fun PreviewDarkRecipientLegacy(
    @PreviewParameter(OrderPreviewProvider::class)
    order: AXSOrder
) {
    AxsThemePreview(
        darkTheme = true,
    ) {
        UI(
            state = TransferTicketsContract.State(
                mode = flowOf(
                    AddEmailRecipientMode
                ),
                order = flowOf(order),
            )
        )
    }
}
