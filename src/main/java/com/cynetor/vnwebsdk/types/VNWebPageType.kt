/*
 * Names the kinds of web page that can be shown and maps a URL path plus an optional query onto
 * one of them. Constants serialize under their SerialName text. getType tests the URL in a fixed
 * order, falls back to VENDORS for the root path and to UNKNOWN otherwise.
 */
package com.cynetor.vnwebsdk.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class VNWebPageType(type: String) {
    @SerialName("vendors")
    VENDORS("vendors"),

    @SerialName("menu")
    MENU("menu"),

    @SerialName("receipt")
    RECEIPT("receipt"),

    @SerialName("wallet")
    WALLET("wallet"),

    @SerialName("wallet_vc_activity")
    WALLET_VC_ACTIVITY("wallet_vc_activity"),

    @SerialName("wallet_vc_transfer")
    WALLET_VC_TRANSFER("wallet_vc_transfer"),

    @SerialName("wallet_awards_rules")
    WALLET_AWARDS_RULES("wallet_awards_rules"),

    @SerialName("wallet_settings")
    WALLET_SETTINGS("wallet_settings"),

    @SerialName("wallet_payments")
    WALLET_PAYMENTS("wallet_payemnts"),

    @SerialName("wallet_badge")
    WALLET_BADGE("wallet_badge"),

    @SerialName("wallet_scan_and_pay")
    WALLET_SCAN_AND_PAY("wallet_scan_and_pay"),

    @SerialName("wallet_scanner")
    WALLET_SCANNER("wallet_scanner"),

    @SerialName("wallet_qr_code")
    WALLET_QR_CODE("wallet_qr_code"),

    @SerialName("unknown")
    UNKNOWN("unknown");

    companion object {
        fun getType(urlPath: String = "", urlQuery: String? = ""): VNWebPageType {
            // Joins path and query as "path?query" only when the query is non-null and non-empty,
            // so "/wallet" with "showBadge=1" becomes "/wallet?showBadge=1", while a null or empty
            // query leaves "/wallet".
            val urlStr = "$urlPath" + (urlQuery?.takeIf { it.isNotEmpty() }?.let { "?$it" } ?: "")
            // Substring checks run before the exact matches and win over them, so "/orders/5" is
            // RECEIPT even with a query attached.
            if (urlStr.contains("/orders/") || urlStr.contains("/experience_orders")) {
                return VNWebPageType.RECEIPT
            } else if (urlStr.contains("/menu/") || urlStr.contains("/experiences")) {
                return VNWebPageType.MENU
            } else if (urlStr == "/wallet") {
                return VNWebPageType.WALLET
            } else if (urlStr == "/wallet/virtual-currency/activity") {
                return VNWebPageType.WALLET_VC_ACTIVITY
            } else if (urlStr == "/wallet/virtual-currency/transfer") {
                return VNWebPageType.WALLET_VC_TRANSFER
            } else if (urlStr == "/wallet/virtual-currency/awards-rules") {
                return VNWebPageType.WALLET_AWARDS_RULES
            } else if (urlStr == "/profile/settings") {
                return VNWebPageType.WALLET_SETTINGS
            } else if (urlStr == "/wallet?showPayments=1") {
                return VNWebPageType.WALLET_PAYMENTS
            } else if (urlStr == "/wallet?showBadge=1") {
                return VNWebPageType.WALLET_BADGE
            } else if (urlStr == "/wallet/scan-and-pay") {
                return VNWebPageType.WALLET_SCAN_AND_PAY
            } else if (urlStr == "/wallet/scanner") {
                return VNWebPageType.WALLET_SCANNER
            } else  if (urlStr == "/wallet/qrcode") {
                return VNWebPageType.WALLET_QR_CODE
            } else if (urlPath == "/") {
                return VNWebPageType.VENDORS
            } else {
                return VNWebPageType.UNKNOWN
            }
        }
    }
}
