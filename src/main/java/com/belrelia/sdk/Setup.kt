/*
 * Builds a Koin module exposing the given config, its token store and a client config manager.
 */
package com.belrelia.sdk

import com.belrelia.sdk.config.ClientConfigManager
import com.belrelia.sdk.config.JsonClientConfigManager

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

fun getSdkModule(config: AXSSdk.Config, clientConfigRes: Int) = module {
    single<AXSSdk.Config> { config }
    // Picks the store for the config's environment from the registered tokens collection.
    single<TokenStore> { get<TokensCollection>().tokens[config.environment] }
    factory<ClientConfigManager> {
        JsonClientConfigManager(
            androidContext(),
            clientConfigRes,
            config.shortClientId
        )
    }
}
