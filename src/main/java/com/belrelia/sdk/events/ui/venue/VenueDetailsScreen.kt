/*
 * Shows a venue's details screen. The view model's state goes through a loading and retry
 * scaffold, and once the data is loaded it renders a scrolling list layered over a header image,
 * with a toolbar on top. Show collects the state and builds callbacks for the map, phone, share
 * and navigation actions, then hands them to Loaded. Loaded shares one LazyListState and one
 * header height among the header image, the title overlay and the toolbar, so a single scroll
 * progress value drives all three. The safety section and the upcoming-events section appear only
 * when their data is non-empty.
 */
package com.belrelia.sdk.events.ui.venue

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.belrelia.sdk.events.ui.venue.VenueDetailsContract.Data
import com.belrelia.sdk.events.ui.venue.VenueDetailsContract.Event
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.scaffolds.AxsLoadableScreen
import com.belrelia.sdk.ui.utils.callTo
import com.belrelia.sdk.ui.utils.launchShareIntent
import com.belrelia.sdk.ui.utils.openMap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import kotlinx.coroutines.flow.flowOf
import com.belrelia.sdk.covid.ui.AxsSafetyBadgesInfo
import com.belrelia.sdk.events.EventPreviewProvider
import com.belrelia.sdk.events.R
import com.belrelia.sdk.events.ui.shared.AxsFallbackImage
import com.belrelia.sdk.events.ui.shared.UpcomingEventCard
import com.belrelia.sdk.events.ui.shared.VenueSafetyInfo
import com.belrelia.sdk.events.ui.shared.rememberHeaderScrollProgress
import com.belrelia.sdk.events.ui.shared.DetailsScreenToolbar
import com.belrelia.sdk.events.ui.shared.AxsVenueCard
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSMediaType
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.providers.LocalAppInfo

/**
 * Screen binding for VenueDetailsViewModel, and Show is its composable entry point.
 */
internal object VenueDetailsScreen: AxsScreen<VenueDetailsViewModel> {
	@Composable
	override fun Show(model: VenueDetailsViewModel) {
		// The state is read through state.value below, so each new state from the view model
		// recomposes the screen, and it is collected only while the lifecycle is active.
		val state = model.state.collectAsStateWithLifecycle()
		val context = LocalContext.current
		val navigator = LocalNavigator.current
		// Remembered so every recomposition reuses one directions instance, which the navigate
		// callback applies each direction to.
		val directions = remember { VenueDetailsDirections() }

		// isLoading is true only for Data.Loading, and data is null for any state that is not
		// Data.Loaded; onRetry sends Event.Reload back to the view model.
		AxsLoadableScreen(
			isLoading = state.value.venueState is Data.Loading,
			data = state.value.venueState as? Data.Loaded,
			onRetry = { model.setEvent(Event.Reload) },
		) {
			// Arguments are positional: state, total (eventsCount), openVenueMap, callToVenue,
			// navigate and onShare. If the venue has no location, all three openMap arguments are
			// null. For navigate, the direction extension is applied to the remembered directions,
			// and the resulting controller function is passed to the navigator.
			Loaded(
				it,
				it.eventsCount,
				{ venue ->
					context.openMap(
						venue.location?.latitude,
						venue.location?.longitude,
						venue.location?.addressLine
					)
				},
				{ phone -> context.callTo(phone) },
				{ direction -> navigator(direction(directions)) },
				{
					// onShare takes no parameters, so `it` here is the content lambda's Loaded
					// data, and this shares its shareLink.
					context.launchShareIntent(it.shareLink)
				}
			)
		}
	}
}

@Composable
private fun Loaded(
    state: VenueDetailsContract.Data.Loaded,
    total: Int = 0,
    openVenueMap: (AXSVenue) -> Unit = {},
    callToVenue: (String) -> Unit = {},
    navigate: (VenueDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit = {},
    onShare: () -> Unit = {},
) {
    // The spacer below is the header height minus this value, so with a 240dp header the gradient
    // title box starts 140dp down and covers the image's bottom 100dp.
    val headerOverlayHeight = 100.dp
    // Held as state and passed to rememberHeaderScrollProgress, but nothing in this file changes
    // it from 240dp.
    val headerHeight = remember { mutableStateOf(240.dp) }
    val lazyListState = rememberLazyListState()
    // Both the image and the title use alpha 1 minus this progress, so a progress of 0.25 draws
    // them at 0.75 opacity.
    val headerScrollProgress = rememberHeaderScrollProgress(lazyListState, headerHeight)
    // Null when images is null or has no entry of type Venue, and the placeholder drawable is
    // passed as the fallback painter.
    val headerImage =
        state.venue.images?.firstOrNull { it.type == AXSMediaType.Type.Venue }?.url
    val pagingEvents = state.events.collectAsLazyPagingItems()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        // Drawn first in the Box, so the LazyColumn scrolls over the image.
        AxsFallbackImage(
            headerImage.orEmpty(),
            painterResource(R.drawable.img_event_placeholder),
            Modifier
                .fillMaxWidth()
                .height(headerHeight.value)
                .alpha(1f - headerScrollProgress.value)
                .testTag("VenueDetailsImage"),
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState,
        ) {
            item {
                Spacer(Modifier.height(headerHeight.value - headerOverlayHeight))
                // Dark overlay box for title
                Box(
                    modifier = Modifier
                        .height(headerOverlayHeight)
                        .fillMaxWidth()
                        .background(
                            brush = Brush.verticalGradient(
                                0.00f to AxsColors.Blue800.copy(alpha = 0f),
                                1.00f to AxsColors.Blue800,
                            )
                        )
                ) {
                    Text(
                        text = state.venue.title,
                        modifier = Modifier.align(Alignment.BottomStart)
                            .padding(16.dp)
                            .alpha(1f - headerScrollProgress.value)
                            .semantics { heading() }
                            .testTag("VenueTitle"),
                        color = AxsColors.White,
                        style = MaterialTheme.typography.displayMedium,
                    )
                }
            }
            // The background hides the header image behind the card as the card scrolls up. The
            // venue header is shown only when LocalAppInfo reports isAxsApp.
            item {
                AxsVenueCard(
                    venue = state.venue,
                    showVenueHeader = LocalAppInfo.current.isAxsApp,
                    openVenueMap = openVenueMap,
                    callToVenue = callToVenue,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background)
                        .padding(horizontal = 16.dp, vertical = 24.dp),
                )
            }
            // Link clicks in the safety section become a url direction through navigate.
            item {
                HealthAndSafety(
                    venue = state.venue,
                    openUrl = { navigate { url(it) } }
                )
            }
            // itemCount is zero until the first page arrives, so the divider and the events
            // heading appear only after events have loaded.
            if (pagingEvents.itemCount > 0) {
                item { HorizontalDivider() }
                upcomingEvents(
                    events = pagingEvents,
                    total = total,
                    openEvent = { navigate { event(it) } }
                )
            }
        }
        // Composed last, so it sits above the list. It gets the same scroll progress, and share is
        // passed as null when shareLink is empty.
        DetailsScreenToolbar(
            scrollingProgress = headerScrollProgress,
            close = { navigate { close() } },
            share = if (state.shareLink.isNotEmpty()) onShare else null,
        ) {
            Text(
                text = state.venue.title,
                modifier = Modifier
                    .semantics { heading() },
                style = MaterialTheme.typography.headlineMedium,
            )
        }
    }
}

@Composable
private fun HealthAndSafety(
    venue: AXSVenue,
    openUrl: (String) -> Unit = {},
) {
    // ifEmpty turns an empty badge list into null, so Section draws nothing: neither the title,
    // nor the badges, nor VenueSafetyInfo, which therefore appears only for venues that have
    // badges.
    Section(
        stringResource(R.string.venue_details_section_safety),
        venue.safetyBadges.ifEmpty { null }
    ) { badges ->
        AxsSafetyBadgesInfo(
            badges = badges,
            venue = venue,
            onClick = openUrl,
        )
        VenueSafetyInfo(
            venue = venue,
            onLinkClick = openUrl,
            modifier = Modifier.padding(horizontal = 16.dp),
            textAlign = TextAlign.Start,
        )
    }
}

/**
 * A LazyListScope extension rather than a composable, so it adds list items directly into the
 * caller's LazyColumn.
 */
private fun LazyListScope.upcomingEvents(
    events: LazyPagingItems<AXSEvent>,
    total: Int,
    openEvent: (AXSEvent) -> Unit = {},
) {
    item {
        // total both selects the plural form and fills the format argument. It comes from
        // eventsCount, not from the loaded items, so it can read 25 while only 10 cards are
        // loaded.
        Text(
            text = pluralStringResource(
                R.plurals.shared_events_count_format,
                total,
                total,
            ),
            modifier = Modifier.padding(start = 16.dp, bottom = 24.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.displaySmall
        )
    }
    // Reading events[index] lets paging load further pages as the user scrolls, and a null
    // placeholder renders nothing for that slot.
    items(events.itemCount) { index ->
        val event = events[index] ?: return@items
        UpcomingEventCard(
            event = event,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .clickable { openEvent(event) },
        )
    }
}

@Composable
private fun <T> Section(title: String, value: T?, content: @Composable (T) -> Unit) {
    // With a null value, the whole section (title, content and trailing spacer) is skipped.
    if (value != null) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 16.dp, bottom = 24.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.displaySmall
        )
        content(value)
        // Leaves 40dp of space after each section that is shown.
        Spacer(Modifier.height(40.dp))
    }
}

/**
 * Preview data uses ten copies of one event. total is left at its default of 0, so the events
 * heading is formatted with a count of 0.
 */
@Composable
private fun PreviewLight(
    @PreviewParameter(EventPreviewProvider::class) event: AXSEvent,
) {
    AxsThemePreview {
        Loaded(
            state = VenueDetailsContract.Data.Loaded(
                venue = event.venue,
                events = flowOf(PagingData.from(List(10) { event })),
            ),
        )
    }
}

@Composable
private fun PreviewDark(
    @PreviewParameter(EventPreviewProvider::class) event: AXSEvent,
) {
    // Same as PreviewLight, except that AxsThemePreview receives true.
    AxsThemePreview(true) {
        Loaded(
            state = VenueDetailsContract.Data.Loaded(
                venue = event.venue,
                events = flowOf(PagingData.from(List(10) { event })),
            ),
        )
    }
}
