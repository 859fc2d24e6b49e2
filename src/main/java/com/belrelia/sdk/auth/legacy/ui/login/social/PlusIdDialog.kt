/*
 * Shows the Plus ID sign-in page in a dialog and turns the JSON that the page posts back into a
 * user object. PlusIdDialog builds the page URL from the injected SocialData, keeps navigation on
 * that host, and installs the bridge from configurePlusId. When the page calls the bridge, the
 * parsed user (or null) goes to onDataReceived, and then the dialog is dismissed.
 */
package com.belrelia.sdk.auth.legacy.ui.login.social

import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import com.belrelia.sdk.utils.tryOrNull
import com.google.gson.Gson
import org.koin.compose.koinInject
import java.util.Locale

@Composable
fun PlusIdDialog(
    onDismiss: () -> Unit = {},
    onDataReceived: (AXSPlusIdUser?) -> Unit = {}
) {
    val socialscoped = koinInject<SocialData>()

    AuthDialog(
        url = buildPlusIdUrl(socialscoped.plusId),
        // Links to other sites open outside the dialog, so only the Plus ID page reaches its bridge.
        client = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Compares only the encoded authority (host and port) with authUrl, so any path on
                // the same host stays in the dialog; authUrl must therefore hold just an
                // authority, as buildPlusIdUrl also assumes.
                val elsewhere = request.url.encodedAuthority != socialscoped.plusId.authUrl
                if (elsewhere) view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                // Returning true cancels the load inside the WebView once the link has been handed
                // to another app.
                return elsewhere
            }
        },
        onDismiss = onDismiss,
        configure = {
            configurePlusId { user ->
                onDataReceived(user)
                // Dismisses after delivering the user, even a null one, so the caller sees the
                // result before the dialog closes.
                onDismiss()
            }
        }
    )
}

// Exposes an "Android" bridge so the page can post the logged-in user as JSON.
fun WebView.configurePlusId(
    onDataReceived: (AXSPlusIdUser?) -> Unit
) {
    addJavascriptInterface(object {
        @JavascriptInterface
        fun onDataReceived(data: String) {
            // Malformed JSON yields null instead of throwing out of the bridge, so the callback
            // receives null.
            val user = tryOrNull { Gson().fromJson(data, AXSPlusIdUser::class.java) }
            // Bridge methods run on a WebView background thread, and post moves the callback onto
            // the view's UI thread.
            post { onDataReceived.invoke(user) }
        }
    }, "Android")
}

fun buildPlusIdUrl(data: SocialData.PlusIdData) =
    Uri.Builder()
        .scheme("https")
        .encodedAuthority(data.authUrl)
        .appendPath("mobile-plus-id-login")
        .appendQueryParameter("gigya", data.apiKey)
        .appendQueryParameter("locale", Locale.getDefault().toString())
        .build()
        .toString()
