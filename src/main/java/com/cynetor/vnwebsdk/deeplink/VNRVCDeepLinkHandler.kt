/*
 * Turns deep links whose path starts with "/rvc" into web view launches for a product type.
 * canHandleDeepLink requires a host containing "vn", that path prefix and a "pt" query parameter.
 * handleDeepLink repeats the check, turns "pt" into a ProductType and then branches on the exact
 * path. "/rvc" either builds a filtered route from the f_ parameters or, when none are present,
 * passes the product type alone. "/rvc/menu" passes menu, event, item and variant ids. Every
 * launch reads the user, token, payment flag and seat from CyneTorWeb at that moment and goes
 * through VNNavigationController.getWebviewIntent.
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
import com.cynetor.vnwebsdk.types.ProductType
import com.cynetor.vnwebsdk.util.whenAllNotNull
import java.util.Locale

/**
 * A stateless VNDeepLinkable for product-type links, so the same instance can be reused for every
 * link.
 */
internal class VNRVCDeepLinkHandler : VNDeepLinkable {

    override fun canHandleDeepLink(uri: Uri): Boolean {

        // The host must contain "vn" anywhere and the path must start with "/rvc". A null host or
        // path is refused.
        if ((uri.host?.indexOf("vn") ?: -1) >= 0) {
            // Any path starting with "/rvc" passes here, including "/rvcx" or "/rvc/other", which
            // handleDeepLink later ignores.
            val result = (
                uri.path?.startsWith("/rvc") == true ||
                uri.path?.startsWith("/rvc/menu") == true
                )
            if (!result) {
                return false
            }

            // Only the presence of the "pt" name is checked. Its value is validated later in
            // handleDeepLink, so a link with an unknown value is accepted here but opens nothing.
            if (uri.queryParameterNames.contains("pt")) {
                return true
            }
        }

        return false
    }

    override fun handleDeepLink(
        view: View,
        uri: Uri,
        context: Context
    ) {

        // Repeats the canHandleDeepLink test so that a direct call filters links the same way.
        // That test guarantees "pt" is present but says nothing about its value.
        if (canHandleDeepLink(uri = uri)) {

            // "pt" is upper-cased and looked up by enum constant name. An unknown or empty value
            // makes the link be ignored before any screen opens.
            val productType =
                runCatching {
                    ProductType.valueOf(
                        uri.getQueryParameter("pt")?.uppercase(Locale.getDefault()) ?: ""
                    )
                }.getOrNull() ?: return

            // Paths are matched exactly; any other path that passed the prefix test opens nothing.
            when (uri.path) {
                "/rvc" -> {
                    // Each filter is null only when its parameter is missing from the query.
                    val fNwt = uri.getQueryParameter("f_nwt")
                    val fSt = uri.getQueryParameter("f_st")
                    val fL = uri.getQueryParameter("f_l")
                    val fC = uri.getQueryParameter("f_c")

                    // Collects the filters that are present. A non-empty list selects the
                    // route-building branch, and an empty one falls through to the plain
                    // product-type launch.
                    val params: List<String?> =
                        listOfNotNull(*arrayOf(fNwt, fSt, fL, fC))

                    if (params.isNotEmpty()) {

                        // Builds a relative route that starts with the product type's value and
                        // then appends each present filter in a fixed order. With a valid pt, f_l
                        // "x y" and f_nwt "0", the route is "/?productType=" plus that value,
                        // followed by "&f_nwt=true&f_l=x%20y".
                        var url = "/?productType=${productType.value}"
                        if (fNwt != null) {
                            // Only the presence of f_nwt matters: any value, even "0" or "false",
                            // is sent as "true".
                            url += "&f_nwt=true"
                        }
                        if (fSt != null) {
                            // Filter values are percent-encoded so characters such as "&" or "="
                            // cannot break the query; "a&b" becomes "a%26b".
                            url += "&f_st=${Uri.encode(fSt)}"
                        }
                        if (fL != null) {
                            url += "&f_l=${Uri.encode(fL)}"
                        }
                        if (fC != null) {
                            url += "&f_c=${Uri.encode(fC)}"
                        }

                        // Passes the built route and no productType field, so the product type
                        // reaches the web view only through the route's query. Both colors are
                        // masked to their low 24 bits and printed as six hex digits; for example,
                        // 0xFF0A0B0C becomes "#0a0b0c".
                        context.startActivity(
                            VNNavigationController.getWebviewIntent(
                                deepLinkConfig =
                                    DeepLinkConfig(
                                        user = CyneTorWeb.currentUser,
                                        platform = "android",
                                        bearerToken = CyneTorWeb.getBearerToken(context),
                                        isExternalPaymentProcessor =
                                            CyneTorWeb.isExternalPaymentProcessor.toString(),
                                        sdkVersion = context.getString(R.string.vn_app_version),
                                        route = url,
                                        accentColor =
                                            String.format(
                                                "#%06x",
                                                (
                                                    ContextCompat.getColor(
                                                        context,
                                                        R.color.vnColorOnPrimary
                                                    ) and 0xffffff
                                                    )
                                            ),
                                        bgColor =
                                            String.format(
                                                "#%06x",
                                                (
                                                    ContextCompat.getColor(
                                                        context,
                                                        R.color.vnColorPrimary
                                                    ) and 0xffffff
                                                    )
                                            ),
                                        sectionRowSeat = CyneTorWeb.sectionRowSeat
                                    ),
                                context = context
                            )
                        )
                    } else {
                        // With no filters, no route is given and the product type is passed as its
                        // own field.
                        context.startActivity(
                            VNNavigationController.getWebviewIntent(
                                deepLinkConfig =
                                    DeepLinkConfig(
                                        productType = productType,
                                        user = CyneTorWeb.currentUser,
                                        platform = "android",
                                        bearerToken = CyneTorWeb.getBearerToken(context),
                                        isExternalPaymentProcessor =
                                            CyneTorWeb.isExternalPaymentProcessor.toString(),
                                        sdkVersion = context.getString(R.string.vn_app_version),
                                        accentColor =
                                            String.format(
                                                "#%06x",
                                                (
                                                    ContextCompat.getColor(
                                                        context,
                                                        R.color.vnColorOnPrimary
                                                    ) and 0xffffff
                                                    )
                                            ),
                                        bgColor =
                                            String.format(
                                                "#%06x",
                                                (
                                                    ContextCompat.getColor(
                                                        context,
                                                        R.color.vnColorPrimary
                                                    ) and 0xffffff
                                                    )
                                            ),
                                        sectionRowSeat = CyneTorWeb.sectionRowSeat
                                    ),
                                context = context
                            )
                        )
                    }
                }
                "/rvc/menu" -> {
                    // These ids go into separate DeepLinkConfig fields rather than into a route
                    // string, so they are not percent-encoded like the "/rvc" filters.
                    val mid = uri.getQueryParameter("mid")
                    val eid = uri.getQueryParameter("eid")
                    val fNwt = uri.getQueryParameter("iid")
                    val fC = uri.getQueryParameter("vid")

                    // Only mid is given to whenAllNotNull. eid, iid and vid come straight from
                    // getQueryParameter and are null when absent.
                    listOf(mid).whenAllNotNull {
                        // Passes productType together with the menu, event, item and variant ids
                        // and no route. Here fNwt carries the iid parameter and fC the vid
                        // parameter, not the f_ filters of the "/rvc" branch.
                        context.startActivity(
                            VNNavigationController.getWebviewIntent(
                                deepLinkConfig =
                                    DeepLinkConfig(
                                        productType = productType,
                                        user = CyneTorWeb.currentUser,
                                        platform = "android",
                                        bearerToken = CyneTorWeb.getBearerToken(context),
                                        isExternalPaymentProcessor =
                                            CyneTorWeb.isExternalPaymentProcessor.toString(),
                                        sdkVersion = context.getString(R.string.vn_app_version),
                                        itemId = fNwt,
                                        variantId = fC,
                                        eventId = eid,
                                        menuId = mid,
                                        accentColor =
                                            String.format(
                                                "#%06x",
                                                (
                                                    ContextCompat.getColor(
                                                        context,
                                                        R.color.vnColorOnPrimary
                                                    ) and 0xffffff
                                                    )
                                            ),
                                        bgColor =
                                            String.format(
                                                "#%06x",
                                                (
                                                    ContextCompat.getColor(
                                                        context,
                                                        R.color.vnColorPrimary
                                                    ) and 0xffffff
                                                    )
                                            ),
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
}
