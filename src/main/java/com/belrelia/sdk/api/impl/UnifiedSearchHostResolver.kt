/*
 * Supplies a host resolver that inherits the unified discovery behaviour and overrides only the
 * API version, which it reads from a string resource.
 */
package com.belrelia.sdk.api.impl

import android.content.Context
import com.belrelia.sdk.R
import com.belrelia.sdk.api.ApiDelegate
import com.belrelia.sdk.api.HostResolver
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * Koin creates a new instance for each injection, bound as HostResolver and picked out from other
 * resolvers by this name qualifier.
 */
@Factory(binds = [HostResolver::class])
@Named("UnifiedSearch")
class UnifiedSearchHostResolver(
    context: Context,
    delegate: ApiDelegate
) : UnifiedDiscoveryHostResolver(context, delegate) {
    override val version: String = context.getString(R.string.axs_api_unified_search_version)
}
