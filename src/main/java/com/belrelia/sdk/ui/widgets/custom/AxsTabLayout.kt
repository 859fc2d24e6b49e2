/*
 * Builds a tabbed screen: a column whose top is an elevated surface holding the caller's toolbar
 * and a tab row, followed by an optional header and a horizontal pager. The tab row and the pager
 * get the same PagerState, which is the only state they share. The two shorter overloads fill in
 * defaults and delegate to the first one.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.ui.theme.AxsColors

/**
 * A caller's color or contentColor overrides the theme lookups. Unspecified is the sentinel that
 * selects the theme values instead. The binder receives each page index; the page count comes from
 * pagerState, and pages only supplies tab titles.
 */
@Composable
public fun AxsTabLayout(
    pagerState: PagerState,
    pages: List<String>,
    modifier: Modifier = Modifier,
    marquee: Boolean = false,
    color: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    toolbar: @Composable ColumnScope.() -> Unit,
    header: @Composable ColumnScope.() -> Unit = {},
    binder: @Composable PagerScope.(Int) -> Unit,
) {
    // Full size is applied before the caller's modifier, so the caller's modifiers wrap a column
    // that already fills its space.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // A given color is used both here and for the tab container, so the two blend. Otherwise
        // each takes its own theme role.
        Surface(
            modifier = Modifier
                .fillMaxWidth(),
            color = if (color != Color.Unspecified)
                color
            else
                AxsColors.themeColor({ it.surfaceContainer }, { it.background }),
            shadowElevation = 8.dp
        ) {
            // The inset padding sits inside the Surface, so the surface background reaches behind
            // the status bar while the toolbar and tabs start below it.
            Column(
                modifier = Modifier.statusBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                toolbar()

                // When contentColor is given, selected and unselected tabs receive the same value.
                AxsPagerTabs(
                    pagerState = pagerState,
                    pages = pages,
                    marquee = marquee,
                    containerColor = if (color != Color.Unspecified)
                        color
                    else
                        AxsColors.themeColor({ it.surfaceContainerHigh }, { it.background }),
                    selected = if (contentColor != Color.Unspecified)
                        contentColor
                    else
                        AxsColors.themeColor({ it.primary }, { it.primary }),
                    unselected = if (contentColor != Color.Unspecified)
                        contentColor
                    else
                        AxsColors.themeColor({ it.onSurface }, { it.onBackground }),
                    isLoading = false
                )
            }
        }

        // The header sits outside the Surface, so it gets no elevation shadow or surface
        // background.
        header()

        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.CenterVertically,
            pageContent = binder
        )

    }

}

/** Tabs titled [tabs] over their pages, with [header] under the tab bar and no toolbar. */
@Composable
public fun AxsTabLayout(
    pagerState: PagerState,
    tabs: List<String>,
    modifier: Modifier = Modifier,
    header: @Composable ColumnScope.() -> Unit = {},
    binder: @Composable PagerScope.(Int) -> Unit,
) = AxsTabLayout(
    pagerState = pagerState,
    pages = tabs,
    modifier = modifier,
    toolbar = {},
    header = header,
    binder = binder,
)

/** Tabs with [toolbarContent] above them and [bannerContent] under; pages are inset when [horizontalPadding]. */
@Composable
public fun AxsTabLayout(
    pagerState: PagerState,
    pages: List<String>,
    horizontalPadding: Boolean,
    toolbarContent: @Composable ColumnScope.() -> Unit,
    bannerContent: @Composable ColumnScope.() -> Unit,
    pagerContent: @Composable PagerScope.(Int) -> Unit,
) = AxsTabLayout(
    pagerState = pagerState,
    pages = pages,
    toolbar = toolbarContent,
    header = bannerContent,
) { page ->
    val pagerScope = this
    // Inside Box the receiver is BoxScope, so the PagerScope saved above is needed to call
    // pagerContent. With horizontalPadding true, each page is inset by 16dp on the left and 16dp
    // on the right.
    Box(modifier = if (horizontalPadding) Modifier.padding(horizontal = 16.dp) else Modifier) {
        pagerScope.pagerContent(page)
    }
}
