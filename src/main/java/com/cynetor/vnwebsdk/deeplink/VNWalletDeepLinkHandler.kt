/*
 * Handles a wallet link in two steps. canHandleDeepLink checks the link, and handleDeepLink checks
 * it again before building a DeepLinkConfig from CyneTorWeb's current state and the app's
 * resources. It then starts the web view screen through VNNavigationController.
 */
package com.cynetor.vnwebsdk.deeplink

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.R
import com.cynetor.vnwebsdk.VNNavigationController
import com.cynetor.vnwebsdk.models.DeepLinkConfig
import com.cynetor.vnwebsdk.protocol.VNDeepLinkable
import com.cynetor.vnwebsdk.types.VNWebPageType

/**
 * Opens web view screens for "/wallet" links: the wallet and its pages (virtual currency,
 * payments, badge, scan and pay, scanner, QR code). The link's path and query become the route.
 */
internal class VNWalletDeepLinkHandler : VNDeepLinkable {

    override fun canHandleDeepLink(uri: Uri): Boolean {
        // The host must contain "vn" anywhere, and a null host gives -1 and fails. The path!!
        // below cannot throw, because startsWith already required a non-null path.
        if ((uri.host?.indexOf("vn") ?: -1) >= 0 && uri.path?.startsWith("/wallet") == true) {
            return VNWebPageType.getType(uri.path!!, uri.query) != VNWebPageType.UNKNOWN
        }
        return false
    }

    override fun handleDeepLink(view: View, uri: Uri, context: Context) {
        if (canHandleDeepLink(uri = uri)) {
            // A query joins the route only when non-empty: "/wallet/pay" with "a=1" gives
            // "/wallet/pay?a=1", and an empty query leaves the bare path.
            val route = uri.path + (uri.query?.takeIf { it.isNotEmpty() }?.let { "?$it" } ?: "")
            // Each colour is masked to its low 24 bits and printed as six lowercase hex digits,
            // dropping alpha: 0xFF1A2B3C becomes "#1a2b3c".
            context.startActivity(
                VNNavigationController.getWebviewIntent(
                    deepLinkConfig = DeepLinkConfig(
                        route = route,
                        user = CyneTorWeb.currentUser,
                        platform = "android",
                        isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                        bearerToken = CyneTorWeb.getBearerToken(context),
                        sdkVersion = context.getString(R.string.vn_app_version),
                        sdkBundleId = context.packageName,
                        bgColor = String.format("#%06x", (ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xffffff)),
                        accentColor = String.format("#%06x", (ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xffffff)),
                        sectionRowSeat = CyneTorWeb.sectionRowSeat
                    ),
                    context = context
                )
            )
        }
    }
}
