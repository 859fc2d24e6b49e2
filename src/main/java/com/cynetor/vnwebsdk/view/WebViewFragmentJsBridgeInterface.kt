package com.cynetor.vnwebsdk.view

import android.content.Context
import android.util.Log

import com.cynetor.vnwebsdk.models.BridgeDataConfig
import com.cynetor.vnwebsdk.types.BridgeDataMethod

/**
 *  A JS Bridge interface class used to route the data from the Web View PostMessage calls to the WebView Fragment
 *
 *  @param context  The passed application context
 *  @param fragment the passed WebViewFragment used to callback to once we received JS callback.
 */
internal class WebViewFragmentJsBridgeInterface(context: Context, private val fragment: WebViewFragment) :
    WebViewFragment.JsBridgeInterface(context) {
    /**
     * Called once the WebView receives a PostMessage event
     *
     * @param data The Data containing the Method from the @BridgeDataMethod
     */
    override fun onDataReceived(data: BridgeDataConfig) {
        // Methods without a branch below are ignored, so a new BridgeDataMethod does nothing here
        // until it gets its own case.
        when (data.method) {
            BridgeDataMethod.SET_BRIGHTNESS_LEVEL -> {
                fragment.setBrightnessLevel(data)
            }

            BridgeDataMethod.REQUEST_LOCATION -> {
                fragment.checkLocation()
            }

            BridgeDataMethod.ANALYTICS_EVENT -> {
                // The analytics setting is checked on every event. requireContext() throws if the
                // fragment is no longer attached when a message arrives.
                if (fragment.analyticsEventHandler.shouldHandleAnalyticsEvent(fragment.requireContext())) {
                    // Only the payload is passed on, while the other handlers get the whole
                    // config.
                    fragment.analyticsEventHandler.handleAnalyticsEvent(data.data)
                } else {
                    Log.i("WebViewFragment", "Will not handle analytics event because analytics are disabled.")
                }
            }

            BridgeDataMethod.SDK_PAYMENT_REQUEST -> {
                fragment.handleSDKPaymentRequest(data)
            }

            BridgeDataMethod.SDK_MODAL_OPEN -> {
                fragment.handleSDKModalOpen(data)
            }

            else -> {
                // No Action to complete
            }
        }
    }
}
