package com.belrelia.sdk

import android.content.Context
import com.belrelia.sdk.shared.models.AXSEnvironment

/**
 * One [TokenStore] per environment, each in its own preferences file, so switching environment
 * never mixes tokens.
 */
class TokensCollection(private val context: Context) {

    val tokens = Tokens()

    inner class Tokens {
        private val stores = HashMap<AXSEnvironment, TokenStore>()

        val size: Int get() = stores.size

        fun isEmpty(): Boolean = stores.isEmpty()

        fun forEach(action: (AXSEnvironment, TokenStore) -> Unit) = stores.forEach { (k, v) -> action(k, v) }

        @Synchronized
        operator fun get(environment: AXSEnvironment): TokenStore = stores.getOrPut(environment) {
            TokenStore(context.getSharedPreferences("axs_tokens_${environment.name.lowercase()}", Context.MODE_PRIVATE))
        }
    }
}
