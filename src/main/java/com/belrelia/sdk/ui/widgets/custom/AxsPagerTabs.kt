/*
 * Draws a full-width Material 3 tab row bound to a PagerState, with one tab per string in pages,
 * and draws nothing when the list is empty. The selected tab is read from pagerState.currentPage,
 * and clicking a tab launches an animated scroll on a remembered coroutine scope, so swiping the
 * pager and tapping tabs stay in step. While isLoading is true, the tabs are disabled and the
 * container, indicator and labels turn transparent, so the row keeps its size but shows nothing.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.belrelia.sdk.ui.theme.AxsThemePreview

import kotlinx.coroutines.launch

@Composable
fun AxsPagerTabs(
    pagerState: PagerState,
    pages: List<String>,
    marquee: Boolean = false,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    selected: Color = MaterialTheme.colorScheme.primaryContainer,
    unselected: Color = MaterialTheme.colorScheme.onSurface,
    isLoading: Boolean = false,
) {
    // The scope is remembered across recompositions and tied to this composition, so a scroll
    // still running is cancelled when the row leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    if (pages.isNotEmpty()) {
        PrimaryTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.fillMaxWidth(),
            // Container and indicator are hidden while loading
            containerColor = if (isLoading) Color.Transparent else containerColor,
            indicator = {
                TabRowDefaults.PrimaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(pagerState.currentPage),
                    width = Dp.Unspecified,
                    color = if (isLoading) Color.Transparent else selected,
                )
            },
            divider = {},
        ) {
            // Each tab animates its own label color whenever currentPage changes; moving from page
            // 0 to page 1 fades tab 0 to unselected while tab 1 fades to selected.
            repeat(pages.size) { index ->
                val color by animateColorAsState(
                    targetValue = if (pagerState.currentPage == index) selected else unselected,
                    label = "Tab Color Switch"
                )
                // The label color is set directly on Text, so the content colors passed below do
                // not decide the text color.
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        coroutineScope.launch { pagerState.animateScrollToPage(index) }
                    },
                    modifier = Modifier.testTag("TabsTags"),
                    enabled = !isLoading,
                    text = {
                        Text(
                            text = pages[index],
                            color = if (isLoading) Color.Transparent else color,
                            modifier = if (marquee) Modifier.basicMarquee() else Modifier
                        )
                    },
                    selectedContentColor = selected,
                    unselectedContentColor = unselected,
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    AxsThemePreview {
        val pages = listOf("Tab 1", "Tab 2", "Tab 3")
        // The pager's page count is taken from pages.size, so each tab maps to exactly one page.
        AxsPagerTabs(
            pagerState = rememberPagerState { pages.size },
            pages = pages
        )
    }
}
