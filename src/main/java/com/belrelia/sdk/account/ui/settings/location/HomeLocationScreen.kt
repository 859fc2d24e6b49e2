/*
 * Renders the home-location settings screen as a toolbar layout, whose close action calls onBack,
 * wrapping a location picker that reads everything it shows from State. The picker's
 * clear-history, current-location and query-change callbacks are wrapped as Events and passed to
 * sendEvent. Picking a location and opening device settings go straight to the caller's lambdas.
 * Two previews render the screen with a default State in light and dark themes.
 */
package com.belrelia.sdk.account.ui.settings.location

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.account.R
import com.belrelia.sdk.account.ui.settings.location.HomeLocationContract.Event
import com.belrelia.sdk.account.ui.settings.location.HomeLocationContract.State
import com.belrelia.sdk.location.ui.LocationPicker
import com.belrelia.sdk.location.ui.LocationType
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview

/**
 * remember(sendEvent) keeps the three event lambdas the same across recompositions until sendEvent
 * itself changes, so the picker is not handed new callbacks on each pass.
 */
@Composable
internal fun UI(
  state: State,
  sendEvent: (Event) -> Unit = {},
  onLocationPicked: (AXSLocation, LocationType) -> Unit = { _, _ -> },
  onBack: () -> Unit = {},
  viewDeviceLocationSettings: () -> Unit = {}
) {
  ToolbarScreenLayout(
    title = stringResource(R.string.axs_account_home_location_title),
    onClose = onBack
  ) {
    // Each query change sends a SearchLocation event carrying the whole current query text.
    LocationPicker(
      modifier = Modifier.padding(top = 16.dp),
      query = state.query,
      searching = state.isLoading,
      state = state.locationState,
      recentLocations = state.locationHistory,
      recommendedLocations = state.recommendations,
      searchedLocations = state.searchResults,
      onClearRecent = remember(sendEvent) { { sendEvent(Event.ClearLocationSearchHistory) } },
      onCurrentLocationClick = remember(sendEvent) { { sendEvent(Event.FetchCurrentLocation) } },
      onOpenLocationSettings = viewDeviceLocationSettings,
      onQueryChange = remember(sendEvent) { { query: String -> sendEvent(Event.SearchLocation(query)) } },
      onLocationSelected = onLocationPicked
    )
  }
}

@Composable
@Preview(name = "Light", showBackground = true, backgroundColor = 0xFFFFFFFF)
private fun PreviewLight() {
  AxsThemePreview {
    // Every callback parameter defaults to a no-op, so a preview needs only a State.
    UI(state = State())
  }
}

@Composable
@Preview(name = "Dark", showBackground = true, backgroundColor = 0xFF000000)
private fun PreviewDark() {
  AxsThemePreview(darkTheme = true) {
    UI(state = State())
  }
}
