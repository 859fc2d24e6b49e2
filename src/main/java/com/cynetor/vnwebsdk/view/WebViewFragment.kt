/*
 * Hosts a web app in a WebView and connects it to the native side through a JSON bridge.
 * onViewCreated sets up the WebView, then loads CyneTorWeb.currentDomain. The page posts messages
 * through the VN_DATA_BRIDGE interface; they are decoded into BridgeDataConfig and dispatched by
 * method to handlers for brightness, location, sharing, analytics, modal state, payments and
 * closing. Replies are sent by evaluating window.CYNETOR_WEBSDK.DATA_BRIDGE on the UI thread, and
 * the app config from the activity intent is re-sent to DEEPLINK_BRIDGE after each page load.
 * Modal flags, the cached brightness, the pending WebView permission request and the location
 * client are shared between these callbacks.
 */
package com.cynetor.vnwebsdk.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.cynetor.vnwebsdk.R
import com.cynetor.vnwebsdk.VNNavigationController
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.analytics.AnalyticsEventHandler
import com.cynetor.vnwebsdk.databinding.VnFragmentWebviewBinding
import com.cynetor.vnwebsdk.extensions.asString
import com.cynetor.vnwebsdk.models.BridgeDataConfig
import com.cynetor.vnwebsdk.models.DeepLinkConfig
import com.cynetor.vnwebsdk.protocol.PaymentRepresentable
import com.cynetor.vnwebsdk.protocol.TransactionData
import com.cynetor.vnwebsdk.types.BridgeDataMethod.*
import com.cynetor.vnwebsdk.types.VNWebPageType
import com.cynetor.vnwebsdk.util.Utils

import java.net.URL

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

class WebViewFragment : Fragment() {
    /**
     * Built lazily from the fragment's layoutInflater, so onCreateView returns the same root on
     * every call and every method works on that one WebView and toolbar.
     */
    private val binding: VnFragmentWebviewBinding by lazy {
        VnFragmentWebviewBinding.inflate(layoutInflater)
    }

    /**
     * Holds the WebView camera request from the moment onPermissionRequest receives it until the
     * dialog buttons or onRequestPermissionsResult answer it. It stays uninitialized until a
     * request that includes VIDEO_CAPTURE arrives.
     */
    private lateinit var permissionRequest: PermissionRequest
    /**
     * The window brightness read in onViewCreated, restored when the page sends level "reset". It
     * stays 0.0 if no activity was attached at that point.
     */
    private var cachedBrightness: Float = 0.0F
    /**
     * Set only by SDK_MODAL messages in handleSDKModalOpen and read by goBack to decide whether
     * back closes a modal.
     */
    private var isBadgeModalOpen: Boolean = false
    private var isPaymentsModalOpen: Boolean = false
    /**
     * Decoded from the intent's app config in onViewCreated; left uninitialized when that extra is
     * missing or empty, which is why goBack tests isInitialized.
     */
    private lateinit var deepLinkConfig: DeepLinkConfig

    /**
     * These three are created again on each getLastKnownLocation call; stopLocationUpdates checks
     * that they are initialized before using them.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback

    internal val analyticsEventHandler: AnalyticsEventHandler =
        AnalyticsEventHandler()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        // A null or empty domain returns early, so the WebView loads nothing and the toolbar below
        // is never set up.
        val url = CyneTorWeb.currentDomain
        if (url == null) {
            Log.e(TAG, "CyneTorWeb.currentDomain is NULL! Please to pass in the Org and Instance when you initialize!")
            return
        } else {
            if (url.isEmpty()) {
                Log.e(TAG, "CyneTorWeb.currentDomain is EMPTY! Please to pass in the Org and Instance when you initialize!")
                return
            }
        }
        // The clients and the JavaScript interface are attached before loadUrl, so they are in
        // place for the first page and its onPageFinished.
        setUpWebView()
        binding.webviewView.loadUrl(url)
        this.activity?.apply {
            // Brightness is cached before any page can change it, so "reset" returns to the value
            // the window had when the screen opened.
            cachedBrightness = this.window.attributes.screenBrightness
            onAppConfigReceived(this) { appConfig ->
                deepLinkConfig = Json.decodeFromString(appConfig)
            }
        }

        // The navigation icon routes to goBack and the close menu item to handleClose. The click
        // listener returns true for every item, so all menu clicks count as handled.
        binding.toolbar.setNavigationIcon(R.drawable.chevron_left)
        binding.toolbar.setNavigationOnClickListener { goBack() }
        binding.toolbar.inflateMenu(R.menu.vn_main_menu)
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_close -> {
                    handleClose()
                }
            }
            true
        }
        // The tint is applied only while the fragment has a context; otherwise the icon keeps its
        // drawable colour.
        val navContext = context
        if (navContext != null) {
            binding.toolbar.navigationIcon?.setTint(
                ContextCompat.getColor(
                    navContext,
                    R.color.vnColorOnPrimary
                )
            )
        }
    }

    private fun setUpWebView() {
        // Checks the debuggable bit of the application flags. With no activity the flags default
        // to 0, so the result is false and remote WebView debugging stays off.
        val isDebuggable = (0 != ((activity?.applicationInfo?.flags ?: 0) and
                ApplicationInfo.FLAG_DEBUGGABLE))
        if (isDebuggable) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        binding.webviewView.webViewClient = getWebViewClient()
        binding.webviewView.webChromeClient = getWebChromeClient()
        binding.webviewView.settings.apply {
            // The bridge needs JavaScript and DOM storage. Turning off the gesture requirement
            // lets media, such as a camera preview, start without a tap.
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
        }
        // The bridge object is exposed to page scripts as VN_DATA_BRIDGE, and only when a context
        // is available.
        with(context) {
            if (this != null) {
                binding.webviewView.addJavascriptInterface(
                    getJsBridgeInterface(this),
                    "VN_DATA_BRIDGE"
                )
            }
        }
    }

    /**
     * If a badge or payments modal is open, the page is asked to close it, unless the screen was
     * deep-linked straight to that modal. In that case back walks the WebView history or closes
     * the screen. deepLinkConfig is read only when onViewCreated has decoded an app config.
     */
    fun goBack() {
        if ((isBadgeModalOpen || isPaymentsModalOpen) &&
            (!::deepLinkConfig.isInitialized ||
            ((deepLinkConfig.route != "/wallet?showPayments=1") &&
            (deepLinkConfig.route != "/wallet?showBadge=1")))) {
            sendData(BridgeDataConfig(SDK_GO_BACK))
        } else if (binding.webviewView.canGoBack())
            binding.webviewView.goBack()
        else
            handleClose()
    }

    /**
     * Runs after every page finish and sends the raw app config string to DEEPLINK_BRIDGE. The
     * string is escaped with Utils.encodeForJSEval because it is embedded inside a single-quoted
     * JavaScript literal. Nothing is sent when the extra is missing or empty.
     */
    private fun sendConfig() {
        this.activity?.let {
            onAppConfigReceived(it) { appConfig ->
                val encodedJsString = Utils.encodeForJSEval(appConfig)
                val jsString = "window.CYNETOR_WEBSDK.DEEPLINK_BRIDGE('$encodedJsString')"
                binding.webviewView.evaluateJavascript(
                    jsString,
                    null
                )
            }
        }
    }

    /**
     * Shared by onViewCreated and sendConfig, so both read the same intent extra. A null or empty
     * value is logged and the task is skipped.
     */
    private fun onAppConfigReceived(activity: Activity, task: (String) -> Unit) {
        val param = activity.intent.getStringExtra("WEBVIEW_APP_CONFIG")
        if (param == null) {
            Log.e(TAG, "VNWebViewActivity.paramAppConfig is NULL!")
            return
        }
        if (param.isEmpty()) {
            Log.e(TAG, "VNWebViewActivity.paramAppConfig is Empty!")
            return
        }
        task(param)
    }

    /**
     * Serializes the message and posts the evaluateJavascript call to the UI thread, because
     * bridge handlers may call it from the WebView's JavaScript thread. Nothing is sent while the
     * fragment has no activity.
     */
    private fun sendData(data: BridgeDataConfig) {
        val encodedData = Json.encodeToString(data)
        this.activity?.let {
            Utils.Thread.runOnUiThread(it) {
                binding.webviewView.evaluateJavascript(
                    "window.CYNETOR_WEBSDK.DATA_BRIDGE('${Utils.encodeForJSEval(encodedData)}')",
                    null
                )
            }
        }
    }

    private fun getWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(
                view: WebView?,
                url: String?
            ) {
                super.onPageFinished(
                    view,
                    url
                )
                sendConfig()
            }


            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                if (!CyneTorWeb.supportsMultipleOrders) {
                    val path = URL(url).path
                    if (path.contains("/orders/")
                            || path.contains("/experience_orders/")) {
                        binding.toolbar.navigationIcon = null
                    }
                }
            }
        }
    }

    private fun getWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            /**
             * Supplies a 10x10 ARGB_8888 bitmap, whose pixels start fully transparent, in place of
             * the WebView's default video poster.
             */
            override fun getDefaultVideoPoster(): Bitmap {
                return Bitmap.createBitmap(
                    10,
                    10,
                    Bitmap.Config.ARGB_8888
                )
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                // A request without VIDEO_CAPTURE would otherwise get no answer at all.
                if ("android.webkit.resource.VIDEO_CAPTURE" !in request.resources) {
                    request.deny()
                    return
                }
                // The request is stored so that the asynchronous dialog and permission result can
                // answer it later.
                permissionRequest = request
                // Only VIDEO_CAPTURE is acted on. Any other resource in the same request is
                // neither granted nor denied separately, and each grant names only VIDEO_CAPTURE.
                for (permission in request.resources) {
                    when (permission) {
                        "android.webkit.resource.VIDEO_CAPTURE" -> {
                            // Without the app's camera permission, a dialog explains its use
                            // first. Allow checks again and asks the system with request code
                            // 1010; the answer reaches onRequestPermissionsResult, which grants or
                            // denies the stored request.
                            if (ContextCompat.checkSelfPermission(
                                    activity!!,
                                    Manifest.permission.CAMERA
                                )
                                != PackageManager.PERMISSION_GRANTED
                            ) {
                                AlertDialog.Builder(getActivity())
                                    .setTitle("Allow permission to Camera")
                                    .setMessage("Camera use is limited to only this scanning session.")
                                    .setPositiveButton("Allow") { di, _ ->
                                        di.dismiss()
                                        if (ContextCompat.checkSelfPermission(
                                                activity!!,
                                                Manifest.permission.CAMERA
                                            )
                                            != PackageManager.PERMISSION_GRANTED
                                        ) {
                                            requestPermissions(
                                                arrayOf(Manifest.permission.CAMERA),
                                                1010
                                            )
                                        } else {
                                            permissionRequest.grant(
                                                arrayOf(
                                                    "android.webkit.resource.VIDEO_CAPTURE"
                                                )
                                            )
                                        }
                                    }
                                    .setNegativeButton("Deny") { di, _ ->
                                        di.dismiss()
                                        permissionRequest.deny()
                                    }
                                    .create()
                                    .show()
                            } else {
                                // The app already holds the camera permission, so the page gets
                                // video capture at once with no dialog.
                                permissionRequest.grant(
                                    arrayOf(
                                        "android.webkit.resource.VIDEO_CAPTURE"
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Code 1010 pairs with the camera request in onPermissionRequest, and 1011 with
        // checkLocation. An empty grantResults array counts as a refusal.
        when (requestCode) {
            1010 -> {
                if ((grantResults.isNotEmpty()) &&
                    (grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED)
                ) {
                    permissionRequest.grant(
                        arrayOf(
                            "android.webkit.resource.VIDEO_CAPTURE"
                        )
                    )
                } else {
                    permissionRequest.deny()
                }
            }
            // Only success acts here; if location is refused, no reply is sent to the page.
            1011 -> {
                if ((grantResults.isNotEmpty()) &&
                    (grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED)
                ) {
                    getLastKnownLocation()
                }
            }
        }
    }

    /**
     * Runs on the thread that JavaScript calls the interface on. Branches that touch the window or
     * WebView hop to the UI thread themselves or through sendData.
     */
    private fun getJsBridgeInterface(context: Context): JsBridgeInterface {
        return object : JsBridgeInterface(context) {
            override fun onDataReceived(data: BridgeDataConfig) {
                when (data.method) {
                    SDK_SET_BRIGHTNESS -> {
                        setBrightnessLevel(data)
                    }
                    SDK_GET_LOCATION -> {
                        checkLocation()
                    }
                    SHARE_DATA -> Utils.shareItem(data, context)
                    SDK_CLOSE -> {
                        activity?.let {
                            Utils.Thread.runOnUiThread(it) {
                                handleClose()
                            }
                        }
                    }
                    ANALYTICS_EVENT,
                    ANALYTICS_VIEW -> {
                        analyticsEventHandler.processEvent(data)
                    }
                    SDK_MODAL -> {
                        handleSDKModalOpen(data)
                    }
                    SDK_PAYMENT_REQUEST -> {
                        // IF the user is on the Payment's page, js_bridge sends a request for us to trigger
                        handleSDKPaymentRequest(data)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * The level is a percentage string scaled to the 0..1 window range; for example, "40" becomes
     * 0.4F. "reset" restores cachedBrightness instead.
     */
    fun setBrightnessLevel(config: BridgeDataConfig) {
        activity?.apply {
            Utils.Thread.runOnUiThread(this) {
                val level = (config.data["level"]?.asString ?: "")
                val layoutParams = this.window.attributes
                if (level == "reset") {
                    layoutParams.screenBrightness = cachedBrightness
                    this.window.attributes = layoutParams
                } else {
                    val newBrightness = level.toFloat() / 100
                    layoutParams.screenBrightness = newBrightness
                    this.window.attributes = layoutParams
                }
            }
        }
    }

    /**
     * Without fine location permission, the location is fetched later from
     * onRequestPermissionsResult with code 1011; otherwise it is fetched right away.
     */
    fun checkLocation() {
        activity?.apply {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 1011)
            } else {
                getLastKnownLocation()
            }
        }
    }

    /**
     * Each navigation listener gets vnFinish(), then vnDidDismissWebView with the type of the
     * current page. It then gets vnFinish with a type derived from the URL's path and query, but
     * only when the origin-context extra is present. The activity finishes after that and the
     * WebView is destroyed.
     */
    fun handleClose() {
        activity?.apply {
            VNNavigationController.navigationListeners?.forEach { ncl ->
                val uri = binding.webviewView.url?.let { Uri.parse(it) }
                ncl.vnFinish()
                ncl.vnDidDismissWebView(getWebViewPageType())
                onOriginClassReceived(this) { contextClass ->
                    ncl.vnFinish(
                        type = VNWebPageType.getType(
                            uri?.path ?: "", uri?.query
                        ),
                        originClass = contextClass
                    )
                }
            }
            // The WebView is destroyed after all listeners have read its URL; after this, the
            // binding's WebView cannot be used again.
            finish()
            binding.webviewView.destroy()
        }
    }

    /**
     * Mirrors onAppConfigReceived for the origin-context extra: a null or empty value is logged
     * and the task is skipped.
     */
    private fun onOriginClassReceived(activity: Activity, task: (String) -> Unit) {
        val param = activity.intent.getStringExtra("WEBVIEW_EXTRA_ORIGIN_CONTEXT")
        if (param == null) {
            Log.e(TAG, "VNWebViewActivity.paramExtraOriginContext is NULL!")
            return
        }
        if (param.isEmpty()) {
            Log.e(TAG, "VNWebViewActivity.paramExtraOriginContext is Empty!")
            return
        }
        task(param)
    }

    /**
     * Order matters: receipt paths are checked before menu paths, so "/menu/orders/1" gives
     * RECEIPT. Only the exact root "/" gives VENDORS.
     */
    private fun getWebViewPageType(): VNWebPageType {
        val path = URL(binding.webviewView.url).path
        return when {
            path.contains("/orders/") ||
                    path.contains("/experience_orders/") -> VNWebPageType.RECEIPT
            path.contains("/menu/") ||
                    path.contains("/experiences/") -> VNWebPageType.MENU
            path == "/" -> VNWebPageType.VENDORS
            else -> VNWebPageType.UNKNOWN
        }
    }

    /**
     * A missing key leaves its flag unchanged, and any value other than "yes" clears it. For
     * example, {"badge":"yes"} opens only the badge flag and leaves the payments flag as it was.
     */
    fun handleSDKModalOpen(config: BridgeDataConfig) {
        val badgesOpen = config.data["badge"]?.asString
        val paymentsOpen = config.data["payments"]?.asString
        if (badgesOpen != null) {
            isBadgeModalOpen = badgesOpen == "yes"
        }
        if (paymentsOpen != null) {
            isPaymentsModalOpen = paymentsOpen == "yes"
        }
    }

    /**
     * All seven keys are required as strings, and orderScope is filled from the "email" value.
     * Each registered processor gets the same TransactionData, and each callback result is passed
     * to finalizePayment.
     */
    internal fun handleSDKPaymentRequest(config: BridgeDataConfig) {
        val data = TransactionData(
            subtotal = config.data["subtotal"]!!.asString!!,
            discount = config.data["discount"]!!.asString!!,
            serviceCharge = config.data["serviceCharge"]!!.asString!!,
            tax = config.data["tax"]!!.asString!!,
            tip = config.data["tip"]!!.asString!!,
            orderTotal = config.data["orderTotal"]!!.asString!!,
            orderScope = config.data["email"]!!.asString!!,
        )
        // With no registered processors, or no attached context, no payment is started and the
        // page gets no reply.
        CyneTorWeb.processorListeners.forEach { ppl ->
            context?.apply {
                ppl.processPayment(this, data) { representable ->
                    finalizePayment(representable)
                }
            }
        }
    }

    /**
     * Replies through the same SDK_PAYMENT_REQUEST method, with the processor's nonce under
     * "nonce" and its instrument under "type".
     */
    internal fun finalizePayment(representable: PaymentRepresentable) {
        val data: MutableMap<String, JsonElement> = hashMapOf(
            "nonce" to Json.encodeToJsonElement(representable.nonce),
            "type" to Json.encodeToJsonElement(representable.instrument)
        )
        sendData(BridgeDataConfig(SDK_PAYMENT_REQUEST, data))
    }

    open class JsBridgeInterface(val context: Context) {
        @JavascriptInterface
        fun jsBridgePostMessage(serializedData: String) {
            val data = Json.decodeFromString<BridgeDataConfig>(serializedData)
            onDataReceived(data)
        }

        open fun onDataReceived(data: BridgeDataConfig) {

        }
    }

    /**
     * Checks the permission again, then removes any earlier callback and builds a new client and a
     * high-accuracy request. That request allows updates as often as every 100ms and moves of at
     * least 100 meters.
     */
    private fun getLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            stopLocationUpdates()
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
            locationRequest = LocationRequest().apply {
                interval = 250
                fastestInterval = 100
                smallestDisplacement = 100f
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    locationResult ?: return
                    // The first non-empty result sends latitude and longitude as strings through
                    // sendData and then unregisters the callback, so each call delivers one fix.
                    if (locationResult.locations.isNotEmpty()) {
                        val location = locationResult.lastLocation!!
                        val config = BridgeDataConfig(
                            method = SDK_PAYMENT_REQUEST,
                            data = hashMapOf(
                                "lat" to Json.encodeToJsonElement(location.latitude.toString()),
                                "lon" to Json.encodeToJsonElement(location.longitude.toString())
                            )

                        )
                        sendData(config)
                        fusedLocationClient.removeLocationUpdates(locationCallback)
                    }
                }
            }
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
        }
    }

    private fun stopLocationUpdates() {
        if (::locationCallback.isInitialized && ::fusedLocationClient.isInitialized) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
    }

    /**
     * Removes any location callback still registered, so it cannot call sendData after the
     * fragment is gone.
     */
    override fun onDestroy() {
        stopLocationUpdates()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "WebViewFragment"
    }

}
