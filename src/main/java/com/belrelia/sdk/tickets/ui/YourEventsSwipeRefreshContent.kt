/*
 * Lays out the events screen by giving AxsTabLayout three slots: a toolbar from
 * ToolbarColumnContent, a banner from UpdateInfoColumnContent, and a pager whose pages come from
 * YourEventsPagerContent. The class keeps no state of its own. It only routes the values it was
 * built with to the slot that needs them, so navigate reaches both the toolbar and the pager, and
 * state reaches both the banner and the pager. The same pagerState and pages list go to the tab
 * layout and, for pages, to every pager page.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.providers.BottomSheetProvider
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsTabLayout

/**
 * focusRequesters, currentPage, bottomSheet, findMoreEvents and appleRegistrationMessage are only
 * forwarded to the pager pages, while sendEvent and bannerState only go to the banner.
 */
internal class YourEventsSwipeRefreshContent(
    private val pagerState: PagerState,
    private val pages: List<@JvmSuppressWildcards String>,
    private val navigate: (YourEventsDirections.() -> @JvmSuppressWildcards (AxsNavHostController) -> Unit) -> Unit,
    private val toolbarMenu: @Composable () -> Unit,
    private val isAxsApp: Boolean,
    private val state: YourEventsContract.State,
    private val loadingState: LoadingState,
    private val sendEvent: (YourEventsContract.Event)-> @JvmSuppressWildcards Unit,
    private val bannerState: AxsBannerState,
    private val focusRequesters: List<@JvmSuppressWildcards FocusRequester>,
    private val currentPage: MutableIntState,
    private val bottomSheet: BottomSheetProvider,
    private val findMoreEvents: (() -> Unit)?,
    private val appleRegistrationMessage: MutableState<String?>
) {

    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // A new YourEventsPagerContent is created each time a page composes. The pager slot's
        // receiver is the PagerScope passed through as this, and page selects which tab body is
        // drawn.
        AxsTabLayout(
            pagerState = pagerState,
            pages = pages,
            horizontalPadding = true,
            toolbarContent = {
                ToolbarColumnContent(
                    navigate = navigate,
                    toolbarMenu =  toolbarMenu,
                    isAxsApp = isAxsApp
                )
            },
            bannerContent = {
                UpdateInfoColumnContent(
                    state = state,
                    loadingState = loadingState,
                    sendEvent = sendEvent,
                    bannerState = bannerState
                )
            },
            pagerContent = { page ->
                YourEventsPagerContent(
                    focusRequesters,
                    pages,
                    currentPage,
                    state,
                    loadingState,
                    navigate,
                    bottomSheet,
                    findMoreEvents,
                    appleRegistrationMessage
                ).invoke(this, page)
            }
        )
    }
}
