package com.belrelia.sdk.events.ui.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.scaffolds.AxsLoadableScreen

/**
 * Collects the event state of [state] and shows it in a loadable screen; a retry sends
 * [EventDetailsContract.Event.Reload] through [onEvent].
 */
@Composable
private fun UI(
    state: EventDetailsContract.State,
    onEvent: (EventDetailsContract.Event) -> Unit = {},
    onShare: (AXSEvent, String) -> Unit = { _, _ -> },
    onNavigate: ((EventDetailsDirections) -> (AxsNavHostController) -> Unit) -> Unit = {},
    onVenue: (AXSVenue) -> Unit = {},
    onSomething: (String) -> Unit = {},
    onBack: () -> Unit = {},
    onSection: (ScreenSection, Boolean) -> Unit = { _, _ -> },
) {
    // Collecting here recomposes this screen whenever eventState emits a new value.
    val componentState by state.eventState.collectAsState()
    val isLoading = componentState is AxsLoadable.Loading
    // Any state other than Loaded becomes null here, so the screen gets loaded data only once
    // loading has finished successfully.
    val loadedState = componentState as? AxsLoadable.Loaded
    // Keyed on onEvent, so the same retry lambda is kept across recompositions and is rebuilt only
    // when a new onEvent is passed in.
    val onRetry = remember(onEvent) { { onEvent(EventDetailsContract.Event.Reload) } }

    AxsLoadableScreen(
        isLoading = isLoading,
        loadedState = loadedState,
        onRetry = onRetry,
        modifier = Modifier.testTag("EventDetailsScreen"),
    ) {
        EventDetailsContent(
            state = state,
            onNavigate = onNavigate,
            onEvent = onEvent,
            onShare = onShare,
            onVenue = onVenue,
            onSomething = onSomething,
            onBack = onBack,
            onSection = onSection,
        )
    }
}
