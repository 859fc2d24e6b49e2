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

object VenueDetailsScreen: AxsScreen<VenueDetailsViewModel> {
	@Composable
	override fun Show(model: VenueDetailsViewModel) {
		// Collection pauses while the lifecycle is below STARTED, so state updates are not
		// collected in the background.
		val state = model.state.collectAsStateWithLifecycle()
		val context = LocalContext.current
		val navigator = LocalNavigator.current
		// `remember` keeps one VenueDetailsDirections across recompositions instead of building a
		// new one on every redraw.
		val directions = remember { VenueDetailsDirections() }

		// `as?` gives null for every state except Loaded, so data stays null both while loading
		// and when no venue has been loaded.
		AxsLoadableScreen(
			loading = state.value.venueState is Data.Loading,
			data = state.value.venueState as? Data.Loaded,
			retry = { model.setEvent(Event.Reload) },
		) {
			Loaded(
				it,
				it.eventsCount,
				{ venue ->
					openMap(
						context,
						venue.location?.latitude,
						venue.location?.longitude,
						venue.location?.addressLine
					)
				},
				{ phone -> context.callTo(phone) },
				{ direction -> navigator(direction(directions)) },
				{
					context launchShareIntent it.shareLink
				}
			)
		}
	}
}
