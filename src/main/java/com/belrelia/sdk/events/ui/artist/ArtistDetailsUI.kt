/*
 * UI switches on the loadable artist state and, once it is loaded, hands the artist to the
 * bio/page section, with the bio modal's visibility held in saveable state. ArtistContent stacks
 * the page sections in one LazyColumn under a toolbar, and both share a scroll progress computed
 * from the list state and the header height. Each section composable returns without drawing
 * anything when its list is empty, and the section headings go through SectionTitle. Navigation
 * leaves through lambdas taking an ArtistDetailsDirections receiver, and user actions return as
 * ArtistDetailsContract events.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.belrelia.sdk.events.R
import com.belrelia.sdk.events.ui.shared.ArtistCard
import com.belrelia.sdk.events.ui.shared.DetailsScreenToolbar
import com.belrelia.sdk.events.ui.shared.UpcomingEventCard
import com.belrelia.sdk.events.ui.shared.rememberHeaderScrollProgress
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSFanClub
import com.belrelia.sdk.shared.models.AXSMediaLink
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.scaffolds.AxsLoadableScreen
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsColors

// The artist details page and its sections: header, bio and its full-text modal, upcoming events,
// videos, fan clubs and similar artists, and the sort choice of the events list.

/**
 * Loads the artist and shows its page; a failure offers a retry, which sends Reload. The full bio
 * opens over the page as a modal, kept across configuration changes.
 */
@Composable
internal fun UI(
    state: ArtistDetailsContract.State,
    onEvent: (ArtistDetailsContract.Event) -> Unit,
    sendNavAction: (ArtistDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    shareIntent: (String) -> Unit,
) {
    // artistState is a StateFlow, so the current value is shown at once without an initial
    // placeholder.
    val artistState by state.artistState.collectAsState()
    // The same saveable state is passed down both as a holder, which children can write, and as
    // its current value, which drives what is drawn.
    val fullBioVisible = rememberSaveable { mutableStateOf(false) }
    // The safe cast gives null for every state except Loaded, so the content lambda only runs with
    // a loaded artist.
    AxsLoadableScreen(
        isLoading = artistState is AxsLoadable.Loading,
        data = artistState as? AxsLoadable.Loaded<AXSArtist>,
        onRetry = { onEvent(ArtistDetailsContract.Event.Reload) },
        modifier = Modifier.testTag("ArtistDetailsScreen"),
    ) { loaded ->
        ArtistLoadedBioSection(
            state = state,
            artistState = loaded,
            sendEvent = onEvent,
            navigate = sendNavAction,
            share = shareIntent,
            fullBioVisible = fullBioVisible,
            bioVisible = fullBioVisible.value,
        )
    }
}

/** The scrolling artist page under a toolbar that turns solid once the header has scrolled away. */
@Composable
internal fun ArtistContent(
    state: ArtistDetailsContract.State,
    artistState: AxsLoadable.Loaded<AXSArtist>,
    sendEvent: (ArtistDetailsContract.Event) -> Unit,
    navigate: (ArtistDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    share: (String) -> Unit,
    onModal: () -> Unit,
) {
    val density = LocalDensity.current
    // The starting 240.dp matches ArtistHeader's fixed height; it is held in state so the progress
    // calculation can follow a different measured height.
    val headerHeight = remember { mutableStateOf(240.dp) }
    val listState = rememberLazyListState()
    // The same progress value fades the header image and drives the toolbar.
    val scrollProgress = rememberHeaderScrollProgress(listState, headerHeight)
    // Until the flows emit, these defaults apply; isUserAuthorized starts true, so the unlock
    // section stays hidden until a signed-out state is actually reported.
    val isTeam = state.isTeam.collectAsState(initial = false)
    val isSports = state.isSports.collectAsState(initial = false)
    val isUserAuthorized by state.isUserAuthorized.collectAsState(initial = true)
    val videos = state.videoInfo.collectAsState(initial = emptyList())
    val artistUrl by state.artistUrl.collectAsState(initial = null)

    Box(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        LazyColumn(Modifier.fillMaxSize(), state = listState) {
            // The items are emitted in page order, and the header is the first item, so the scroll
            // progress is measured against it.
            item { ArtistHeaderItem(artistState, scrollProgress, density, headerHeight)(this) }
            item { ArtistBioContent(state, artistState, onModal, navigate, isTeam, isSports)() }
            item { ArtistUpcomingEventsContent(state, navigate, isSports)() }
            // Signed-out fans are offered the account features first.
            if (!isUserAuthorized) {
                item { UnlockFeaturesContent(navigate)() }
            }
            // The videos section receives the State holder itself rather than its value.
            item { ArtistContentVideosSection(navigate, videos) }
            item { FanClubsContent(artistState, navigate)() }
        }
        // Drawn after the list inside the Box, so the toolbar sits on top of the scrolling
        // content.
        DetailsScreenToolbar(
            scrollingProgress = scrollProgress,
            close = { navigate { close() } },
            share = artistUrl?.let { url -> { share(url) } },
        ) {
            Text(
                text = artistState.data.name,
                modifier = Modifier.semantics { heading() },
                style = MaterialTheme.typography.headlineMedium,
            )
        }
    }
}

/** The artist's image with the name over its bottom edge; the image fades as the page scrolls. */
@Composable
internal fun ArtistHeader(
    artist: AXSArtist,
    scrollProgressState: State<Float>,
    modifier: Modifier = Modifier,
) {
    // A fixed height that must agree with the headerHeight ArtistContent starts from.
    Box(modifier.height(240.dp)) {
        // Alpha is 1 minus progress: progress 0 gives a fully opaque image, 0.25 gives 0.75, and 1
        // makes it invisible; the placeholder shows while loading and on error.
        AsyncImage(
            model = artist.getThumbnailUrl(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .alpha(1f - scrollProgressState.value),
            placeholder = painterResource(R.drawable.img_event_placeholder),
            error = painterResource(R.drawable.img_event_placeholder),
            contentScale = ContentScale.Crop,
        )
        Text(
            text = artist.name,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(16.dp)
                .semantics { heading() }
                .testTag("ArtistName"),
            color = AxsColors.White,
            style = MaterialTheme.typography.displayMedium,
        )
    }
}

/**
 * The genre and home town, the start of the bio with a link to the full text, and the artist's
 * links other than videos, each opened through [onUrl].
 */
@Composable
internal fun ArtistBio(
    artist: AXSArtist,
    isTeam: Boolean,
    isSports: Boolean,
    genreLabel: String?,
    modifier: Modifier = Modifier,
    openFullBio: () -> Unit = {},
    onUrl: (String) -> Unit = {},
) {
    Column(modifier) {
        // The genre is shown upper-cased, in the secondary colour.
        genreLabel?.let {
            Text(it.uppercase(), color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.labelLarge)
        }
        // Null and blank parts are dropped before joining; for example, city "Leeds", a blank
        // state and country "UK" give "Leeds, UK", and when no parts remain no text is drawn.
        listOfNotNull(artist.city, artist.state, artist.country)
            .filter { it.isNotBlank() }
            .joinToString(", ")
            .takeIf { it.isNotEmpty() }
            ?.let { Text(it, Modifier.padding(top = 4.dp), style = MaterialTheme.typography.bodyLarge) }
        // The whole about block appears only for a non-blank bio; isTeam is checked first, so an
        // artist that is both a team and sports gets the team heading.
        artist.bio?.takeIf { it.isNotBlank() }?.let { bio ->
            Text(
                text = stringResource(
                    when {
                        isTeam -> R.string.artist_details_about_team
                        isSports -> R.string.artist_details_about_athlete
                        else -> R.string.artist_details_about_artist
                    }
                ),
                modifier = Modifier
                    .padding(top = 24.dp, bottom = 8.dp)
                    .semantics { heading() },
                style = MaterialTheme.typography.displaySmall,
            )
            // The preview is cut to four lines, and the read-more link shows even when the bio
            // fits.
            Text(bio, maxLines = 4, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
            Text(
                text = stringResource(R.string.artist_details_read_more),
                modifier = Modifier
                    .padding(top = 8.dp)
                    .clickable(onClick = openFullBio),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        // Video links are left out here, since videos have their own section; each button is
        // labelled with the link type's enum name.
        val links = artist.links.filter { it.type != AXSMediaLink.Type.Video }
        if (links.isNotEmpty()) {
            Row(Modifier.padding(top = 16.dp)) {
                links.forEach { link ->
                    TextButton(onClick = { onUrl(link.url) }) { Text(link.type.name) }
                }
            }
        }
    }
}

/** The full bio over the whole screen; the toolbar's close returns through [onUp]. */
@Composable
internal fun ArtistBioModal(artist: AXSArtist, onUp: () -> Unit) {
    // A null bio shows as empty text, and long text scrolls inside the padded area.
    ToolbarScreenLayout(title = artist.name, onClose = onUp) {
        Text(
            text = artist.bio.orEmpty(),
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/** The artist's next events (games for sports), each opened through [onEventClick]. */
@Composable
internal fun UpcomingEvents(
    events: List<AXSEvent>,
    isSports: Boolean,
    onEventClick: (AXSEvent) -> Unit,
) {
    // An empty list draws nothing, not even the section title.
    if (events.isEmpty()) return
    Column(Modifier.fillMaxWidth()) {
        // Sports artists get the "games" wording; everyone else gets "events".
        SectionTitle(if (isSports) R.string.artist_details_upcoming_games else R.string.artist_details_upcoming_events)
        events.forEach { event ->
            UpcomingEventCard(
                event = event,
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .clickable { onEventClick(event) },
            )
        }
    }
}

/** A row of the artist's videos; a tap hands the video's address to [onVideoSelected]. */
@Composable
internal fun Videos(
    videos: List<ArtistDetailsContract.VideoInfo>,
    onVideoSelected: (String) -> Unit,
) {
    if (videos.isEmpty()) return
    Column(Modifier.fillMaxWidth()) {
        SectionTitle(R.string.artist_details_videos)
        // Rebuilt only when the video list or the callback changes, not on every recomposition.
        val content = remember(videos, onVideoSelected) {
            VideoItemContent(videos, listOf(R.drawable.img_event_placeholder), onVideoSelected)
        }
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The remembered content is invoked once per index, inside the LazyRow's item scope.
            items(videos.size) { index -> content(this, index) }
        }
    }
}

/** The artist's fan clubs; a tap hands the club to [onClick]. */
@Composable
internal fun FanClubs(
    fanclubs: List<AXSFanClub>,
    onClick: (AXSFanClub) -> Unit,
) {
    // With no clubs, the section and its title are skipped.
    if (fanclubs.isEmpty()) return
    Column(Modifier.fillMaxWidth()) {
        SectionTitle(R.string.artist_details_fan_clubs)
        // The first padding spaces the cards apart; the background, click area and inner padding
        // then apply to the card itself.
        fanclubs.forEach { club ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(8.dp))
                    .clickable { onClick(club) }
                    .padding(16.dp)
            ) {
                Text(club.title, style = MaterialTheme.typography.titleMedium)
                // Descriptions are cut to three lines with an ellipsis.
                Text(club.description, maxLines = 3, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/** A row of artist cards; a tap hands the artist to [onArtistSelected]. */
@Composable
internal fun SimilarArtists(
    artists: List<AXSArtist>,
    onArtistSelected: (AXSArtist) -> Unit,
) {
    // With no artists, the section and its title are skipped.
    if (artists.isEmpty()) return
    Column(Modifier.fillMaxWidth()) {
        SectionTitle(R.string.artist_details_similar_artists)
        LazyRow(contentPadding = PaddingValues(horizontal = 8.dp)) {
            // The whole card is the tap target for its artist.
            items(artists) { artist ->
                ArtistCard(artist, Modifier.clickable { onArtistSelected(artist) })
            }
        }
    }
}

/** The sort choices of the events list, the current one selected. */
@Composable
internal fun SortModal(
    sortOptions: List<AXSSortOrder>,
    sortState: AXSSortOrder,
    onSortChange: (AXSSortOrder) -> Unit,
) {
    // Each option is listed once, in the order given.
    Column(Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
        sortOptions.forEach { option ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable { onSortChange(option) }
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The row and the radio button send the same option, and an option is marked
                // selected when it equals sortState.
                RadioButton(selected = option == sortState, onClick = { onSortChange(option) })
                Text(
                    text = stringResource(
                        when (option) {
                            AXSSortOrder.Date -> R.string.artist_details_sort_date
                            AXSSortOrder.Distance -> R.string.artist_details_sort_distance
                            AXSSortOrder.AnnounceDate -> R.string.artist_details_sort_announce_date
                        }
                    ),
                    modifier = Modifier.width(240.dp),
                )
            }
        }
    }
}

/**
 * Takes a string resource id and marks the text as a heading for accessibility services.
 */
@Composable
private fun SectionTitle(title: Int) {
    Text(
        text = stringResource(title),
        modifier = Modifier
            .padding(start = 16.dp, top = 24.dp, bottom = 16.dp)
            .semantics { heading() },
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.displaySmall,
    )
}
