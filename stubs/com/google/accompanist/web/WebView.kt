/*
 * Stand-in for the accompanist-web library (com.google.accompanist:accompanist-web), which no
 * registry serves at the version the code was written for: the members the SDK calls, written
 * over Android's WebView. A WebView composable that loads the state's URL, a navigator that
 * reloads, and client bases that keep the state in step with the page.
 */
package com.google.accompanist.web

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/** Whether the page is loading, and how far. */
sealed class LoadingState {
    object Initializing : LoadingState()
    data class Loading(val progress: Float) : LoadingState()
    object Finished : LoadingState()
}

/** An error the WebView reported for a request of the current page. */
data class WebViewError(val request: WebResourceRequest?, val error: WebResourceError)

/** The page a [WebView] shows and what is known of it. */
class WebViewState(url: String, additionalHttpHeaders: Map<String, String> = emptyMap()) {
    var content: Pair<String, Map<String, String>> by mutableStateOf(url to additionalHttpHeaders)
    var lastLoadedUrl: String? by mutableStateOf(null)
        internal set
    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
        internal set
    var pageTitle: String? by mutableStateOf(null)
        internal set
    val errorsForCurrentRequest = mutableStateListOf<WebViewError>()
    val isLoading: Boolean get() = loadingState !is LoadingState.Finished
    var webView: WebView? by mutableStateOf(null)
        internal set
}

@Composable
fun rememberWebViewState(url: String, additionalHttpHeaders: Map<String, String> = emptyMap()): WebViewState =
    remember { WebViewState(url, additionalHttpHeaders) }.apply { content = url to additionalHttpHeaders }

/** Sends navigation orders (reload, back, forward) to the [WebView] it is given to. */
class WebViewNavigator(private val scope: CoroutineScope) {
    internal val events = MutableSharedFlow<(WebView) -> Unit>(extraBufferCapacity = 8)

    var canGoBack: Boolean by mutableStateOf(false)
        internal set
    var canGoForward: Boolean by mutableStateOf(false)
        internal set

    fun reload() { events.tryEmit { it.reload() } }
    fun navigateBack() { events.tryEmit { if (it.canGoBack()) it.goBack() } }
    fun navigateForward() { events.tryEmit { if (it.canGoForward()) it.goForward() } }
    fun stopLoading() { events.tryEmit { it.stopLoading() } }
    fun loadUrl(url: String) { events.tryEmit { it.loadUrl(url) } }
}

@Composable
fun rememberWebViewNavigator(scope: CoroutineScope = rememberCoroutineScope()): WebViewNavigator =
    remember(scope) { WebViewNavigator(scope) }

/** Shows the state's page in an Android WebView. */
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    onCreated: (WebView) -> Unit = {},
    onDispose: (WebView) -> Unit = {},
    client: AccompanistWebViewClient = remember { AccompanistWebViewClient() },
    chromeClient: AccompanistWebChromeClient = remember { AccompanistWebChromeClient() },
    factory: ((android.content.Context) -> WebView)? = null,
) {
    val webView = state.webView

    BackHandler(captureBackPresses && navigator.canGoBack) {
        webView?.goBack()
    }

    webView?.let { view ->
        LaunchedEffect(view, navigator) {
            navigator.events.collect { event -> event(view) }
        }
        LaunchedEffect(view, state.content) {
            val (url, headers) = state.content
            if (url.isNotEmpty() && url != view.url) view.loadUrl(url, headers)
        }
    }

    client.state = state
    client.navigator = navigator
    chromeClient.state = state

    AndroidView(
        factory = { context ->
            (factory?.invoke(context) ?: WebView(context)).apply {
                onCreated(this)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                webChromeClient = chromeClient
                webViewClient = client
            }.also { state.webView = it }
        },
        modifier = modifier,
        onRelease = { onDispose(it) }
    )
}

/** The WebViewClient base that keeps a [WebViewState] in step with the page. */
open class AccompanistWebViewClient : WebViewClient() {
    open lateinit var state: WebViewState
        internal set
    open lateinit var navigator: WebViewNavigator
        internal set

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        state.loadingState = LoadingState.Loading(0.0f)
        state.errorsForCurrentRequest.clear()
        state.pageTitle = null
        state.lastLoadedUrl = url
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        state.loadingState = LoadingState.Finished
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        navigator.canGoBack = view.canGoBack()
        navigator.canGoForward = view.canGoForward()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (error != null) state.errorsForCurrentRequest.add(WebViewError(request, error))
    }
}

/** The WebChromeClient base that keeps a [WebViewState]'s title and progress current. */
open class AccompanistWebChromeClient : WebChromeClient() {
    open lateinit var state: WebViewState
        internal set

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        state.pageTitle = title
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (state.loadingState is LoadingState.Finished) return
        state.loadingState = LoadingState.Loading(newProgress / 100.0f)
    }
}
