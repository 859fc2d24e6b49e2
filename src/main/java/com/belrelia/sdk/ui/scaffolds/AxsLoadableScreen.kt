package com.belrelia.sdk.ui.scaffolds

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.base.ui.R
import com.belrelia.sdk.network.state.ConnectionState
import com.belrelia.sdk.ui.providers.LocalConnection
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AXSProgressIndicator

/**
 * Composable for displaying a loading indicator in a column layout while content is being loaded.
 * Shows [AxsLoadingScreen] while loading and [AxsErrorScreen] when [data] is null.
 *
 * @param isLoading Indicates whether loading is in progress.
 * @param data The loadable data of type [T].
 * @param onRetry Callback to retry loading the data.
 * @param modifier Modifier applied to the root container.
 * @param content The content to display when loading is complete, using a [ColumnScope] and loaded data of type [T].
 *
 * Example usage:
 * ```
 * AxsLoadableScreen(
 *     isLoading = isLoading,
 *     data = events,
 *     onRetry = viewModel::loadEvents,
 * ) { loadedEvents ->
 *     EventsLoadedLayout(
 *         events = loadedEvents,
 *         onEventClick = { navigateToEventDetails(it) },
 *     )
 * }
 * ```
 */
@Composable
fun <T> AxsLoadableScreen(
    isLoading: Boolean,
    data: T?,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    verticalArrangement: Arrangement.Vertical = Arrangement.Center,
    content: @Composable ColumnScope.(T) -> Unit,
) = AxsLoadableScreen(
    isLoading = isLoading,
    data = data,
    onRetry = onRetry,
    loadingContent = { AxsLoadingScreen() },
    modifier = modifier,
    horizontalAlignment = horizontalAlignment,
    verticalArrangement = verticalArrangement,
    content = content,
)

/**
 * Composable for displaying a loading indicator in a column layout while content is being loaded.
 * Shows [AxsLoadingScreen] while loading and [errorContent] when [data] is null.
 *
 * @param isLoading Indicates whether loading is in progress.
 * @param data The loadable data of type [T].
 * @param modifier Modifier applied to the root container.
 * @param errorContent Composable shown when [data] is null.
 * @param content The content to display when loading is complete, using a [ColumnScope] and loaded data of type [T].
 */
@Composable
fun <T> AxsLoadableScreen(
    isLoading: Boolean,
    data: T?,
    modifier: Modifier = Modifier,
    errorContent: @Composable () -> Unit = {},
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    verticalArrangement: Arrangement.Vertical = Arrangement.Center,
    content: @Composable ColumnScope.(T) -> Unit,
) = AxsLoadableScreen(
    isLoading = isLoading,
    data = data,
    loadingContent = { AxsLoadingScreen() },
    modifier = modifier,
    horizontalAlignment = horizontalAlignment,
    verticalArrangement = verticalArrangement,
    noDataContent = errorContent,
    content = content,
)

/**
 * @param isLoading Indicates whether loading is in progress.
 * @param data The data of type [T].
 * @param loadingContent Composable for the loading view.
 * @param modifier Modifier applied to the root container.
 * @param isError Function to determine if the error view should be shown.
 * @param errorContent Composable for the error view.
 * @param content content to display when neither loading nor in error.
 */
@Composable
fun <T> AxsLoadableScreen(
    isLoading: Boolean,
    data: T,
    loadingContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    verticalArrangement: Arrangement.Vertical = Arrangement.Center,
    isError: (T) -> Boolean,
    errorContent: @Composable () -> Unit = {},
    content: @Composable ColumnScope.(T) -> Unit,
) {
    // The caller's modifier is chained after fillMaxSize, so it can add padding or other behaviour
    // but the column always fills the available space first.
    Column(
        modifier = Modifier.fillMaxSize().then(modifier),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        // Loading is checked before isError, so while isLoading is true the loading view replaces
        // both the error view and any data already present.
        if (isLoading) {
            loadingContent()
        } else if (isError(data)) {
            errorContent()
        } else {
            content(data)
        }
    }
}

/**
 * @param isLoading Indicates whether loading is in progress.
 * @param data The data of type [T].
 * @param loadingContent Composable for the loading view.
 * @param modifier Modifier applied to the root container.
 * @param noDataContent Composable shown when [data] is null.
 * @param content content to display when loading is complete and [data] is not null.
 */
@Composable
fun <T> AxsLoadableScreen(
    isLoading: Boolean,
    data: T?,
    loadingContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    verticalArrangement: Arrangement.Vertical = Arrangement.Center,
    noDataContent: @Composable () -> Unit = {},
    content: @Composable ColumnScope.(T) -> Unit,
) {
    // Same root layout as the other overloads: full size first, then the caller's modifier.
    Column(
        modifier = Modifier.fillMaxSize().then(modifier),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        if (isLoading) {
            loadingContent()
        } else if (data == null) {
            noDataContent()
        } else {
            content(data)
        }
    }
}

/**
 * @param isLoading Indicates whether loading is in progress.
 * @param data The data of type [T].
 * @param isError Function to determine if the error view should be shown.
 * @param errorData Maps [data] to the error passed to [errorContent].
 * @param loadingContent Composable for the loading view.
 * @param modifier Modifier applied to the root container.
 * @param errorContent Composable for the error view.
 * @param content content to display when neither loading nor in error.
 */
@Composable
fun <T, E> AxsLoadableScreen(
    isLoading: Boolean,
    data: T,
    isError: (T) -> Boolean,
    errorData: (T) -> E,
    loadingContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    verticalArrangement: Arrangement.Vertical = Arrangement.Center,
    errorContent: @Composable (E) -> Unit = {},
    content: @Composable ColumnScope.(T) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().then(modifier),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        // errorData runs only on this branch, so it may assume isError(data) returned true.
        if (isLoading) {
            loadingContent()
        } else if (isError(data)) {
            errorContent(errorData(data))
        } else {
            content(data)
        }
    }
}

/**
 * Shows [AxsErrorScreen] when [data] is null.
 *
 * @param isLoading Indicates whether loading is in progress.
 * @param data The data of type [T].
 * @param onRetry Callback to retry loading the data.
 * @param loadingContent Composable for the loading view.
 * @param modifier Modifier applied to the root container.
 * @param isRefreshing Whether the error screen shows the refresh indicator.
 * @param customText Optional text shown below the error subtitle.
 * @param errorAction Composable shown below the error message.
 * @param errorHeader Optional composable shown above the error message.
 * @param content content to display when loading is complete and [data] is not null.
 */
@Composable
fun <T> AxsLoadableScreen(
    isLoading: Boolean,
    data: T?,
    onRetry: () -> Unit,
    loadingContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    isRefreshing: Boolean = false,
    customText: String? = null,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    verticalArrangement: Arrangement.Vertical = Arrangement.Center,
    errorAction: @Composable () -> Unit = {},
    errorHeader: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.(T) -> Unit,
) = AxsLoadableScreen(
    isLoading = isLoading,
    data = data,
    loadingContent = loadingContent,
    modifier = modifier,
    horizontalAlignment = horizontalAlignment,
    verticalArrangement = verticalArrangement,
    noDataContent = {
        AxsErrorScreen(
            isRefreshing = isRefreshing,
            customText = customText,
            action = errorAction,
            header = errorHeader,
            retry = onRetry,
        )
    },
    content = content,
)

/**
 * Shows [AxsErrorScreen] when [loadedData] returns null and [errorData] returns an error.
 *
 * @param isLoading Indicates whether loading is in progress.
 * @param data The data of type [T].
 * @param loadedData Maps [data] to the loaded value passed to [content].
 * @param errorData Maps [data] to the error used by the error screen.
 * @param onRetry Callback to retry loading the data.
 * @param loadingContent Composable for the loading view.
 * @param modifier Modifier applied to the root container.
 * @param isRefreshing Whether the error screen shows the refresh indicator.
 * @param errorText Optional text for the error, shown below the error subtitle.
 * @param errorAction Composable shown below the error message.
 * @param errorHeader Optional composable shown above the error message.
 * @param content content to display when loaded data is available.
 */
@Composable
fun <T, D, E> AxsLoadableScreen(
    isLoading: Boolean,
    data: T?,
    loadedData: (T?) -> D?,
    errorData: (T) -> E?,
    onRetry: () -> Unit,
    loadingContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    isRefreshing: Boolean = false,
    errorText: (@Composable (E) -> String?)? = null,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    verticalArrangement: Arrangement.Vertical = Arrangement.Center,
    errorAction: @Composable (E) -> Unit = {},
    errorHeader: (@Composable (E) -> Unit)? = null,
    content: @Composable ColumnScope.(D) -> Unit,
) {
    // loadedData runs on every recomposition, including while loading, and receives data even when
    // it is null.
    val loaded = loadedData(data)
    Column(
        modifier = Modifier.fillMaxSize().then(modifier),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        if (isLoading) {
            loadingContent()
        } else if (loaded == null) {
            // errorData is only called with non-null data. If data is null, or errorData returns
            // null, this branch shows nothing: no error screen and no content.
            val error = data?.let { errorData(it) }
            if (error != null) {
                AxsErrorScreen(
                    isRefreshing = isRefreshing,
                    customText = errorText?.invoke(error),
                    action = { errorAction(error) },
                    header = { errorHeader?.invoke(error) },
                    retry = onRetry,
                )
            }
        } else {
            // content receives the mapped value, not data, so D can differ from T.
            content(loaded)
        }
    }
}

/**
 * Full screen loading indicator.
 */
@Composable
fun AxsLoadingScreen() {
    // The surface background hides whatever is drawn behind this full-size box while loading.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
    ) {
        AXSProgressIndicator(
            Modifier.align(Alignment.Center),
            MaterialTheme.colorScheme.secondaryContainer,
        )
    }
}

/**
 * Error screen with swipe to refresh. Shows an API error or a no internet error
 * depending on the current connection state.
 *
 * @param isRefreshing Whether the refresh indicator is shown.
 * @param customText Optional text shown below the error subtitle.
 * @param action Composable shown below the error message.
 * @param header Optional composable shown above the error message.
 * @param retry Callback invoked on refresh.
 */
@Composable
fun AxsErrorScreen(
    isRefreshing: Boolean = false,
    customText: String? = null,
    action: @Composable () -> Unit = {},
    header: (@Composable () -> Unit)? = null,
    retry: () -> Unit,
) {
    // retry is the refresh callback, so a pull on the error screen reloads. isRefreshing controls
    // only the indicator; this screen never clears it.
    AxsSwipeRefresh(isRefreshing, retry) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(bottom = 16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The header sits above the weighted block, so it stays at the top rather than being
            // centred with the message.
            header?.invoke()
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // LocalConnection is read here, not inside remember, because remember's
                // calculation block is not composable and cannot read a CompositionLocal.
                val currentConnection = LocalConnection.current
                // The connection state is captured once, when the screen is first composed.
                val connectionState = remember { currentConnection }
                // Only Available and Unavailable are handled; any other state renders no message,
                // only the header and action.
                when (connectionState) {
                    ConnectionState.Available -> ApiErrorScreen(customText)
                    ConnectionState.Unavailable -> AxsNoInternetScreen(customText)
                }
            }
            // Placed after the weighted column, so the action sits below the message, toward the
            // bottom.
            action()
        }
    }
}

@Composable
private fun ApiErrorScreen(customText: String?) {
    ErrorScreen(
        R.string.axs_error_unknown_title,
        R.string.axs_error_unknown_subtitle,
        customText,
        R.drawable.img_api_error,
    )
}

@Composable
fun AxsNoInternetScreen(customText: String?) {
    ErrorScreen(
        R.string.axs_error_no_internet_title,
        R.string.axs_error_no_internet_subtitle,
        customText,
        R.drawable.img_no_internet_error,
    )
}

@Composable
private fun ErrorScreen(
    title: Int,
    subtitle: Int,
    customText: String?,
    image: Int,
) {
    // The heading semantics let screen-reader users jump straight to the error title.
    Text(
        text = stringResource(title),
        modifier = Modifier
            .padding(top = 32.dp)
            .semantics { heading() },
        style = MaterialTheme.typography.displayMedium,
    )
    Text(
        text = stringResource(subtitle),
        modifier = Modifier.padding(top = 16.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
    )
    // A null customText omits this third line entirely, with no leftover spacing.
    if (customText != null) {
        Text(
            text = customText,
            modifier = Modifier.padding(top = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    // The empty description together with clearAndSetSemantics marks the image as decorative and
    // removes it from the accessibility tree.
    Image(
        painter = painterResource(image),
        contentDescription = "",
        modifier = Modifier
            .height(212.dp)
            .padding(top = 24.dp)
            .clearAndSetSemantics { },
    )
}

@Preview
@Composable
private fun PreviewLoading() {
    AxsThemePreview {
        // With isLoading true, the loading screen shows no matter what data holds.
        AxsLoadableScreen(
            isLoading = true,
            data = null as String?,
            onRetry = {},
        ) {}
    }
}

@Preview
@Composable
private fun PreviewError() {
    AxsThemePreview {
        // A null value once loading has ended selects AxsErrorScreen, which shows the API or
        // no-internet message depending on LocalConnection.
        AxsLoadableScreen(
            isLoading = false,
            data = null as String?,
            onRetry = {},
        ) {}
    }
}

@Preview
@Composable
private fun PreviewLoaded() {
    AxsThemePreview {
        // A non-null value once loading has ended reaches the content lambda as loaded.
        AxsLoadableScreen(
            isLoading = false,
            data = "Loaded content",
            onRetry = {},
        ) { loaded ->
            Text(loaded)
        }
    }
}
