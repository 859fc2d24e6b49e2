package com.belrelia.sdk.api.impl

import android.content.Context
import com.belrelia.sdk.api.ApiDelegate
import com.belrelia.sdk.api.HostResolver
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * A new instance per injection, resolved as HostResolver under the "Users" name.
 */
@Factory(binds = [HostResolver::class])
@Named("Users")
class UsersHostResolver(
    context: Context,
    delegate: ApiDelegate
) : HostResolver(context, delegate) {
    override val service: String = "users"
    override val version: String = "v1"
}
