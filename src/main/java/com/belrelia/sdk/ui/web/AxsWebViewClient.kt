/*
 * Before each page load starts, runs the script from cookieConsentDataProvider in the WebView when
 * it returns non-null, then passes the event on to Accompanist's client.
 */
package com.belrelia.sdk.ui.web

import android.graphics.Bitmap
import android.webkit.WebView
import com.google.accompanist.web.AccompanistWebViewClient

open class AxsWebViewClient(
	private val cookieConsentDataProvider: () -> String?,
) : AccompanistWebViewClient() {

	override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
		cookieConsentDataProvider.invoke()?.let {
			view.evaluateJavascript(it, null)
		}
		super.onPageStarted(view, url, favicon)
	}

}
