/*
 * Holds the SDK's process-wide configuration as a single shared object: org, instance,
 * environment, config URL, storefront domain, the current user and the sources for a bearer token.
 * The initialize variants fill these fields, and configureExternalPaymentProcessor reads configUrl
 * and env afterwards, so one of them should run first. Network work runs on a background thread,
 * and results reach callbacks on the UI thread. Deep links whose host is "vn" go to the first
 * built-in handler that accepts them.
 */
package com.cynetor.vnwebsdk

import android.content.Context
import android.net.Uri
import android.view.View
import com.cynetor.vnwebsdk.analytics.AnalyticsEnabledStatusProvider
import com.cynetor.vnwebsdk.common.ListenerManager
import com.cynetor.vnwebsdk.deeplink.VNOrderDeepLinkHandler
import com.cynetor.vnwebsdk.deeplink.VNRVCDeepLinkHandler
import com.cynetor.vnwebsdk.deeplink.VNWalletDeepLinkHandler
import com.cynetor.vnwebsdk.models.SectionRowSeat
import com.cynetor.vnwebsdk.models.User
import com.cynetor.vnwebsdk.models.VenueMapping
import com.cynetor.vnwebsdk.protocol.PaymentProcessable
import com.cynetor.vnwebsdk.protocol.VNAnalyticsInterface
import com.cynetor.vnwebsdk.protocol.VNDeepLinkable
import com.cynetor.vnwebsdk.util.PrivateKeyUtil
import com.cynetor.vnwebsdk.util.Utils
import java.net.URL
import kotlin.concurrent.thread
import kotlinx.serialization.json.Json
import org.json.JSONObject

object CyneTorWeb : VNDeepLinkable {

    /**
     * Left null until an initialize variant sets it, and configureExternalPaymentProcessor fetches
     * from it.
     */
    var configUrl: String? = null
    var currentUser: User? = null
        private set
    var currentDomain: String? = null
        private set
    var env: String? = null
    var org: String? = null
    var instance: String? = null

    /*
        The following variables are the currently supported means of generating a bearer token. In order of
        priority: Asset Name -> Key String -> Already Generated JWT.
    */
    var privateKeyAssetName: String? = null
    var privateKeyString: String? = null
    var signedJWT: String? = null
    /**
     * Becomes true only after configureExternalPaymentProcessor accepts the remote configuration;
     * nothing in this object sets it back to false.
     */
    internal var isExternalPaymentProcessor = false
    var supportsMultipleOrders = true
    var sectionRowSeat: SectionRowSeat? = null
        private set

    /**
     * mutableSetOf keeps insertion order, so handleDeepLink asks these handlers in the order
     * listed here.
     */
    private var deepLinkableListeners: Set<VNDeepLinkable> = mutableSetOf(
        VNRVCDeepLinkHandler(),
        VNOrderDeepLinkHandler(),
        VNWalletDeepLinkHandler()
    )

    private val analyticsListenerManager = ListenerManager<com.cynetor.vnwebsdk.protocol.VNAnalyticsInterface>()

    /**
     * Returns a list of all [VNAnalyticsInterface] analytics listeners that are currently registered.
     */
    val analyticsListeners: List<com.cynetor.vnwebsdk.protocol.VNAnalyticsInterface>
        get() = analyticsListenerManager.getAll()

    private val processorListenerManager =
        ListenerManager<com.cynetor.vnwebsdk.protocol.PaymentProcessable>()

    /**
     * Returns a list of all [PaymentProcessable] payment processor listeners that are currently registered.
     */
    val processorListeners: List<com.cynetor.vnwebsdk.protocol.PaymentProcessable>
        get() = processorListenerManager.getAll()

    /**
     * The completion runs only on success; if the fetch or the decode fails, it is never called.
     */
    fun retrieveExternalVenueMapping(context: Context, externalRefIds: List<String>, completion: (venueMapping: VenueMapping) -> Unit) {
        var url = "https://mapping.prd.service.example/v1/brands/tm/"
        // Joins the ids with '+' after the base path. For example, ["a", "b"] gives ".../tm/a+b",
        // and an empty list leaves the base URL ending in a slash.
        for ((idx, refId) in externalRefIds.withIndex()) {
            if (idx == externalRefIds.size - 1) {
                url += refId
            } else {
                url += "$refId+"
            }
        }

        // The network read runs off the UI thread, and the decoded mapping is handed back on the
        // UI thread.
        thread {
            val jsonBody: String
            try {
                jsonBody = URL(url).readText()
            } catch (e: Exception) {
                return@thread
            }

            val venueMappingBC = try {
                Json.decodeFromString(VenueMapping.serializer(), jsonBody)
            } catch (e: Exception) {
                return@thread
            }
            Utils.Thread.runOnUiThread(context) {
                completion(venueMappingBC)
            }
        }
    }

    /**
     * Configures the [CyneTorWeb] instance with the given [org] and [instance]
     */
    fun initialize(org: String, instance: String) {
        this.org = org
        this.instance = instance
        // This form fixes env to "prd" and leaves env out of the domain host.
        env = "prd"

        val configUrl =
            "https://config.prd.api.example/configurations/public?org=$org&env=prd&scope=public&time=runtime"
        this.configUrl = configUrl

        // The host is the instance name alone, unlike the three-argument form, which appends
        // "-env".
        currentDomain = "https://$instance.storefront.example/websdk"
    }

    /**
     * Configures the [CyneTorWeb] instance with the given [org], [instance] and [env]
     */
    fun initialize(org: String, instance: String, env: String) {
        this.org = org
        this.instance = instance
        this.env = env

        // The qa branch uses the qa config host but sends env=dev in the query. Any env other than
        // these three leaves configUrl at its previous value, possibly null.
        when (env) {
            "qa" -> {
                val configUrl =
                    "https://config.qa.api.example/configurations/public?org=$org&env=dev&scope=public&time=runtime"
                this.configUrl = configUrl
            }
            "dev" -> {
                val configUrl =
                    "https://config.dev.devapi.example/configurations/public?org=$org&env=$env&scope=public&time=runtime"
                this.configUrl = configUrl
            }
            "prd" -> {
                val configUrl =
                    "https://config.prd.api.example/configurations/public?org=$org&env=$env&scope=public&time=runtime"
                this.configUrl = configUrl
            }
        }

        // The host joins instance and env with a dash, so instance "a" with env "qa" gives a host
        // starting with "a-qa".
        currentDomain = "https://$instance-$env.storefront.example/websdk"
    }

    /**
     * Configures the [CyneTorWeb] instance with the given [domain], [org], [instance] and [env]
     */
    fun initializeWithFullDomainName(
        domain: String,
        org: String,
        instance: String,
        env: String
    ) {
        this.org = org
        this.instance = instance
        this.env = env

        // The config host is the production one whatever env is passed; only the env query value
        // changes.
        val configUrl =
            "https://config.prd.api.example/configurations/public?org=$org&env=$env&scope=public&time=runtime"
        this.configUrl = configUrl

        // The domain is used exactly as given with "/websdk" appended, so a trailing slash in it
        // yields a double slash.
        currentDomain = "$domain/websdk"
    }

    fun setUser(user: User) {
        currentUser = user
    }

    fun logUserOut() {
        currentUser = null
    }

    fun configureAnalytics(analytics: com.cynetor.vnwebsdk.protocol.VNAnalyticsInterface) {
        analyticsListenerManager.add(analytics)
    }

    fun clearAnalyticsListeners() {
        analyticsListenerManager.removeAll()
    }

    fun checkAnalyticsEnabledStatus(context: Context): Boolean {
        return AnalyticsEnabledStatusProvider().checkAnalyticsEnabledStatus(context)
    }

    fun setAnalyticsEnabled(context: Context, enabled: Boolean) {
        AnalyticsEnabledStatusProvider().setEnabledStatus(
            context,
            enabled
        )
    }

    fun configureExternalPaymentProcessor(
        context: Context,
        processor: com.cynetor.vnwebsdk.protocol.PaymentProcessable,
        completion: (throwable: Exception?) -> Unit
    ) {
        // Failures while reading configUrl or parsing the response go to the completion on the UI
        // thread.
        thread {
            var jsonBody: String

            try {
                jsonBody = URL(configUrl).readText()
            } catch (e: Exception) {
                Utils.Thread.runOnUiThread(context) { completion(e) }
                return@thread
            }

            val configurationJSON = try {
                // The key comes from env, so env "qa" reads "qa_public_runtime"; a missing key
                // throws and takes the catch path.
                JSONObject(jsonBody).get("${env}_public_runtime")
            } catch (e: Exception) {
                Utils.Thread.runOnUiThread(context) { completion(e) }
                return@thread
            }

            Utils.Thread.runOnUiThread(context) {
                // When the value is not a JSON object, the method returns without calling the
                // completion.
                if (configurationJSON !is JSONObject) {
                    //else content can be anything
                    return@runOnUiThread
                }

                val paymentProvider = configurationJSON.get("payments_provider").toString()
                // Only this one provider value is rejected. Any other value accepts the processor.
                if (paymentProvider == "shift4") {
                    completion(Exception("OrderNext instance $instance-$env is not configured for External payments"))
                    return@runOnUiThread
                }

                // The flag and the listener are registered before the success callback, so code in
                // the completion sees the processor already in place.
                isExternalPaymentProcessor = true
                processorListenerManager.add(processor)
                completion(null)
            }
        }
    }

    fun setSectionRowSeat(sectionRowSeat: SectionRowSeat) {
        this.sectionRowSeat = sectionRowSeat
    }

    internal fun getBearerToken(context: Context): String? {

        // Without a current user this returns null even when token sources are set. With a user,
        // the first non-null source wins, in the order asset name, key string, then prebuilt JWT,
        // even if signing that source yields null.
        currentUser?.let {
            privateKeyAssetName?.let {
                return PrivateKeyUtil.getSignedJWTFromAssets(
                    privateKeyAssetName!!,
                    context
                )
            }
            privateKeyString?.let {
                return PrivateKeyUtil.getSignedJWTFromString(privateKeyString!!, context)
            }
            signedJWT?.let {
                return signedJWT
            }
        }

        // Without a user or a token source there is no bearer token
        return null
    }

    //region Deep Link Handling

    override fun canHandleDeepLink(uri: Uri): Boolean {
        // Only URIs with host "vn" are considered, and one accepting handler is enough.
        if (uri.host == "vn") {
            return deepLinkableListeners.any { deepLinkable ->
                deepLinkable.canHandleDeepLink(uri)
            }
        }

        return false
    }

    override fun handleDeepLink(view: View, uri: Uri, context: Context) {
        // No host check happens here; the first handler in set order that accepts the URI handles
        // it, and if none does, nothing happens.
        val deepLinkable = deepLinkableListeners.firstOrNull { deepLinkable ->
            deepLinkable.canHandleDeepLink(uri)
        }
        deepLinkable?.handleDeepLink(view, uri, context)
    }

    //endregion
}
