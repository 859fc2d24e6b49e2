/*
 * Deep link handlers: test a Uri first, then open it from a view and context.
 */
package com.cynetor.vnwebsdk.protocol

import android.content.Context
import android.net.Uri
import android.view.View

interface VNDeepLinkable {
    fun canHandleDeepLink(uri: Uri): Boolean

    fun handleDeepLink(view: View, uri: Uri, context: Context)
}
