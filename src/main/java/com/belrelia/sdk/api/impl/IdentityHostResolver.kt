package com.belrelia.sdk.api.impl

import android.content.Context
import com.belrelia.sdk.api.ApiDelegate
import com.belrelia.sdk.api.HostResolver
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * A new instance per injection, resolved as HostResolver under the "Identity" name.
 */
@Factory(binds = [HostResolver::class])
@Named("Identity")
class IdentityHostResolver(
    context: Context,
    delegate: ApiDelegate
) : HostResolver(context, delegate) {
    override val service: String = "identity-legacy"
    override val version: String = "v1"
}
