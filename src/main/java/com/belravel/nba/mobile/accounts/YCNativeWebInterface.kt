/*
 * Bridges a WebView page and native code: each @JavascriptInterface method is called by page
 * script on a WebView background thread, and native replies go back by loading a javascript: URL
 * that calls a named page function on the UI thread of activityRef. Every argument in those
 * javascript: calls passes through jsString, so the page receives quoted string values, including
 * JSON text it must parse itself. Account data comes from BelravelAccountManager. Longer flows
 * such as third-party sign-in and in-app purchase register a one-shot RxBus subscription, start
 * the native workflow, then forward the event payload to a page callback and unsubscribe. One
 * SSOManager is created lazily and reused, and the init block pushes the current ticket to the
 * page on every UserSSOEvent.
 */
package com.belravel.nba.mobile.accounts

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.belravel.billing.YinzBillingClient
import com.belravel.billing.data.YCWebPurchaseProductData
import com.belravel.common.android.accounts.data.YCThirdPartyWebAuthData
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.bus.events.AuthFlowCompleteEvent
import com.belravel.common.android.bus.events.AuthFlowSkipEvent
import com.belravel.common.android.bus.events.RefreshProfileAndAccountEvent
import com.belravel.common.android.bus.events.ThirdPartySDKLogoutEvent
import com.belravel.common.android.bus.events.ThirdPartyWebLoginEvent
import com.belravel.common.android.bus.events.YCWebInAppPurchaseReceiptEvent
import com.belravel.common.android.interfaces.SSOGateListener
import com.belravel.common.android.thirdparty.ThirdPartySDKProviderType
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.Tokenizer
import com.belravel.common.android.util.YCUrl
import com.belravel.common.android.web.YinzBaseWebInterface
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo
import com.belravel.nba.mobile.accounts.data.ProfileValue
import com.belravel.nba.mobile.accounts.events.UserSSOEvent
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

import rx.Subscription

/**
 * Both constructor arguments are nullable and reach the base class; every later use goes through
 * activityRef?. or webView?., so with either missing the bridge calls that need it do nothing
 * instead of throwing.
 */
open class YCNativeWebInterface(activity: Activity? = null, web: WebView? = null) : YinzBaseWebInterface(activity, web) {

    /**
     * Read only through getSSOManager, which creates it on first use.
     */
    private lateinit var ssoManager: SSOManager

    /**
     * Registered once per instance at construction. The ticket push happens for every SSO event,
     * whether it reports a login or a logout.
     */
    init {
        // Pass the current ticket to the web on every SSO change
        RxBus.getInstance().register(UserSSOEvent::class.java) { event ->
            getAppValidTicket()
            // Both checks must agree. A logout event that arrives after the account manager
            // already holds a new session does not trigger a reload.
            if (!event.loggedIn && !BelravelAccountManager.isUserAuthenticated()) {
                // User was logged out so we need to reload the web content.
                activityRef?.runOnUiThread {
                    webView?.apply {
                        reload()
                    }
                }
            }
        }
    }

    /**
     * The activity argument matters only on the first call. Later calls return the same manager
     * even if a different activity is passed.
     */
    private fun getSSOManager(a: Activity): SSOManager {
        if (!::ssoManager.isInitialized) {
            ssoManager = SSOManager(a, null)
        }
        return ssoManager
    }

    /**
     * Also called from the init block, not only from the page. When no user is signed in it still
     * calls the page with two empty strings, so setHubValidTicket runs either way and can clear
     * its stored ticket. The expiration is sent as the string form of whatever
     * getAccessTicketExpiration returns.
     */
    @JavascriptInterface
    fun getAppValidTicket() {
        DLog.v("Web|SSO", "Calling getAppValidTicket()")
        if (BelravelAccountManager.isUserAuthenticated()) {
            setValidTicket(BelravelAccountManager.getCachedAccessTicket(), BelravelAccountManager.getAccessTicketExpiration().toString())
        } else {
            setValidTicket("", "")
        }
    }


    /**
     * Converts the value to text, then lets Gson encode it as a JSON string literal with quotes
     * and escapes, so a value like a"b becomes "a\"b" and cannot end the JS argument early.
     * Kotlin's toString on null gives the text null, so a null value reaches the page as the
     * string "null" rather than JS null. A JsonObject arrives as its JSON text wrapped in one more
     * string.
     */
    private fun jsString(value: Any?): String = Gson().toJson(value.toString())

    private fun setValidTicket(info: AuthTicketInfo) {
        activityRef?.runOnUiThread { webView?.loadUrl("javascript:setHubValidTicket(" + jsString(info.ticket) + "," + jsString(info.expiration_abs_millis) + ")") }
    }

    /**
     * WebView methods must run on the UI thread. The bridge method runs on a background thread, so
     * loadUrl is posted through the activity. With no activity the reply is dropped.
     */
    private fun setValidTicket(ticket: String, expiration: String) {
        DLog.v("Web|SSO", "Passing SSO ticket to Web  via setValidTicket(): \n" + ticket + "\nExpires: " + expiration)
        activityRef?.runOnUiThread { webView?.loadUrl("javascript:setHubValidTicket(" + jsString(ticket) + "," + jsString(expiration) + ")") }
    }

    @JavascriptInterface
    fun logoutUser() {
        DLog.v("Web|SSO", "Calling logoutUser()")
        BelravelAccountManager.logoutSync(activityRef)
    }

    /**
     * csv lists profile field names. Each name is looked up in the stored profile, and any name
     * with no stored value maps to an empty string, so every requested name appears in the reply.
     * For example, "first,last" with only first stored gives {"first":"A","last":""}. A repeated
     * name collapses into one key.
     */
    @JavascriptInterface
    fun getProfileFields(csv: String) {
        DLog.v("Web|SSO", "Calling getBasicUserProfile in Web with fields $csv")
        val userData = BelravelAccountManager.getStoredUserProfile()

        val dataDict: HashMap<String, String> = HashMap()
        for (field in Tokenizer.tokenizeString(csv, ",")) {
            DLog.v("Web|SSO", "looking fro profile value $field")
            var value: ProfileValue? = userData[field]
            if (value == null) {
                value = ProfileValue("", "")
            }
            dataDict[field] = value.value
        }
        // This JSON text is quoted again by jsString in setProfileFields, so the page function
        // receives a string to parse.
        val subjson = Gson().toJson(dataDict)
        DLog.v("Web|SSO", "Passing in profile data to Web: $subjson")
        setProfileFields(subjson)
    }

    private fun setProfileFields(json: String) {
        DLog.v("Web|SSO", "Setting user profile name: $json")
        activityRef?.runOnUiThread { webView?.loadUrl("javascript:setProfileFields(" + jsString(json) + ")") }
    }

    @JavascriptInterface
    fun launchFeature(uri: String) {
        // An empty uri is ignored. The resolver is posted to the UI thread because resolving can
        // open new screens.
        if (uri.isNotEmpty()) {
            DLog.v("Web|SSO", "Calling launchFeature() in Web for uri: $uri")
            val url = YCUrl(uri)
            activityRef?.runOnUiThread {
                YCUrlResolver.get().resolveUrl(url, activityRef)
            }
        }
    }

    @JavascriptInterface
    fun nativeAlert(title: String, message: String) {
        // The builder is set up on the bridge thread but shown on the UI thread. If the activity's
        // window is already gone, show() throws BadTokenException and the alert is silently
        // dropped.
        activityRef?.let {
            DLog.v("Web|SSO", "Calling nativeAlert() in SSO: $title : $message")
            val alertDialog = AlertDialog.Builder(it)
            alertDialog.setTitle(title)
            alertDialog.setMessage(message)
            alertDialog.setPositiveButton("OK", null)
            it.runOnUiThread {
                try {
                    alertDialog.create().show()
                } catch (bte: WindowManager.BadTokenException) {
                    // The activity can no longer show the dialog
                }
            }
        }
    }

    @JavascriptInterface
    fun ycAnalyticsTrackCustomWithResource(typeMajor: String, typeMinor: String, resourceMajor: String, resourceMinor: String) {
        DLog.v("Web|SSO", "Tracking analytics in SSO Web: Type Major: $typeMajor Type Minor: $typeMinor Resource Major: $resourceMajor Resource Minor: $resourceMinor")
        AnalyticsManager.registerAction(typeMajor, typeMinor, resourceMajor, resourceMinor)
    }

    @JavascriptInterface
    fun getAppSegmentationToken() {
        // If no segmentation token exists, the page gets no callback at all. The expiration sent
        // is issueTime plus refreshInterval: 1000 and 300 become the string "1300".
        if (BelravelAccountManager.getSegmentationToken() != null) {
            DLog.v("Web|SSO", "Sending segmentation token to Web")
            val token = BelravelAccountManager.getSegmentationToken()
            val expiration = (token.issueTime + token.refreshInterval).toString()
            val ticket = token.token
            setSegmentationToken(ticket, expiration)
        }
    }

    @JavascriptInterface
    open fun ycVibrate() {
        activityRef?.let {
            val v = it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            v.vibrate(VibrationEffect.createOneShot(6000, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    private fun setSegmentationToken(ticket: String, expiration: String) {
        DLog.v("Web|SSO", "Passing segmentation token to Web  via setSegmentationToken(): \n" + ticket + "\nExpires: " + expiration)
        activityRef?.runOnUiThread { webView?.loadUrl("javascript:setSegmentationToken(" + jsString(ticket) + "," + jsString(expiration) + ")") }
    }

    @JavascriptInterface
    fun ycGetDeviceID() {
        DLog.v("Web|SSO", "Sending device id to Web")
        ycSetDeviceID(AnalyticsManager.getAnalyticsId())
    }

    private fun ycSetDeviceID(deviceId: String) {
        DLog.v("Web|SSO", "Passing device id to Web  via ycSetDeviceID(): $deviceId")
        activityRef?.runOnUiThread { webView?.loadUrl("javascript:ycSetDeviceID(" + jsString(deviceId) + ")") }
    }

    @JavascriptInterface
    fun YL_STORE_TICKET(yinzID: String, accountCreated: Boolean, yticket: String, yvalidSpan: String, lticket: String, lvalidSpan: String) {
        DLog.v("Web|SSO", "Calling YL_STORE_TICKET() in SSO Web")
        YlStoreTicketThread(yticket, yvalidSpan, yinzID, accountCreated, lticket, lvalidSpan).start()
    }

    @JavascriptInterface
    fun ycSSOStoreTicket(yinzID: String?, accountCreated: Boolean, yticket: String?, yvalidSpan: String?, lticket: String?, lvalidSpan: String?) {
        DLog.v("Web|SSO", "Calling ycSSOStoreTicket() in SSO Web")
        YcSsoStoreTicketThread(yticket.orEmpty(), yvalidSpan.orEmpty(), yinzID.orEmpty(), accountCreated, lticket.orEmpty(), lvalidSpan.orEmpty()).start()
    }

    /**
     * The listener is registered before the workflow starts, so a completion posted while
     * launching is not missed. Any AuthFlowCompleteEvent ends it, including the one
     * ycSSOAuthFinished posts.
     */
    @JavascriptInterface
    fun ycSSOThirdParty(type: String) {
        DLog.v("Web|SSO", "Launch third party SSO Flow")

        activityRef?.let { activity ->
            var eventSubscription: Subscription? = null

            eventSubscription = RxBus.getInstance().register(AuthFlowCompleteEvent::class.java) {
                // On success the page gets a JSON object with ticket, expireTime and yinzId read
                // from the account manager at that moment. On failure null is passed, which
                // jsString turns into the string "null".
                if (it.success) {
                    val json = JsonObject()
                    json.addProperty("ticket", BelravelAccountManager.getCachedAccessTicket())
                    json.addProperty("expireTime", BelravelAccountManager.getAccessTicketExpiration())
                    json.addProperty("yinzId", BelravelAccountManager.getYinzId())
                    setWebAuthInfo(type, json)
                } else {
                    setWebAuthInfo(type, null)

                }
                // Removes itself after the first event, so each call to ycSSOThirdParty produces
                // at most one page callback.
                eventSubscription?.let {
                    if (!it.isUnsubscribed) {
                        it.unsubscribe()
                    }
                }
            }

            getSSOManager(activity).launchSSOWorkflow(type, null)
        }

    }

    private fun setWebAuthInfo(type: String, jsonObject: JsonObject?) {
        DLog.v("Web|SSO", "Set third party SSO ticket in web for type: $type")
        activityRef?.runOnUiThread { webView?.loadUrl("javascript:ycSSOThirdPartyCallback(" + jsString(type) + "," + jsString(jsonObject) + ")") }
    }

    @JavascriptInterface
    fun ycSSOAuthFinished(success: Boolean) {
        DLog.v("Web|SSO", "Finish auth flow")
        RxBus.getInstance().post(AuthFlowCompleteEvent("", success))
    }

    @JavascriptInterface
    fun ycSSOSetState(accountCreated: Boolean, yinzId: String?, validSpan: String?, ticket: String?) {
        DLog.v("Web|SSO", "Calling ycSSOSetState() in SSO Web")
        YcSsoSetStateLegacyThread(validSpan.orEmpty(), ticket.orEmpty(), yinzId.orEmpty(), accountCreated, this).start()
    }

    @JavascriptInterface
    fun ycSSOSetState(accountCreated: Boolean, yinzId: String?, validSpan: String?, ticket: String?, lticket: String?, lvalidSpan: String?) {
        DLog.v("Web|SSO", "Calling ycSSOSetState() in SSO Web")
        YcSsoSetStateThread(validSpan.orEmpty(), ticket.orEmpty(), yinzId.orEmpty(), accountCreated, lticket.orEmpty(), lvalidSpan.orEmpty()).start()
    }

    @JavascriptInterface
    @Deprecated("Use new Json method")
    fun ycSSOThirdPartyAuth(type: String, androidHostKey: String?, hostKey: String?, teamDisplayName: String?, isAutoLogin: Boolean?) {
        DLog.v("Web|SSO", "Launch third party SSO Flow")

        activityRef?.let { activity ->
            var eventSubscription: Subscription? = null
            eventSubscription = RxBus.getInstance().register(ThirdPartyWebLoginEvent::class.java) {
                setThirdPartyWebAuthInfo(type, it.webSSOObject.jsonObject)
                eventSubscription?.let {
                    if (!it.isUnsubscribed) {
                        it.unsubscribe()
                    }
                }
            }
            getSSOManager(activity).launchThirdPartySSOWorkflow(type, androidHostKey, teamDisplayName, hostKey, isAutoLogin)
        }

    }

    @JavascriptInterface
    @Deprecated("Use new Json method")
    fun ycSSOThirdPartyAuth(type: String, screenSet: String?) {
        DLog.v("Web|SSO", "Launch third party SSO Flow")
        ycSSOThirdPartyAuth(type, screenSet, null, null, null)
    }

    @JavascriptInterface
    fun ycSSOThirdPartyAuth(response: String) {
        DLog.v("Web|SSO", "Launch third party SSO Flow")
        val authData = Gson().fromJson<YCThirdPartyWebAuthData>(response, object : TypeToken<YCThirdPartyWebAuthData>() {}.type)

        // Handle new config object.
        authData.setConfigValues(authData.config)

        activityRef?.let { activity ->
            var eventSubscription: Subscription? = null
            eventSubscription = RxBus.getInstance().register(ThirdPartyWebLoginEvent::class.java) { authObject ->
                setThirdPartyWebAuthInfo(authObject.webSSOObject.type.toString(), authObject.webSSOObject.jsonObject)
                // Unsubscribe from eventSubscription.
                eventSubscription?.let {
                    if (!it.isUnsubscribed) {
                        it.unsubscribe()
                    }
                }
            }
            val ssoManager = getSSOManager(activity)
            ssoManager.launchThirdPartySSOWorkflow(authData)

        }
    }

    @JavascriptInterface
    fun ycSSOEndDialog(retry: Boolean, dataChanged: Boolean) {
        DLog.v("Web|SSO", "Closing SSO gate dialog")
        if (dataChanged) {
            BelravelAccountManager.forceRefreshSegmentationToken()
            RxBus.getInstance().post(RefreshProfileAndAccountEvent())
        }
        val gate = activityRef
        if (gate is SSOGateListener) {
            if (retry) {
                gate.retryGate()
            } else {
                gate.closeGate()
            }
        }
    }

    @JavascriptInterface
    fun ycPreloadComplete() {
        DLog.v("Web|SSO", "SSO gate preload complete")
        activityRef?.runOnUiThread { BelravelAccountManager.clearPreloadWebview() }
    }

    @JavascriptInterface
    fun ycSSOGetCapabilities(): String {
        DLog.v("Web|SSO", "SSO gate requesting JS method capabilities")
        val result = JsonObject()
        result.addProperty("ycSSOThirdPartyAuthAcceptsJSONArgument", true)
        return result.toString()
    }

    private fun setThirdPartyWebAuthInfo(type: String, jsonObject: String?) {
        DLog.v("Web|SSO", "Set third party SSO ticket in web for type: $type")
        activityRef?.runOnUiThread { webView?.loadUrl("javascript:ycSSOThirdPartyAuthCallback(" + jsString(type) + "," + jsString(jsonObject) + ")") }
    }

    /**
     * Method used to resize webview height after method execution
     * */
    @JavascriptInterface
    fun ycResize(height: Int) {
        // The height from the page is in dp and is converted with UiUtils.dpToPixels. Nothing
        // changes while the WebView has no layout params.
        activityRef?.runOnUiThread {
            webView?.let {
                it.layoutParams?.let { layoutParams ->
                    layoutParams.height = UiUtils.dpToPixels(height)
                    it.requestLayout()
                }
            }
        }
    }

    // Method to handle In-App purchase
    @JavascriptInterface
    fun ycSSOInAppPurchase(productData: String) {
        // The product JSON is parsed on the bridge thread. The receipt listener is registered
        // before billing starts, and it unsubscribes before doing anything else so that only one
        // receipt is forwarded per call.
        DLog.v("Web|SSO", "Launch third party SSO Flow")
        val ycWebPurchaseProductData = Gson().fromJson<YCWebPurchaseProductData>(productData, object : TypeToken<YCWebPurchaseProductData>() {}.type)
        activityRef?.let { activity ->
            var eventSubscription: Subscription? = null
            eventSubscription = RxBus.getInstance().register(YCWebInAppPurchaseReceiptEvent::class.java) { ycWebInAppPurchaseReceiptEvent ->
                eventSubscription?.let { if (!it.isUnsubscribed) it.unsubscribe() }
                Log.d("YinzBillingClient", "ycSSOInAppPurchase() called with: event = $ycWebInAppPurchaseReceiptEvent")
                sendPurchaseReceipt(ycWebInAppPurchaseReceiptEvent.purchaseObject.method, ycWebInAppPurchaseReceiptEvent.purchaseObject.jsonObject)
                // Remove event which is used to get web in-app purchase receipt.
                RxBus.getInstance().removeLastStickyEvent()
            }
            YinzBillingClient.launchInAppPurchaseFlow(ycWebPurchaseProductData, activity)
        }
    }

    @JavascriptInterface
    fun ycSaveGooglePass(jwt: String) {
        // The JWT is appended to the save path and opened with ACTION_VIEW, so whichever app
        // handles that URL takes over.
        activityRef?.runOnUiThread {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.google.com/gp/v/save/$jwt"))
            activityRef?.startActivity(i)
        }
    }


    private fun sendPurchaseReceipt(method: String, jsonObject: String?) {
        DLog.v("Web|SSO", "Purchase receipt to web for method: $method")
        activityRef?.runOnUiThread { webView?.loadUrl("javascript:ycSSOInAppPurchaseCallback(" + jsString(method) + "," + jsString(jsonObject) + ")") }
    }

    /**
     * Received json body:
     *
     * {
     *  name    : "<cookie name>",
     *  value   : "<cookie value>",
     *  domain  : "<cookie domain>"
     * }
     * */
    @JavascriptInterface
    fun ycSetCookie(jsonString: String) {
        // The body must be a flat JSON object with string values. A parse failure is caught and
        // printed, and the page then gets no callback.
        DLog.v("Web|SSO", "ycSetCookie() called with $jsonString")
        try {
            val type = object : TypeToken<Map<String, String>>() {}.type
            val map: Map<String, String> = Gson().fromJson(jsonString, type)

            activityRef?.runOnUiThread {
                webView?.let { webView ->
                    val parsedUri = Uri.parse(webView.url)
                    // Enable cookies
                    CookieManager.getInstance().setAcceptCookie(true)

                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

                    val name = map["name"]
                    val value = map["value"]
                    var domain = map["domain"]
                    // Without a domain, the cookie goes to the host of the page now loaded. A page
                    // on host h gets a cookie for h.
                    if (domain.isNullOrEmpty()) {
                        domain = parsedUri?.host
                    }

                    val existingCookie = CookieManager.getInstance().getCookie(domain)
                    Log.d("Web|SSO", "ycSetCookie() called with: existing cookie for domain = $domain")

                    // Every key other than name, value and domain is written as its own key=value
                    // cookie on the same domain. {"name":"n","value":"v","lang":"x"} first sets
                    // lang=x and then n=v.
                    map.forEach { item ->
                        val key = item.key
                        val value = item.value

                        Log.d("Web|SSO", "ycSetCookie() called with: key = $key")

                        if (key != "name" && key != "value" && key != "domain") {
                            CookieManager.getInstance().setCookie(domain, "$key=$value")
                        }
                    }

                    CookieManager.getInstance().setCookie(domain, "$name=$value")

                    Log.d("Web|SSO", "ycSetCookie() called with: new cookie set for domain = $domain")

                    // The page callback receives the cookie name. If name was absent, the page
                    // gets the string "null".
                    webView.loadUrl("javascript:ycSetCookieCallback(" + jsString(name) + ")")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Received json body:
     *
     * {
     *  url     : “https://.com”,
     *  headers : {
     *     Cookie
     *  }
     * }
     * */
    @JavascriptInterface
    fun ycRedirectWithHeaders(jsonString: String) {
        DLog.v("Web|SSO", "ycRedirectWithHeaders() called with $jsonString")
        try {
            // The url field must be a JSON string and headers an object of string values. A
            // missing url throws inside the try, so nothing loads. Each header is sent with this
            // one request only.
            val jsonObject = Gson().fromJson<JsonObject>(jsonString, JsonObject::class.java)
            val url = jsonObject["url"].asString
            val headersJsonString = jsonObject["headers"].toString()
            val type = object : TypeToken<Map<String, String>>() {}.type
            val headers: Map<String, String> = Gson().fromJson(headersJsonString, type)

            activityRef?.runOnUiThread {
                Log.d("Web|SSO", "ycRedirectWithHeaders() called - url = $url, headers - ${headers.keys}")
                webView?.loadUrl(url, headers)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun ycSSOSkipped() {
        DLog.v("Web|SSO", "Skip auth flow")
        RxBus.getInstance().post(AuthFlowSkipEvent())
    }

    /**
     * Removes the first fragment whose root view is the WebView or one of its ancestors. This
     * works only in a FragmentActivity; if no fragment holds the WebView, nothing happens.
     */
    @JavascriptInterface
    fun ycDismissWebView() {
        (activityRef as? FragmentActivity)?.let { activity ->
            activity.supportFragmentManager.fragments.firstOrNull { holdsWebView(it.view) }?.let { fragment ->
                activity.supportFragmentManager.beginTransaction()
                        .remove(fragment)
                        .commit()
            }
        }
    }

    /**
     * Walks up from the WebView through its parents and stops at the first parent that is not a
     * View. It returns false when either the WebView or root is null.
     */
    private fun holdsWebView(root: View?): Boolean {
        var v: Any? = webView
        while (v is View) {
            if (v === root) return true
            v = v.parent
        }
        return false
    }

    @JavascriptInterface
    fun nflOnNFLIDLogout() {
        RxBus.getInstance().post(ThirdPartySDKLogoutEvent(ThirdPartySDKProviderType.GIGYA, true))
        activityRef?.finish()
    }
}
