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

internal object TransferTicketsScreen : AxsScreen<TransferTicketsViewModel> {
    @Composable
    override fun Show(model: TransferTicketsViewModel) = Authorized(model) {
        // Reset in onDismiss so a later showContacts effect changes the value again and reopens
        // the picker.
        var contactPermissionState by remember { mutableStateOf(false) }
        // Modals form a stack: effects push onto the end, and only the last entry is shown and
        // dismissed.
        val modals = remember { mutableStateListOf<Modal>() }
        val bannerState = rememberBannerState()

        val screenState = model.state
        val navigator = LocalNavigator.current
        val directions = TransferTicketsDirections()
        // Callers pick a route from directions; the resulting action is handed to the navigator.
        val navigate: ((TransferTicketsDirections) -> (AxsNavHostController) -> Unit) -> Unit = {
            navigator(it(directions))
        }

        UI(
            state = screenState,
            eventHandler = model::setEvent,
            bannerState = bannerState,
        )

        Effect(
            effect = model.effect,
            bannerState = bannerState,
            showContacts = { contactPermissionState = true },
            navigate = navigate,
            addedModal = { modals.add(it) },
        )

        val isBottomSheetVisible = LocalBottomSheet.current.isVisible

        BackHandler(enabled = !isBottomSheetVisible && modals.isNotEmpty()) {
            model.setEvent(TransferTicketsContract.Event.PreviousMode)
        }

        // Registered after the handler above, so while modals are open this one receives back
        // presses first and pops only the topmost modal.
        BackHandler(modals.isNotEmpty()) {
            modals.removeAt(modals.lastIndex)
        }
        AnimatedVisibility(modals.isNotEmpty()) {
            Modal(
                modal = modals.lastOrNull(),
                state = screenState,
                eventHandler = model::setEvent,
                dismiss = { modals.removeLastOrNull() },
                navigate = navigate,
            )
        }

        ContactPicker(
            show = contactPermissionState,
            onDismiss = { contactPermissionState = false },
            onContactChosen = { model.setEvent(TransferTicketsContract.Event.FillFromContact(it)) },
            onPermissionResult = {
                model.setEvent(TransferTicketsContract.Event.SetContactPermissionState(it))
            },
        )
    }
}
