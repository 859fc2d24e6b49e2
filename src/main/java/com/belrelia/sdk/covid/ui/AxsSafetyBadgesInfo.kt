/*
 * Shows a description, a horizontally scrolling row of safety badges and, optionally, the venue
 * policies. AxsSafetyBadgesInfo keeps one LazyListState that drives both the row and
 * scrollRequired. Its result switches the row between centred and spread-out arrangement. The left
 * and right arrow keys scroll through the same state, one item at a time. Each cell is drawn by
 * AxsSafetyBadge, and policy link clicks are passed to onClick. The previews feed mock badges and
 * a mock venue in several counts.
 */
package com.belrelia.sdk.covid.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.rememberAsyncImagePainter
import com.belrelia.sdk.covid.R
import com.belrelia.sdk.shared.models.AXSSafetyIcon
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.theme.AxsThemePreview
import kotlinx.coroutines.launch

@Composable
fun AxsSafetyBadgesInfo(
    badges: List<AXSSafetyIcon>,
    venue: AXSVenue,
    modifier: Modifier = Modifier,
    showPolicies: Boolean = true,
    onClick: (url: String) -> Unit = {},
) {
    // The caller's modifier is chained after fillMaxWidth instead of replacing it, so the column
    // keeps full width even when a custom modifier is passed.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.axs_widget_safety_badges_description),
            modifier = Modifier
                .padding(horizontal = 16.dp),
        )

        val listState = rememberLazyListState()
        val scope = rememberCoroutineScope()
        // The first value is computed before the row is laid out, while visibleItemsInfo is still
        // empty, so it starts false and the effect below corrects it.
        var isScrollRequired by remember { mutableStateOf(scrollRequired(listState)) }
        // Rechecked whenever the row's layout or the badge list changes.
        LaunchedEffect(badges) {
            // snapshotFlow emits only distinct results, so the state is written just when the
            // answer flips. Scrolling away from the start also flips it to true, because the
            // scroll index and offset are read too.
            snapshotFlow { scrollRequired(listState) }.collect { isScrollRequired = it }
        }
        // With 96dp cells on a 360dp wide row, 3 badges (288dp) fit and are centred. 6 badges
        // (576dp) overflow and use SpaceBetween.
        val arrangement = if (isScrollRequired) Arrangement.SpaceBetween else Arrangement.Center

        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .focusGroup()
                .focusable()
                .scrollable(
                    state = rememberScrollState(),
                    orientation = Orientation.Horizontal
                )
                .semantics(mergeDescendants = true) {
                    // Each badge is reported as one column of a single-row collection, matching
                    // the columnIndex assigned per item below.
                    collectionInfo = CollectionInfo(
                        rowCount = 1,
                        columnCount = badges.size
                    )
                }
                .onKeyEvent { keyEvent: KeyEvent ->
                    when (keyEvent.key) {
                        // animateScrollToItem suspends, so it runs in the remembered scope.
                        // Returning true consumes the key event.
                        Key.DirectionRight -> {
                            scope.launch {
                                listState.animateScrollToItem(listState.firstVisibleItemIndex + 1)
                            }
                            true
                        }

                        // The same applies here; for other keys, the false branch lets the key
                        // event propagate.
                        Key.DirectionLeft -> {
                            scope.launch {
                                // maxOf keeps the target at 0 or above: with item 0 first visible,
                                // max(-1, 0) gives 0.
                                listState.animateScrollToItem(maxOf(listState.firstVisibleItemIndex - 1, 0))
                            }
                            true
                        }

                        else -> false
                    }
                },
            state = listState,
            horizontalArrangement = arrangement
        ) {
            // The item index becomes columnIndex, so each position lines up with columnCount =
            // badges.size declared on the row.
            itemsIndexed(badges) { index, icon ->
                Box(
                    modifier = Modifier.semantics(
                        mergeDescendants = false,
                        properties = {
                            collectionItemInfo = CollectionItemInfo(
                                rowIndex = 0,
                                rowSpan = 1,
                                columnIndex = index,
                                columnSpan = 1
                            )
                        })
                ) {
                    AxsSafetyBadge(icon)
                }
            }
        }

        // Whether the policy block shows depends only on showPolicies. Any URL the policies report
        // is handed unchanged to onClick.
        if (showPolicies) {
            AxsVenuePolicies(
                venue = venue,
                modifier = Modifier
                    .padding(16.dp)
                    .focusable(),
                openVenueUrl = onClick
            )
        }
    }
}

@Composable
fun AxsSafetyBadge(
    badge: AXSSafetyIcon,
) {
    // Each cell has a fixed 96 by 112dp size. Merging descendants exposes the icon and the label
    // as one accessibility node.
    Column(
        modifier = Modifier
            .height(112.dp)
            .width(96.dp)
            .semantics(
                mergeDescendants = true
            ) {
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(
            modifier = Modifier.height(16.dp)
        )


        // The icon is loaded asynchronously from badge.url and tinted with onSurface, so it takes
        // the same colour as the label.
        Image(
            painter = rememberAsyncImagePainter(badge.url),
            contentDescription = "",
            modifier = Modifier.size(40.dp),
            colorFilter = ColorFilter.tint(
                color = MaterialTheme.colorScheme.onSurface
            )
        )

        Text(
            text = AXSSafetyBadgesData.getLabel(badge) ?: "",
            modifier = Modifier
                .width(80.dp)
                .padding(top = 4.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

// True when the laid-out items don't all fit in the visible area.
private fun scrollRequired(listState: LazyListState): Boolean {
    // Worked example: with 15 badges and items 0 to 3 visible, the last visible index 3 differs
    // from 14, so scrolling is required. With 6 badges all visible, the last index is 5, which
    // equals 5. The first index and the offset are both 0, so the result is false.
    val items = listState.layoutInfo
    // No visible items means the row has not been laid out yet or has no badges; false keeps it
    // centred.
    if (items.visibleItemsInfo.isEmpty()) return false
    val isScrollRequired =
        items.visibleItemsInfo[items.visibleItemsInfo.lastIndex].index != items.totalItemsCount - 1
                || listState.firstVisibleItemIndex > 0
                || listState.firstVisibleItemScrollOffset > 0
    return isScrollRequired
}


@Preview
@Composable
private fun PreviewSinglePage() {
    AxsThemePreview {
        // Six mock icons are used here, with the policy section shown by default.
        AxsSafetyBadgesInfo(
            badges = AXSMockData.getAxsSafetyIcons(6),
            venue = AXSMockData.getAxsVenue()
        )
    }
}

@Preview
@Composable
private fun PreviewSinglePageMultipleItems() {
    AxsThemePreview {
        AxsSafetyBadgesInfo(
            badges = AXSMockData.getAxsSafetyIcons(1, 18),
            venue = AXSMockData.getAxsVenue()
        )
    }
}

@Preview
@Composable
private fun PreviewMultiplePages() {
    AxsThemePreview {
        // showPolicies is false here, so only the description and the badge row render.
        AxsSafetyBadgesInfo(
            badges = AXSMockData.getAxsSafetyIcons(15),
            venue = AXSMockData.getAxsVenue(),
            showPolicies = false
        )
    }
}

@Preview
@Composable
private fun PreviewVaccinationRequired() {
    AxsThemePreview {
        AxsSafetyBadgesInfo(
            badges = AXSMockData.getAxsSafetyIcons(16),
            venue = AXSMockData.getAxsVenue(),
            showPolicies = false
        )
    }
}

@Preview
@Composable
private fun ItemPreview() {
    AxsThemePreview {
        // The first of one mock icon renders a single cell on its own, outside the row.
        AxsSafetyBadge(
            badge = AXSMockData.getAxsSafetyIcons(1).first()
        )
    }
}
