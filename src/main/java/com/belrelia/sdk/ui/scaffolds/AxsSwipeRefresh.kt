/*
 * Wraps caller content in a Material 3 pull-to-refresh box. A pull past the threshold calls
 * onRefresh, and the spinner stays visible only while isRefreshing is true, so the caller must set
 * that flag back to false when its work ends.
 */
package com.belrelia.sdk.ui.scaffolds

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Swipe-to-refresh wrapper using [PullToRefreshBox].
 *
 * The indicator is drawn at the top centre of the content area using the
 * theme's background and onBackground colours.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AxsSwipeRefresh(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // The box and the indicator share one remembered state, so the indicator follows the same drag
    // progress the box measures.
    val pullState = rememberPullToRefreshState()

    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        modifier = modifier,
        state = pullState,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = pullState,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = MaterialTheme.colorScheme.background,
                color = MaterialTheme.colorScheme.onBackground,
            )
        },
        content = content,
    )
}
