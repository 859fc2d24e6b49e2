package com.belrelia.sdk.api.impl

import android.content.Context
import com.belrelia.sdk.api.ApiDelegate
import com.belrelia.sdk.api.HostResolver
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * A new instance per injection, resolved as HostResolver under the "Login" name.
 */
@Factory(binds = [HostResolver::class])
@Named("Login")
class LoginHostResolver(
    context: Context,
    delegate: ApiDelegate
) : HostResolver(context, delegate) {
    override val service: String = "login"
    override val version: String = "v1"
}
