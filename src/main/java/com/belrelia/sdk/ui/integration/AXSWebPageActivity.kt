/*
 * Opens a web page screen: getIntent packs a URL and an optional title into intent extras, and
 * getStartDestination reads them back into the WebPage destination.
 */
package com.belrelia.sdk.ui.integration

import android.content.Context
import android.content.Intent

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.AXSWebUI
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity
import com.belrelia.sdk.ui.getWeb

class AXSWebPageActivity : AXSSdkIntegrationActivity() {

	companion object {
		private const val URL = "url"
		private const val TITLE = "title"
		fun getIntent(context: Context, url: String, title: String? = null) = Intent(context, AXSWebPageActivity::class.java)
			.putExtra(URL, url)
			.putExtra(TITLE, title)

	}

	override val module: AXSSdkUI = getWeb(AXSSdk)

	override fun getStartDestination(intent: Intent): AXSWebUI.WebPage {
		// A missing URL extra becomes an empty string, while a missing title stays null.
		return AXSWebUI.WebPage(url = intent.getStringExtra(URL) ?: "", title = intent.getStringExtra(TITLE))
	}
}
