package com.belrelia.sdk.api.impl

import android.content.Context
import com.belrelia.sdk.TokensCollection
import com.belrelia.sdk.api.ApiDelegate
import com.belrelia.sdk.api.HostResolver
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * A new instance per injection, resolved as HostResolver under the "Batch" name. Batch calls
 * carry the SDK token of the configured environment.
 */
@Factory(binds = [HostResolver::class])
@Named("Batch")
class BatchHostResolver(
    context: Context,
    delegate: ApiDelegate,
    private val tokensCollection: TokensCollection
) : HostResolver(context, delegate) {
    override val service: String = "batch"
    override val version: String = "v1"
    override val query: Map<String, Any?>
        get() = mapOf("access_token" to tokensCollection.tokens[apiDelegate.env].sdkToken)
}
