/*
 * Shows a URL in an Accompanist WebView that fills a Box, sets its settings when it is created and
 * registers it with the recorder from LocalWebViewRecorder. An error screen with a reload retry is
 * drawn over it. The error flow drives isError: true shows the overlay at once, while false clears
 * it only after one second.
 */
package com.belrelia.sdk.ui.web

import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.belrelia.sdk.ui.providers.LocalWebViewRecorder
import com.belrelia.sdk.ui.scaffolds.AxsErrorScreen
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOf

@Composable
fun AxsWebPageContent(
	url: String,
	modifier: Modifier = Modifier,
	supportMultipleWindows: Boolean = false,
	client: AccompanistWebViewClient = remember { AccompanistWebViewClient() },
	chromeClient: AccompanistWebChromeClient = remember { AccompanistWebChromeClient() },
	error: Flow<Boolean> = flowOf(false),
	onCreated: (WebView) -> Unit = { },
) {

	val navigator = rememberWebViewNavigator()
	val state = rememberWebViewState(url = url)
	var isError by remember { mutableStateOf(false) }

	// Keyed on Unit, so collection starts once and keeps the first flow it was given.
	// collectLatest cancels a pending delay when a new value arrives, so a true that follows a
	// false within a second keeps the overlay up.
	LaunchedEffect(Unit) {
		error.collectLatest {
			if (!it) delay(1000)//wait 1 second before clearing the error
			isError = it
		}
	}

	Box(modifier = modifier) {

		val provider = LocalWebViewRecorder.current

		// The SDK settings are applied first and the caller's onCreated runs last, so the caller
		// can override any of them. captureBackPresses is false, so the host handles the back
		// button.
		WebView(
			state = state,
			modifier = Modifier.fillMaxSize().testTag("AxsWebView"),
			client = client,
			chromeClient = chromeClient,
			captureBackPresses = false,
			navigator = navigator,
			onCreated = {
				it.settings.javaScriptEnabled = true
				it.settings.loadsImagesAutomatically = true
				it.settings.textZoom = 100
				it.settings.blockNetworkImage = false
				it.settings.domStorageEnabled = true
				it.settings.setSupportMultipleWindows(supportMultipleWindows)
				it.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
				provider.registerWebView(it)
				onCreated.invoke(it)
			}
		)

		// Drawn after the WebView in the same Box, so it covers the page.
		if (isError) {
			AxsErrorScreen(
				retry = { navigator.reload() }
			)
		}

	}

}
