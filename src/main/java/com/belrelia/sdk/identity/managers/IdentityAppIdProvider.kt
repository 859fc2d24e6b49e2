package com.belrelia.sdk.identity.managers

import com.belrelia.sdk.managers.AppIdProvider

/** With the identity plugin, axsAppId is the stored identity's app id. */
class IdentityAppIdProvider(private val identityStore: IdentityStore) : AppIdProvider() {
    override val axsAppId: String
        get() = identityStore.getCurrentIdentity().axsAppId
}
