package com.belrelia.sdk.managers

import java.util.UUID
import org.koin.core.annotation.Single

/**
 * The id this install sends as axsAppId. Without the identity plugin it is one random id per
 * process; the identity plugin replaces it with the stored identity's id.
 */
@Single
open class AppIdProvider {
    open val axsAppId: String
        get() = processAppId

    private companion object {
        val processAppId: String = UUID.randomUUID().toString()
    }
}
