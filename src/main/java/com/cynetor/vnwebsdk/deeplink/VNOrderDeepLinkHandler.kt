/*
 * Routes order deep links into the SDK's web view. canHandleDeepLink filters on host and path, and
 * handleDeepLink repeats that check, then maps one of two exact paths to a web route and starts
 * the intent built by VNNavigationController.getWebviewIntent. Each launch packs the current user,
 * bearer token, payment-processor flag and seat, all read from CyneTorWeb's shared state when the
 * link is handled, plus the two theme colors.
 */
package com.cynetor.vnwebsdk.deeplink

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.cynetor.vnwebsdk.R
import com.cynetor.vnwebsdk.VNNavigationController
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.models.DeepLinkConfig
import com.cynetor.vnwebsdk.protocol.VNDeepLinkable

/**
 * Implements VNDeepLinkable for order links and holds no state, so one instance can serve any
 * number of links.
 */
internal class VNOrderDeepLinkHandler : VNDeepLinkable {

    /**
     * Accepts a URI whose host contains "vn" anywhere (so "myvnapp" also matches) and whose path
     * starts with "/order". A URI with no host or no path is refused.
     */
    override fun canHandleDeepLink(uri: Uri): Boolean {

        if ((uri.host?.indexOf("vn") ?: -1) >= 0) {
            val result = uri.path?.startsWith(prefix = "/order") == true
            if (result) {
                return true
            }
        }

        return false
    }

    /**
     * Opens nothing unless canHandleDeepLink passes, so a caller that skips that check still gets
     * the same filtering.
     */
    override fun handleDeepLink(
        view: View,
        uri: Uri,
        context: Context
    ) {

        if (canHandleDeepLink(uri = uri)) {


            // The whole path is matched exactly, so a path such as "/orders" or "/order/receipt/"
            // passes canHandleDeepLink yet opens nothing.
            when (uri.path) {
                "/order/receipt" -> {
                    // A receipt link without a uuid parameter returns without starting an
                    // activity. The uuid is percent-encoded into the route, so "a b/c" becomes
                    // "/orders/a%20b%2Fc".
                    val uuid = uri.getQueryParameter("uuid") ?: return
                    // For both colors the alpha byte is masked off and the remaining 24 bits are
                    // printed as six lowercase hex digits, so a color int 0xFF1A2B3C yields
                    // "#1a2b3c".
                    context.startActivity(
                        VNNavigationController.getWebviewIntent(
                            deepLinkConfig = DeepLinkConfig(
                                route = "/orders/${Uri.encode(uuid)}",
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
                "/order/activity" -> {
                    // The order-list route takes no query parameters; every other field is filled
                    // the same way as in the receipt branch.
                    context.startActivity(
                        VNNavigationController.getWebviewIntent(
                            deepLinkConfig =
                                DeepLinkConfig(
                                    route = "/profile/orders",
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
    }
}
