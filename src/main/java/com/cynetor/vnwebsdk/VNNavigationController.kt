package com.cynetor.vnwebsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.cynetor.vnwebsdk.models.DeepLinkConfig
import com.cynetor.vnwebsdk.protocol.VNNavigationListener
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Opens the web view screen for a deep link config and tells the registered listeners when the
 * screen is dismissed.
 */
object VNNavigationController {

    var navigationListeners: MutableList<VNNavigationListener>? = mutableListOf()

    /**
     * The config travels as JSON under [VNWebViewActivity.PARAM_APP_CONFIG]; the calling class name
     * is handed back to the listeners when the screen closes.
     */
    fun getWebviewIntent(deepLinkConfig: DeepLinkConfig, context: Context): Intent {
        return Intent(context, VNWebViewActivity::class.java).apply {
            putExtra(VNWebViewActivity.PARAM_APP_CONFIG, Json.encodeToString(deepLinkConfig))
            putExtra(VNWebViewActivity.PARAM_EXTRA_ORIGIN_CONTEXT, context.javaClass.name)
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}

internal const val TAG = "CyneTorWeb"
