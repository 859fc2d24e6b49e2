/*
 * Shows the events of one series. Show passes the view model's state and three remembered
 * callbacks (back, open event, reload) into UI. UI collects the state's flows and lays out the
 * series image, a pinned event-count heading and one card per event. Tapping a card logs an
 * analytics click and then navigates to that event's details by id. Reload is sent back to the
 * view model as an event. Two previews render UI with a single sample event, in light and dark
 * themes.
 */
package com.belrelia.sdk.events.ui.series

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.belrelia.sdk.events.AXSEventsUI
import com.belrelia.sdk.events.analytics.SeriesAnalytics
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController

import org.koin.compose.koinInject
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.belrelia.sdk.events.EventPreviewProvider
import com.belrelia.sdk.events.R
import com.belrelia.sdk.events.ui.shared.UpcomingEventCard
import com.belrelia.sdk.ui.scaffolds.AxsErrorScreen
import com.belrelia.sdk.ui.scaffolds.AxsLoadableScreen
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import kotlinx.coroutines.flow.flowOf

/**
 * The object holds no state of its own; the caller supplies the view model instance to Show.
 */
object SeriesDetailsScreen : AxsScreen<SeriesDetailsViewModel> {
    @Composable
    override fun Show(model: SeriesDetailsViewModel) {
        val navController = localNavController.current
        // Analytics is resolved from Koin here, not taken from the view model.
        val analytics = koinInject<SeriesAnalytics>()

        // Each lambda is wrapped in remember and keyed on what it captures. It is rebuilt only
        // when the nav controller, analytics or model instance changes, so recompositions pass UI
        // stable callbacks.
        UI(
            model.state,
            remember(navController) {
                { navController.navigateUp(allowActivityFinish = true) }
            },
            remember(analytics, navController) {
                { event: AXSEvent ->
                    analytics.eventClicked(event)
                    // The click is recorded before navigating, so it is logged even though the
                    // screen then changes.
                    navController.navigate(AXSEventsUI.EventDetails(event.id))
                }
            },
            remember(model) {
                { model.setEvent(SeriesDetailsContract.Event.Reload) }
            },
        )
    }
}

@Composable
internal fun UI(
  state: SeriesDetailsContract.State,
  onBack: () -> Unit = {},
  openEvent: (AXSEvent) -> Unit = {},
  reload: () -> Unit = {},
) {
  // Until each flow emits, events reads as null and isLoading as true. The first frame therefore
  // passes AxsLoadableScreen isLoading = true and no data.
  val events by state.events.collectAsState(null)
  val isLoading by state.isLoading.collectAsState(true)

  ToolbarScreenLayout(
    title = state.seriesTitle,
    onClose = onBack,
    containerColor = MaterialTheme.colorScheme.background,
  ) {
    AxsLoadableScreen(
      isLoading = isLoading,
      data = events,
      onRetry = reload,
      verticalArrangement = Arrangement.Top,
    ) { eventsList ->
      val listState = rememberLazyListState()
      // The count is given to pluralStringResource twice, once to pick the form and once to format
      // it. For example, 1 selects the singular text and 3 selects the plural text showing "3".
      val eventsCount = eventsList.size
      LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
      ) {
        // The image is an ordinary list item, so it scrolls away while the count heading below it
        // stays pinned.
        item {
          // One placeholder painter serves both cases: Coil shows it as fallback when seriesImage
          // is null and as error when loading fails.
          val painter = painterResource(R.drawable.img_event_placeholder)
          AsyncImage(
            model = state.seriesImage,
            contentDescription = null,
            fallback = painter,
            error = painter,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
          )
        }
        // The sticky heading gets an explicit background so cards scrolling beneath it do not show
        // through.
        stickyHeader {
          Text(
            text = pluralStringResource(R.plurals.shared_events_count_format, eventsCount, eventsCount),
            style = MaterialTheme.typography.displaySmall,
            color = MaterialTheme.colorScheme.onSurface,
            modifier =
              Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
                .padding(start = 16.dp, top = 24.dp, bottom = 16.dp),
          )
        }
        // The item's index and the whole list are handed to itemSemantics for each card's
        // semantics.
        itemsIndexed(eventsList) { index, event ->
          UpcomingEventCard(
            event = event,
            modifier =
              Modifier
                .padding(horizontal = 16.dp)
                .semantics { itemSemantics(index, eventsList) }
                .clickable { openEvent(event) }
          )
        }
      }
    }
  }
}

/**
 * The preview state sets only a title and a one-item events flow. Everything else comes from the
 * State defaults.
 */
@Composable
private fun PreviewLight(
  @PreviewParameter(EventPreviewProvider::class) event: AXSEvent,
) {
  AxsThemePreview {
    UI(
      state =
        SeriesDetailsContract.State(
          seriesTitle = "Series",
          events = flowOf(listOf(event)),
        ),
    )
  }
}

@Composable
private fun PreviewDark(
  @PreviewParameter(EventPreviewProvider::class) event: AXSEvent,
) {
  // This is the same content as PreviewLight, rendered with the dark theme.
  AxsThemePreview(darkTheme = true) {
    UI(
      state =
        SeriesDetailsContract.State(
          seriesTitle = "Series",
          events = flowOf(listOf(event)),
        ),
    )
  }
}
