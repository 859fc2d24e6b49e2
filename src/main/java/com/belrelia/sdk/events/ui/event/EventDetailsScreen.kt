package com.belrelia.sdk.events.ui.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.belrelia.sdk.events.analytics.EventsAnalytics
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavigator
import com.belrelia.sdk.ui.providers.localAppInfo
import com.belrelia.sdk.ui.utils.callTo
import com.belrelia.sdk.ui.utils.launchShareIntent
import com.belrelia.sdk.ui.utils.openMap

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

import org.koin.compose.currentKoinScope

object EventDetailsScreen: AxsScreen<EventDetailsViewModel> {
    @Composable
    override fun Show(model: EventDetailsViewModel) {
        val state = model.state.collectAsState()
        val navigator = localNavigator.current
        val context = LocalContext.current
        val scope = currentKoinScope()
        val analytics = remember(scope) { scope.get<EventsAnalytics>() }
        // A plain set, not Compose state: changes never trigger recomposition, and it is only read
        // when the screen is disposed.
        val visibleSections = remember { mutableSetOf<ScreenSection>() }
        val directionsScope = currentKoinScope()
        val directions = remember(directionsScope) { directionsScope.get<EventDetailsDirections>() }

        UI(
            state.value,
            model::setEvent,
            remember(analytics, context) { { event, url -> analytics.eventShared(event); context.launchShareIntent(url).let { } } },
            remember(navigator, directions) { { navigation ->
                navigator.invoke(navigation(directions))
            } },
            remember(context) { { venue -> context.openMap(venue.location?.latitude, venue.location?.longitude, venue.location?.addressLine) } },
            remember(context) { { number -> context.callTo(number) } },
            remember(model) { { model.setEvent(EventDetailsContract.Event.OpenSimilarEvents) } }.takeIf { localAppInfo.current.isAxsApp() },
            remember(visibleSections) { { section, opened ->
                if (opened) {
                    visibleSections.add(section)
                } else {
                    visibleSections.remove(section)
                }
            } }
        )

        // Hands the event to analytics once it has loaded
        LaunchedEffect(Unit) {
            // Collects for as long as the screen is composed; each Loaded emission passes its
            // event to onLoaded again.
            state.value.eventState
                .filterIsInstance<AxsLoadable.Loaded<AXSEvent>>()
                .map { it.data }
                .collect { it.onLoaded(analytics) }
        }

        DisposableEffect(Unit) {
            onDispose {
                // Only the latest state counts; if the event never loaded, no close event is sent.
                val event = (state.value.eventState.value as? AxsLoadable.Loaded<AXSEvent>)?.data
                if (event != null) {
                    val detailsSectionVisible = visibleSections.contains(ScreenSection.EventDetails)
                    val descriptionSectionVisible = visibleSections.contains(ScreenSection.EventDescription)
                    val healthAndSafetyVisible = visibleSections.contains(ScreenSection.HealthAndSafety)
                    analytics.eventDetailsScreenClosed(
                        closedEvent = event,
                        healthAndSafetyVisible = healthAndSafetyVisible,
                        isEventDetailsVisible = detailsSectionVisible,
                        isDescriptionVisible = descriptionSectionVisible
                    )
                }
            }
        }
    }
}
