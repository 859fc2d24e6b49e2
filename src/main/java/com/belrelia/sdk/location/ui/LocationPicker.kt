/*
 * Renders a location picker in Compose: a search bar, a "use current location" row that follows
 * LocationState, and one list picked from the searched, recent or recommended locations. All state
 * is hoisted. The caller owns the query, the searching flag, the three lists and every callback,
 * and the picker only reads them and reports user input back. A tap on a row travels from Location
 * to LocationList, then to the list composable, and then to a lambda in LocationPicker that tags
 * the item with a LocationType. That tag carries either the query or the list the item came from.
 * Row labels come from a LocationLabelProvider taken from the current Koin scope, so composing any
 * non-empty list needs that scope. The previews at the end render each state in a light and a dark
 * theme.
 */
package com.belrelia.sdk.location.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NearMe
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belrelia.sdk.location.R
import com.belrelia.sdk.location.models.LocationState
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.ui.managers.LocationLabelProvider
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AXSSmallProgressIndicator
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider
import com.belrelia.sdk.ui.widgets.custom.SearchBar

import org.koin.compose.currentKoinScope

private const val VARIANT_RECOMMENDED = "Recommended"
private const val VARIANT_SEARCHED = "Searched"
private const val VARIANT_RECENT_SEARCHES = "Recent searches"
private const val VARIANT_NO_RESULTS = "No results"
private const val VARIANT_NO_PERMISSION = "No location permission"
private const val VARIANT_DENIED = "Location Services disabled"
private const val VARIANT_RETRIEVING_CURRENT_LOCATION = "Retrieving current location"
private const val GROUP_LIGHT = "Light"
private const val GROUP_DARK = "Dark"

/**
 * Shared base for the previews, which make distinct items by copying it with a different
 * postalCode.
 */
private val stubLocation = AXSLocation(
    state = "CO",
    city = "Denver",
)

@Composable
fun LocationPicker(
	modifier: Modifier = Modifier,
	query: String = "",
	searching: Boolean = false,
	state: LocationState = LocationState.Available,
	recentLocations: List<AXSLocation> = emptyList(),
	recommendedLocations: List<AXSLocation> = emptyList(),
	searchedLocations: List<AXSLocation> = emptyList(),
	onClearRecent: () -> Unit = {},
	onCurrentLocationClick: () -> Unit = {},
	onOpenLocationSettings: () -> Unit = {},
	onQueryChange: (String) -> Unit = {},
	onLocationSelected: (AXSLocation, LocationType) -> Unit = { _, _ -> },
) {

	// The caller's modifier is chained after fillMaxWidth, so it can add to the full-width column
	// but cannot narrow it.
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.then(modifier)
	) {
		// Every keystroke goes straight to onQueryChange, and the field shows only the query
		// passed back in.
		SearchBar(
			modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
			inputModifier = Modifier.testTag("SearchFieldOnDataPicker"),
			text = query,
			hint = stringResource(R.string.location_picker_placeholder),
			onTextChanged = onQueryChange,
			trailingIcon = {
				Icon(imageVector = Icons.Default.Search, contentDescription = null)
			}
		)

		// Any LocationState other than Available leaves this row disabled and greys it out.
		CurrentLocation(state = state,
			onClick = onCurrentLocationClick,
			onOpenSettings = onOpenLocationSettings)
		AxsHorizontalDivider(Modifier.fillMaxWidth())

		Spacer(modifier = Modifier.height(8.dp))

		// Pick the list from the query, the search state and which results are available
		val listMode = when {
			// Recent items win only while the query is blank. With recents present and a blank
			// query, the Recent list shows even if recommended items exist.
			query.isBlank() && recentLocations.isNotEmpty() -> ResultsMode.Recent
			query.isBlank() -> ResultsMode.Recommended
			// When not searching, a non-blank query always picks Searched, even with no results.
			// For example, query "De" with an empty searchedLocations gives NoResults("De").
			!searching -> ResultsMode.Searched
			// While a search is still running, old results stay visible if there are any.
			// Otherwise the view falls back to recents, then to recommendations. For example,
			// query "De", searching true, no results and three recents gives the Recent list.
			searchedLocations.isNotEmpty() -> ResultsMode.Searched
			recentLocations.isNotEmpty() -> ResultsMode.Recent
			else -> ResultsMode.Recommended
		}
		when (listMode) {
			ResultsMode.Searched -> SearchedLocations(
				query = query,
				locations = searchedLocations,
				onLocationClick = { onLocationSelected(it, LocationType.Searched(query)) },
				modifier = Modifier.semantics {
					// A polite live region makes screen readers announce count changes without
					// interrupting, such as "12 Searched Locations".
					liveRegion = LiveRegionMode.Polite
					contentDescription = "${searchedLocations.size} Searched Locations"
				}
			)
			ResultsMode.Recent -> RecentLocations(
				locations = recentLocations,
				onLocationClick = { onLocationSelected(it, LocationType.Recent(recentLocations)) },
				onClear = onClearRecent
			)
			ResultsMode.Recommended -> RecommendedLocations(
				locations = recommendedLocations,
				onLocationClick = { onLocationSelected(it, LocationType.Recommended(recommendedLocations)) }
			)
		}
	}
}

@Composable
private fun CurrentLocation(
	state: LocationState,
	onClick: () -> Unit = {},
	onOpenSettings: () -> Unit = {}
) {
	// The same colour tints the icon, through LocalContentColor, and the label. So every
	// non-Available state dims both to 38% of the onBackground colour.
	val color = when (state) {
		LocationState.Available -> MaterialTheme.colorScheme.primaryContainer
		else -> MaterialTheme.colorScheme.onBackground.copy(alpha = 0.38f)
	}
	val bodyStyle = MaterialTheme.typography.bodyLarge
	val contentSpanStyle = SpanStyle(
		fontSize = bodyStyle.fontSize,
		fontFamily = bodyStyle.fontFamily,
		color = MaterialTheme.colorScheme.onSurface
	)

	Column(
		modifier = Modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		// The clickable comes before padding, so the 16dp padding is part of the touch area. The
		// Button role is set even while the row is disabled.
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.clickable(
					enabled = state == LocationState.Available,
					onClick = onClick
				).semantics {
					role = Role.Button
				}
				.padding(16.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {
			CompositionLocalProvider(LocalContentColor provides color) {
				Icon(
					modifier = Modifier
						.size(16.dp)
						.testTag("UseCurrentLocationIcon"),
					imageVector = Icons.Default.NearMe,
					contentDescription = ""
				)
				Spacer(modifier = Modifier.width(10.dp))

				Text(
					modifier = Modifier
						.testTag("UseCurrentLocationButton"),
					text = stringResource(R.string.location_picker_use_location),
					style = MaterialTheme.typography.headlineMedium,
					color = color,
				)

				// The spinner appears only while a location is being retrieved. The row stays
				// disabled then, because the state is not Available.
				if (state == LocationState.Retrieving) {
					AXSSmallProgressIndicator(
						modifier = Modifier
							.padding(start = 8.dp)
							.size(16.dp),
						color = MaterialTheme.colorScheme.primaryContainer
					)
				}
			}
		}

		// Only the PermissionDeclined state adds the explanation text. Its link runs
		// onOpenSettings, so the caller decides how settings are opened.
		if (state == LocationState.PermissionDeclined) {
			UrlText(
				modifier = Modifier
					.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
					.testTag("EnableLocationServicesText"),
				partsProvider = {
					val description = stringResource(R.string.location_picker_no_permission_description)
					val clickable = stringResource(R.string.location_picker_no_permission_action)
					listOf(
						TextPart.Plain(description),
						TextPart.Link(clickable) {
							onOpenSettings()
						}
					)
				},
				textStyle = contentSpanStyle,
				linksStyle = contentSpanStyle.copy(
					color = MaterialTheme.colorScheme.primaryContainer,
					fontWeight = FontWeight.SemiBold
				)
			)
		}
	}
}

/**
 * With the default hideNoResults of false, an empty list shows NoResults instead of the list. The
 * only call in this file never changes that default.
 */
@Composable
private fun SearchedLocations(
	query: String,
	locations: List<AXSLocation>,
	modifier: Modifier = Modifier,
	hideNoResults: Boolean = false,
	onLocationClick: (AXSLocation) -> Unit = {},
) {
	Column(modifier) {
		if (locations.isEmpty() && hideNoResults.not()) {
			NoResults(query = query)
		} else {
			// The header is empty, so the search results have no title above them, unlike the
			// recent and recommended lists.
			LocationList(
				list = locations,
				onLocationClick = onLocationClick,
				header = {
				},
				labelContent = { text ->
					val index = text.indexOf(query, ignoreCase = true)
					Text(
						text = buildAnnotatedString {
							// Only the first case-insensitive match of the query in the label is
							// bolded. For text "Denver, CO" and query "de", index is 0, giving a
							// bold "De" and a plain "nver, CO". If there is no match, the label is
							// shown plain.
							if (index < 0) {
								append(text)
							} else {
								append(text.substring(0, index))
								withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
									append(text.substring(index, index + query.length))
								}
								append(text.substring(index + query.length, text.length))
							}
						},
						style = MaterialTheme.typography.bodyLarge,
						modifier = Modifier.clearAndSetSemantics {
							// This replaces the styled spans with the plain label, so screen
							// readers read one string and call it a button.
							contentDescription = text
							role = Role.Button
						}
					)
				}
			)
		}
	}
}

@Composable
private fun RecommendedLocations(
	locations: List<AXSLocation>,
	modifier: Modifier = Modifier,
	onLocationClick: (AXSLocation) -> Unit = {},
) {
	// The caller's modifier goes on the header title, not on the list. Its padding therefore comes
	// inside the title's own 16dp/8dp padding.
	LocationList(
		list = locations,
		onLocationClick = onLocationClick,
		header = {
			Text(
				text = stringResource(R.string.location_picker_recommended_label),
				modifier = Modifier
					.padding(horizontal = 16.dp, vertical = 8.dp)
					.then(modifier)
					.semantics {
						heading()
					}
					.testTag("RecommendedTextOnDataPicker"),
				style = MaterialTheme.typography.titleMedium,
			)
		},
		labelContent = { text ->
			Text(
				text = text,
				style = MaterialTheme.typography.labelSmall
			)
		}
	)
}

@Composable
private fun RecentLocations(
	locations: List<AXSLocation>,
	modifier: Modifier = Modifier,
	onLocationClick: (AXSLocation) -> Unit = {},
	onClear: () -> Unit = {},
) {
	LocationList(
		list = locations,
		onLocationClick = onLocationClick,
		header = {
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.padding(horizontal = 16.dp, vertical = 8.dp)
					.then(modifier),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically
			) {
				Text(
					modifier = Modifier.testTag("RecentLocationsTitle").semantics {
						heading()
					},
					text = stringResource(R.string.location_picker_recent_label),
					style = MaterialTheme.typography.titleMedium,
				)
				// The weighted spacer takes all the free width, which pushes Clear to the end of
				// the header row.
				Spacer(modifier = Modifier.weight(1f))
				Text(
					modifier = Modifier
						.clickable(onClick = onClear)
						.padding(4.dp)
						.testTag("RecentLocationsClear")
						.clearAndSetSemantics {
							// The spoken label is the fixed English word, not the localized button
							// text shown on screen.
							contentDescription = "Clear"
							role = Role.Button
						},
					text = stringResource(R.string.location_picker_recent_clear),
					fontSize = 14.sp,
					style = MaterialTheme.typography.labelLarge,
					color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
				)
			}
		},
		labelContent = { text ->
			Text(
				text = text,
				style = MaterialTheme.typography.labelSmall,
			)
		}
	)
}

@Composable
private fun NoResults(
	query: String,
) {
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.padding(16.dp)
	) {
		// The query fills the format argument of the subtitle string, so the user sees the text
		// that matched nothing.
		Text(
			text = stringResource(R.string.location_picker_no_results_subtitle, query),
			style = MaterialTheme.typography.titleMedium,
			modifier = Modifier.testTag("NoSearchResult")
		)
		Spacer(modifier = Modifier.height(4.dp))
		Text(
			text = stringResource(R.string.location_picker_no_results_description),
			modifier = Modifier.testTag("TryAnotherQuery")
		)
	}
}

@Composable
private fun LocationList(
	header: @Composable () -> Unit,
	list: List<AXSLocation>,
	onLocationClick: (AXSLocation) -> Unit = {},
	labelContent: @Composable (String) -> Unit,
) {
	// An empty list draws nothing, not even its header. So in Recommended mode with no
	// recommendations, nothing appears below the divider.
	if (list.isEmpty()) return

	Column {
		// The header sits in its own focusable box at traversalIndex 0, so accessibility focus can
		// reach the title before moving into the list.
		Box(
			modifier = Modifier
				.semantics { traversalIndex = 0f }
				.focusable(),
			contentAlignment = Alignment.TopStart
		) {
			header()
		}
		// A traversal group keeps screen-reader navigation inside the items until the list is
		// done.
		LazyColumn(
			modifier = Modifier.semantics { isTraversalGroup = true },
		) {
			itemsIndexed(list) { _, location ->
				Location(
					location = location,
					onClick = onLocationClick,
					labelContent = labelContent,
				)
			}
		}
	}
}

@Composable
private fun Location(
	modifier: Modifier = Modifier,
	location: AXSLocation,
	onClick: (AXSLocation) -> Unit = {},
	labelContent: @Composable (String) -> Unit,
) {
	// The provider is looked up once per Koin scope and reused across recompositions. A new lookup
	// happens only if the scope changes.
	val koinScope = currentKoinScope()
	val labelProvider = remember(koinScope) { koinScope.get<LocationLabelProvider>() }
	// Clickable comes before padding, so the whole 12dp-padded row responds to taps. The caller's
	// modifier is applied last, inside that padding.
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.clickable { onClick(location) }
			.padding(12.dp)
			.testTag("LocationItemOnDataPicker")
			.then(modifier),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically
	) {
		Box(
			modifier = Modifier
				.size(24.dp)
				.background(
					color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.10f),
					shape = CircleShape
				).padding(4.dp),
			contentAlignment = Alignment.Center
		) {
			// An empty description marks the pin as decoration, so screen readers read only the
			// label.
			Icon(
				modifier = Modifier
					.testTag("LocationIconOnRecommendedLocation"),
				imageVector = Icons.Default.Place,
				contentDescription = "",
				tint = MaterialTheme.colorScheme.onSurface,
			)
		}

		Spacer(modifier = Modifier.width(8.dp))

		// The provider turns the location into the display string. Each list then chooses how that
		// string is drawn, for example with the search match in bold.
		labelContent(labelProvider(location))
	}
}

@Composable
@Preview
private fun PreviewRecommendedLight() {
	// Twelve copies of the stub that differ only in postalCode, which gives the list distinct
	// entries to scroll.
	val recommended = (1..12).toList().map { stubLocation.copy(postalCode = it.toString()) }
	AxsThemePreview {
		LocationPicker(
			query = "",
			recommendedLocations = recommended
		)
	}
}

@Composable
@Preview
private fun PreviewSearchedLight() {
	val query = "De"
	// The searching flag keeps its default of false, so these results show in Searched mode with
	// "De" bolded in each label where it matches.
	val results = (1..12).toList().map { stubLocation.copy(postalCode = "Denver, $it") }
	AxsThemePreview {
		LocationPicker(
			query = query,
			searchedLocations = results
		)
	}
}

@Composable
@Preview
private fun PreviewRecentLight() {
	val recents = (1..12).toList().map { stubLocation.copy(postalCode = "Recent $it") }
	AxsThemePreview {
		LocationPicker(
			query = "",
			recentLocations = recents
		)
	}
}

@Composable
@Preview
private fun PreviewNoResultsLight() {
	AxsThemePreview {
		// No results and no search in progress, so the Searched branch draws the NoResults message
		// for this query.
		LocationPicker(
			query = "Zzzzzz"
		)
	}
}

@Composable
@Preview
private fun PreviewNoPermissionLight() {
	AxsThemePreview {
		// Only the state changes here, which shows the greyed row plus the link text for opening
		// settings.
		LocationPicker(
			state = LocationState.PermissionDeclined
		)
	}
}

@Composable
@Preview
private fun PreviewRetrievingLocationLight() {
	AxsThemePreview {
		// Shows the disabled row with its spinner. The lists are empty, so nothing is drawn below
		// the divider.
		LocationPicker(
			state = LocationState.Retrieving
		)
	}
}

@Composable
@Preview
private fun PreviewRecommendedDark() {
	val recommended = (1..12).toList().map { stubLocation.copy(postalCode = it.toString()) }
	// The dark previews repeat the light ones and differ only in darkTheme = true, so the same
	// layouts can be checked for contrast.
	AxsThemePreview(darkTheme = true) {
		LocationPicker(
			query = "",
			recommendedLocations = recommended
		)
	}
}

@Composable
@Preview
private fun PreviewSearchedDark() {
	val query = "De"
	val results = (1..12).toList().map { stubLocation.copy(postalCode = "Denver, $it") }
	AxsThemePreview(darkTheme = true) {
		LocationPicker(
			query = query,
			searchedLocations = results
		)
	}
}

@Composable
@Preview
private fun PreviewRecentDark() {
	val recents = (1..12).toList().map { stubLocation.copy(postalCode = "Recent $it") }
	AxsThemePreview(darkTheme = true) {
		LocationPicker(
			query = "",
			recentLocations = recents
		)
	}
}

@Composable
@Preview
private fun PreviewNoResultsDark() {
	AxsThemePreview(darkTheme = true) {
		LocationPicker(
			query = "Zzzzzz"
		)
	}
}

@Composable
@Preview
private fun PreviewDeniedDark() {
	AxsThemePreview(darkTheme = true) {
		// Dark counterpart of the PermissionDeclined preview, despite the different name.
		LocationPicker(
			state = LocationState.PermissionDeclined
		)
	}
}

@Composable
@Preview
private fun PreviewRetrievingLocationDark() {
	AxsThemePreview(darkTheme = true) {
		LocationPicker(
			state = LocationState.Retrieving,
		)
	}
}
