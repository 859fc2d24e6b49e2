/*
 * Shows when events were last updated, with an optional refresh action, and then a banner driven
 * by the given banner state.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.runtime.Composable

import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState

@Composable
internal fun UpdateInfoColumnContent(state: YourEventsContract.State,
                                     loadingState: LoadingState,
                                     sendEvent: (YourEventsContract.Event) -> Unit,
                                     bannerState: AxsBannerState) {
    LastUpdatedInfo(
        updated = state.events.updateInfo.updated,
        isRefreshing = loadingState == LoadingState.Loading,
        refresh = if (state.events.updateInfo.refreshEnabled) { { sendEvent(YourEventsContract.Event.Refresh()) } } else null
    )

    AxsBanner(state = bannerState)
}
