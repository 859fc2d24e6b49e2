package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.scaffolds.AxsSwipeRefresh
import com.belrelia.sdk.ui.utils.flushFocus
import com.belrelia.sdk.ui.widgets.AxsAlertDialog
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import kotlinx.coroutines.flow.collectLatest

// Lays out the your-events tabs inside a swipe refresh, shows the registration
// alert and keeps focus and tab-change reporting in step with the pager.
@Composable
private fun UI(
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
) {
    var currentPage by remember { mutableIntStateOf(0) }
    // One requester per page, sized from pages at first composition; remember has no key, so the
    // list is not rebuilt if pages changes.
    val focusRequesters = remember { List(pages.size) { FocusRequester() } }

    val focusManager = LocalFocusManager.current
    // Keyed on pagerState, so collection restarts only when a different pager state is passed in.
    // snapshotFlow emits the current page at start and then each distinct change, so pageChanged
    // also runs once on first composition.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collectLatest {
                pageChanged(state, onTabChanged, pages, currentPage)
            }
    }

    // Null hides the alert; any non-null value shows it.
    var message by remember { mutableStateOf<String?>(null) }
    val loadingState = state.events.updateInfo.loadingState
    val bottomSheetProvider = LocalBottomSheet.current

    AxsSwipeRefresh(
        state.isSwipeRefreshLoading,
        onRefresh = { onEvent(YourEventsContract.Event.Refresh(true)) }
    ) {
        UiContent(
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
            onBack
        ) { message = it }
    }

    // A blank message falls back to the default registration text. Both buttons clear message,
    // which closes the dialog.
    message?.let { text ->
        AxsAlertDialog(
            null,
            text.ifBlank { null } ?: stringResource(R.string.axs_tickets_your_events_apple_registration_message),
            stringResource(R.string.axs_tickets_your_events_apple_registration_message_ok),
            onPositiveClicked = { message = null },
            onDismissRequested = { message = null }
        )
    }

    // Reruns on every currentPage change; currentPage must be a valid index into focusRequesters.
    LaunchedEffect(currentPage) {
        flushFocus(focusManager, focusRequesters[currentPage])
    }
}
