package com.belrelia.sdk.ui.widgets.custom

import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.belrelia.sdk.base.ui.R
import kotlin.math.roundToInt

/**
 * This is a wrapper for the [AndroidView] composable function that sets up a [WebView]
 * with common settings that we're using for complex content ( HTML + styling, etc.. )
 * It also allows to pass a callback to interact with the WebView after creation
 *
 * @param url The url to load in the WebView
 * @param modifier Modifier
 * @param onCreated Callback to interact with the WebView after creation
 */
@Composable
fun AxsWebView(
    url: String,
    modifier: Modifier = Modifier,
    onCreated: (WebView) -> Unit = {},
) = AndroidView(
    factory = ::WebView,
    update = { webView ->
        with(webView.settings) {
            // The update block runs again when state it reads changes, so these settings,
            // onCreated and loadUrl can all run more than once.
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            blockNetworkImage = false
            domStorageEnabled = true
        }

        // In case we need to do additional set up post creation -> user callback
        onCreated(webView)

        // Load the URL
        webView.loadUrl(url)
    },
    modifier = modifier,
)

/**
 * Puts the HTML fragment into the bundled web/webview.html template and passes expandable,
 * maxLines and the two colors to it.
 */
@Composable
fun AxsStaticWebView(
    data: String,
    modifier: Modifier = Modifier,
    expandable: Boolean = false,
    maxLines: Int = 4,
    textColor: Color = LocalContentColor.current,
    onCreated: (WebView) -> Unit = {},
) {
    // A WebView cannot render in previews, so a 300dp gray box is drawn instead to keep the layout
    // measurable.
    if (LocalInspectionMode.current) {
        Box(
            modifier
                .fillMaxWidth()
                .height(300.dp)
                .background(Color.Gray)
        )
    } else {
        // Each placeholder is replaced wherever it occurs, and colors become CSS rgb() strings
        // with no alpha.
        val context = LocalContext.current

        // Customize HTML with styling
        val webViewHtml = context.assets.open("web/webview.html")
            .bufferedReader()
            .use { it.readText() }
            .replace("{BODY}", data)
            .replace("{EXPANDABLE}", "$expandable") // true/false
            .replace("{MAX_LINES}", "$maxLines")
            .replace("{TEXT_COLOR}", textColor.toRGBString())
            .replace(
                "{LINK_COLOR}",
                MaterialTheme.colorScheme.secondaryContainer.toRGBString()
            )

        // The layer type, transparent background and settings are reapplied on every update, and
        // the transparent background lets whatever is behind show through.
        AndroidView(
            factory = ::WebView,
            update = { webView ->
                // We always use the software layer
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

                with(webView.settings) {
                    // JavaScript must stay enabled for the page to call interfaces added in
                    // onCreated, such as the one AxsExpandableWebView registers.
                    javaScriptEnabled = true
                    loadsImagesAutomatically = true
                    blockNetworkImage = false
                    domStorageEnabled = true
                }

                webView.setBackgroundColor(Color.Transparent.toArgb())

                // In case we need to do additional set up post creation -> user callback
                onCreated(webView)

                webView.loadDataWithBaseURL(
                    "",
                    webViewHtml,
                    "text/html",
                    "UTF-8",
                    ""
                )
            },
            modifier = modifier,
        )
    }
}

/**
 * An alternative to [AxsStaticWebView] that adds a button to the bottom corner
 * of the web view, shown while the page reports more content; clicking it invokes onClick
 */
@Composable
fun AxsExpandableWebView(
    data: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 4,
    textColor: Color = LocalContentColor.current,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    onClick: () -> Unit = {},
) = Box(modifier) {
    // This starts false, so the button stays hidden until the page script reports more content.
    val seeMoreState = remember { mutableStateOf(false) }

    // expandable is always true here, and the interface is exposed to page scripts under the name
    // Android.
    AxsStaticWebView(
        data = data,
        expandable = true,
        maxLines = maxLines,
        textColor = textColor,
        onCreated = { webView ->
            webView.addJavascriptInterface(SeeMoreJsInterface(seeMoreState), "Android")
        }
    )

    // The gradient fades in over the first 10% of the label's width, so text beneath it is not cut
    // off sharply.
    if (seeMoreState.value) {
        Text(
            text = stringResource(id = R.string.axs_content_details_shared_see_more),
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .background(
                    Brush.horizontalGradient(
                        colorStops = arrayOf(
                            0.0f to backgroundColor.copy(alpha = 0.0f),
                            0.1f to backgroundColor,
                        )
                    )
                )
                .padding(start = 20.dp, end = 6.dp, bottom = 2.dp)
                .semantics { role = Role.Button }
                .clickable { onClick() },
            color = MaterialTheme.colorScheme.primaryContainer,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * Alpha is dropped. For example, Color(1f, 0.5f, 0f) gives rgb(255,128,0), since 127.5 rounds up.
 */
private fun Color.toRGBString(): String {
    val r = (red * 255).roundToInt()
    val g = (green * 255).roundToInt()
    val b = (blue * 255).roundToInt()
    return "rgb($r,$g,$b)"
}
