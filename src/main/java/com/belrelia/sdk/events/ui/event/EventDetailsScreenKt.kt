/*
 * Builds the loaded event details screen from three layers: a fixed header image box, a scrolling
 * content column with the offer area pinned below it, and a toolbar emitted last. A single
 * ScrollState links them. Its offset sets the alpha of the overlay on the header and is passed to
 * the toolbar, and a spacer of header height makes the scroll content start below the image. Every
 * navigation goes through onNavigate, which gets a lambda that picks a destination from
 * EventDetailsDirections. The flows in the contract state (tickets, artists, event URL, offer) are
 * read here, and only their current values are rendered.
 */
package com.belrelia.sdk.events.ui.event

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.belrelia.sdk.events.R
import com.belrelia.sdk.events.ui.shared.AxsEventLabel
import com.belrelia.sdk.events.ui.shared.AxsEventStatusBanner
import com.belrelia.sdk.events.ui.shared.AxsVenueCard
import com.belrelia.sdk.events.ui.shared.DetailsScreenToolbar
import com.belrelia.sdk.events.ui.shared.DetailsScreenToolbarDefaults
import com.belrelia.sdk.events.ui.shared.TagShape
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSOffer
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.providers.LocalAppInfo
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

// Event details screen once the event is loaded: header image, tickets, details, artists,
// venue and offer, under a toolbar that fades in while the content scrolls.
@Composable
internal fun Loaded(
    event: AXSEvent,
    state: EventDetailsContract.State,
    onShare: (AXSEvent, String) -> Unit = { _, _ -> },
    onNavigate: (EventDetailsDirections.() -> (AxsNavHostController.() -> Unit)) -> Unit = {},
    onOpenVenueMap: (AXSVenue) -> Unit = {},
    onCallToVenue: (String) -> Unit = { },
    onOrderSelected: (AXSOrder) -> Unit = {},
    onEventDetails: () -> Unit = {},
    onOfferClick: () -> Unit = {},
    onOfferCopyLinkClick: (() -> Unit)? = {},
    onSectionToggle: (ScreenSection, Boolean) -> Unit = { _, _ -> },
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    val headerHeight = 240.dp
    // The header extends behind the status bar, so the top system-bar inset is subtracted from its
    // pixel height; at density 3 with a 72px inset, 240dp gives 720 - 72 = 648px.
    val headerHeightPx = with(LocalDensity.current) { headerHeight.toPx() } -
            WindowInsets.systemBars.getTop(LocalDensity.current)
    val toolbarHeightPx = with(LocalDensity.current) {
        DetailsScreenToolbarDefaults.toolbarAnimationHeight.toPx()
    }
    // The fade finishes after 60% of the distance between the header height and the toolbar
    // animation height; with 648px and 168px that is (648 - 168) * 0.6 = 288px of scrolling.
    val animationPx = (headerHeightPx - toolbarHeightPx) * 0.6f
    // The ratio is capped at 1, so with a 288px distance a scroll of 144px gives 0.5, and any
    // scroll of 288px or more gives a fully opaque overlay.
    val transition =
        ((scrollState.value / animationPx).coerceAtMost(1f))

    val bannerState: AxsBannerState = rememberBannerState()
    // The effect is keyed on state, so the status check runs again for each new State instance; a
    // banner appears only when eventStatusChanged returns non-null content, and its link callback
    // is routed to onNavigate as a URL destination.
    LaunchedEffect(state) {
        AxsEventStatusBanner.eventStatusChanged(
            context,
            event.getTicketingStatus(),
        ) { it ->
            onNavigate { url(it) }
        }?.let {
            // The banner is shown through the shared bannerState, which the AxsBanner near the top
            // of the scroll content reads.
            bannerState.show(it)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(headerHeight),
        contentAlignment = Alignment.TopStart
    ) {
        AsyncImage(
            model = event.getImageUrl(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .testTag("EventImage"),
            placeholder = painterResource(R.drawable.img_event_placeholder),
            error = painterResource(R.drawable.img_event_placeholder),
            contentScale = ContentScale.Crop,
        )
        AxsEventLabel(
            event = event,
            modifier = Modifier.align(Alignment.BottomStart),
            position = TagShape.Position.BottomLeft
        )
        // This overlay has the same size as the header, and its alpha follows transition; at 0 the
        // image shows fully, and as scrolling goes on it fades into the surface color.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(headerHeight)
                .background(
                    color = MaterialTheme.colorScheme.surface.copy(
                        alpha = transition
                    )
                )
        )
    }
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the scrolling column all the height the Offer below does not use, so
        // the offer stays fixed while this part scrolls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState)
        ) {
            // The spacer makes the scroll content start at the header's height, so at zero scroll
            // the first rows begin just below the image.
            Spacer(modifier = Modifier.height(headerHeight))
            AxsBanner(bannerState = bannerState)
            // The opaque background hides the header image behind this content as it scrolls up;
            // only the horizontal and bottom system-bar insets are padded here, because the top is
            // taken by the header area.
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)),
            ) {
                EventHeader(
                    event = event,
                    modifier = Modifier
                        .padding(16.dp)
                        .testTag("EventHeaderTexts")
                )
                // The tickets flow starts as null, so this section is absent until the first
                // non-null emission arrives.
                state.ticketsData.collectAsState(initial = null).value?.let { data ->
                    EventTickets(
                        userProfile = data.profileData,
                        order = data.order,
                        ticketsCount = data.availableTicketsCount,
                        modifier = Modifier.padding(
                            horizontal = 16.dp,
                            vertical = 40.dp,
                        ),
                        onClick = onOrderSelected,
                    )
                }
                EventDetails(
                    event,
                    onEventDetails,
                    onSectionToggle,
                )
                // A tapped link opens as a URL through onNavigate, and expand or collapse changes
                // are reported under ScreenSection.HealthAndSafety.
                HealthAndSafety(
                    event,
                    { link -> onNavigate { url(link) } },
                    { expanded -> onSectionToggle(ScreenSection.HealthAndSafety, expanded) }
                )
                val artists = state.artistsLineup.collectAsState()
                // Failed renders nothing, Loading shows an artists placeholder for the event, and
                // Loaded lists the artists, each leading to its artist destination; the else
                // branch also renders nothing.
                when (val result = artists.value) {
                    is AxsLoadable.Failed -> Unit
                    is AxsLoadable.Loading -> {
                        LoadingArtists(event)
                    }

                    is AxsLoadable.Loaded -> {
                        LoadedArtists(result.data, event) { selected: AXSArtist ->
                            onNavigate { artist(selected) }
                        }
                    }

                    else -> Unit
                }
                // The venue header on the card is shown only when LocalAppInfo reports isAxsApp;
                // the details link navigates with the whole event, while the map and call actions
                // are handed straight to the caller's callbacks.
                Section(R.string.event_details_section_venue_details, event.venue) { currentVenue ->
                    AxsVenueCard(
                        venue = currentVenue,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .testTag("VenueDetailsCard"),
                        showVenueHeader = LocalAppInfo.current.isAxsApp,
                        openVenueDetails = { onNavigate { venue(event) } },
                        openVenueMap = onOpenVenueMap,
                        callToVenue = onCallToVenue,
                    )
                }
            }
        }
        // Offer lies outside the scrolling column, so it stays visible at the bottom; an offer
        // selection navigates with the chosen offer, its link and the current event.
        Offer(
            state.offer,
            Modifier.testTag("OfferSection"),
            onOfferClick,
            { selectedOffer: AXSOffer, link: String -> onNavigate { offer(selectedOffer, link, event) } },
            onOfferCopyLinkClick,
        )
    }
    // The event URL flow starts as null, so the toolbar gets a null share action until a URL is
    // emitted; orEmpty covers the value being read a second time inside the lambda.
    with(state.eventUrl.collectAsState(initial = null)) {
        // The toolbar receives the raw scroll offset and the header height and computes its own
        // animation from them; once the toolbar has scrolled in, it shows the event info across
        // its full width.
        DetailsScreenToolbar(
            headerHeight = headerHeight,
            scrollOffset = scrollState.value,
            close = { onNavigate { close() } },
            share = this.value?.let { { onShare(event, this.value.orEmpty()) } },
            scrolledToolbarContent = { ToolbarEventInfo(event = event, modifier = Modifier.fillMaxWidth()) }
        )
    }
}
