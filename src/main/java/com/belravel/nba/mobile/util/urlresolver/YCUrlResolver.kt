/*
 * Maps app links to resolver objects registered under feature names, held in three maps: features,
 * actions and integrations. Every overload of intentForUrl and resolveUrl ends in the abstract
 * four-argument resolveUrl, with PUSH_TOP and noAnalytics false as defaults. Subclasses implement
 * that method and read the maps to pick a resolver. A single process-wide instance lives in the
 * companion object. It is set once by init and read by get, so init must run before any get.
 */
package com.belravel.nba.mobile.util.urlresolver

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.belravel.common.android.integrations.IntegrationYCUrlResolver
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver

import java.util.HashMap
import java.util.Locale

/**
 * Lets addResolverToMap accept both featureMap and actionMap, since both have this exact HashMap
 * type.
 */
private typealias FeatureUrlResolverMap = HashMap<String, AbstractYcUrlResolver>

abstract class YCUrlResolver<HomeActivityType : Activity?>(val homeActivityClass: Class<HomeActivityType>) : URLResolver {

    // Callback for resolvers whose outcome arrives later. LocationPermissionResolver uses it to
    // learn whether the permission request succeeded.
    interface YCResolverStateListener {
        fun onSuccess()
        fun onFailure()
    }

    // Keys are the feature names a resolver reports; 100 is only the initial capacity, not a
    // limit.
    @JvmField protected val featureMap = FeatureUrlResolverMap(100)
    @JvmField protected val actionMap = HashMap<String, AbstractYcUrlResolver>(20)
    @JvmField protected val integrationResolverMap = HashMap<String, IntegrationYCUrlResolver>(20)
    // Fallback used by resolveUrlFragment when the first path segment has no registered resolver.
    @JvmField protected val defaultResolver = DefaultUrlResolver(homeActivityClass)

    override fun intentForUrl(url: String?, context: Context, launchType: URLResolver.LaunchType): Intent? {
        return resolveUrl(YCUrl(url), context, launchType)
    }

    override fun intentForUrl(url: String, context: Context, launchType: URLResolver.LaunchType, noAnalytics: Boolean): Intent? {
        return resolveUrl(YCUrl(url), context, launchType, noAnalytics)
    }

    override fun parameterFromUrl(url: String, parameter: String): String {
        // A missing parameter yields an empty string, never null, so callers cannot tell absent
        // from empty.
        return YCUrl(url).getQueryParameter(parameter) ?: ""
    }

    fun resolveUrl(url: String?, context: Context?): Intent? {
        return resolveUrl(YCUrl(url), context)
    }

    fun resolveUrl(url: String?, context: Context?, launchType: URLResolver.LaunchType): Intent? {
        return resolveUrl(YCUrl(url), context, launchType)
    }

    // Push-top is the launch type for every call that does not name one.
    fun resolveUrl(ycUrl: YCUrl?, context: Context?): Intent? {
        return resolveUrl(ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
    }

    // Analytics stay enabled unless a caller goes through the four-argument form directly.
    fun resolveUrl(ycUrl: YCUrl?, context: Context?, launchType: URLResolver.LaunchType): Intent? {
        return resolveUrl(ycUrl, context, launchType, false)
    }

    fun resolveUrlFragment(ycUrl: YCUrl?, context: Context): Fragment {
        // A null URL or a URL with no first segment becomes the empty key, which falls to
        // defaultResolver unless some resolver registered that key.
        val authority = ycUrl?.getFirstPathSegment() ?: ""

        return (featureMap[authority] ?: defaultResolver).resolveFragment(ycUrl, context)
    }

    // Every convenience overload above ends here, so subclasses control how the maps and
    // defaultResolver are consulted.
    abstract fun resolveUrl(ycUrl: YCUrl?, context: Context?, launchType: URLResolver.LaunchType, noAnalytics: Boolean): Intent?

    protected fun addResolverToMap(resolver: AbstractYcUrlResolver, map: FeatureUrlResolverMap) {
        // Each feature name points at this resolver; HashMap.put replaces any earlier resolver for
        // the same name, so the last registration wins.
        for (feature in resolver.features) {
            map.put(feature, resolver)
        }
    }

    // Behaves exactly like addFeatureResolver: both replace existing entries for the same names.
    fun addOrOverrideFeatureResolver(resolver: AbstractYcUrlResolver) {
        addResolverToMap(resolver, featureMap)
    }

    // Same overwrite rule as the feature map: the last resolver registered for a name wins.
    fun addOrOverrideIntegrationResolver(resolver: IntegrationYCUrlResolver) {
        for (feature in resolver.features) {
            integrationResolverMap[feature] = resolver
        }
    }

    fun addFeatureResolver(resolver: AbstractYcUrlResolver) {
        addResolverToMap(resolver, featureMap)
    }

    fun addIntegrationResolver(resolver: IntegrationYCUrlResolver) {
        for (feature in resolver.features) {
            integrationResolverMap[feature] = resolver
        }
    }

    // Uses the same last-wins rule as addFeatureResolver, but writes to actionMap, which
    // isYCUrlSupported checks for the "action" authority.
    fun addActionResolver(resolver: AbstractYcUrlResolver) {
        addResolverToMap(resolver, actionMap)
    }

    fun addorOverrideActionResolver(resolver: AbstractYcUrlResolver) {
        addResolverToMap(resolver, actionMap)
    }

    // Links that are not YC links are always reported as supported. For YC links the authority
    // decides which maps are checked, matched case-insensitively, so "Feature" and "feature"
    // behave the same.
    fun isYCUrlSupported(ycurl: YCUrl): Boolean {
        if (!ycurl.isYCLink) return true
        // A YC link with a null authority throws here rather than returning false.
        return when (ycurl.authority!!.lowercase(Locale.ROOT)) {
            "action" -> {
                val resolvername = ycurl.belraVelId
                actionMap.containsKey(resolvername)
            }
            "feature" -> {
                val resolvername = ycurl.belraVelId
                // Feature links count as supported if either the feature map or the integration
                // map knows the id.
                featureMap.containsKey(resolvername) || integrationResolverMap.containsKey(resolvername)
            }
            else -> false
        }
    }

    companion object {
        const val EXTRA_LINK_LABEL = "Extra default button link label"
        const val EXTRA_YCURL = "Extra YCUrl back up for the intent"

        private var resolver: YCUrlResolver<*>? = null

        @JvmStatic
        fun init(resolver: YCUrlResolver<*>) {
            // Only the first init call takes effect; later calls are ignored, so an instance
            // cannot be replaced.
            if (this.resolver == null) {
                this.resolver = resolver
            }
        }

        @JvmStatic
        fun get(): YCUrlResolver<*> {
            // Throws a NullPointerException if init has not been called yet.
            return resolver!!
        }

        class DefaultUrlResolver<HomeActivityType : Activity?>(private val homeActivityClass: Class<HomeActivityType>) : AbstractYcUrlResolver() {
            /**
             * Starts the home activity itself as a side effect and also returns the intent; with
             * no context it does nothing and returns null.
             */
            override fun resolve(ycUrl: YCUrl?, context: Context?): Intent? {
                if (context == null) return null
                DLog.v("YCUrl", "Authority is empty, launching home")
                // The link label extra is set to an empty string on every home launch.
                val intent = Intent(context, homeActivityClass).putExtra(EXTRA_LINK_LABEL, "")
                context.startActivity(intent)
                return intent
            }

            /**
             * Reports no feature names; in this file it is reached only as the fallback in
             * resolveUrlFragment.
             */
            override fun getFeatures(): Array<String>? {
                return null
            }
        }
    }
}
