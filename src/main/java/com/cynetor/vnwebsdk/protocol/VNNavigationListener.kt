package com.cynetor.vnwebsdk.protocol

import com.cynetor.vnwebsdk.types.VNWebPageType

/**
 * Hears when the web view screen goes back or closes, and on which page it was.
 */
interface VNNavigationListener {
    fun vnFinish()

    fun vnDidDismissWebView(type: VNWebPageType)

    fun vnFinish(type: VNWebPageType, originClass: String)
}
