package com.belrelia.sdk.ui

import com.belrelia.sdk.AXSSdk

/** The registered web UI plugin, or a new one when none was registered with use(). */
fun getWeb(sdk: AXSSdk): AXSSdkUI = sdk.plugins.filterIsInstance<AXSSdkUI>().firstOrNull() ?: AXSSdkUI()

