/*
 * Both definitions are factories, so every lookup builds a new object. The URL provider takes a
 * host resolver qualified "FanAccount" plus unqualified config and URL manager. The page view
 * model takes three call-time parameters and resolves the rest from the container.
 */
package org.koin.ksp.generated

import org.koin.core.qualifier.StringQualifier

/**
 * The fan account definitions (the account module declares the same two, for the account plugin
 * that depends on this one).
 */
public val com_belrelia_sdk_account_fanaccount_FanAccount: org.koin.core.module.Module get() = org.koin.dsl.module {
        factory<com.belrelia.sdk.account.fanaccount.AxsFanAccountUrlProvider> { params ->
            com.belrelia.sdk.account.fanaccount.AxsFanAccountUrlProvider(
                hostResolver = get((StringQualifier("FanAccount")), null),
                config = get(null, null), urlManager = get(null, null)
            )
        }
        // The parameters are destructured by position, so callers must pass url, title and
        // handleLinksInBrowser in exactly this order.
        factory<com.belrelia.sdk.account.fanaccount.FanAccountPageViewModel> { (url: String, title: String?, handleLinksInBrowser: Boolean) ->
            com.belrelia.sdk.account.fanaccount.FanAccountPageViewModel(url = url, title = title,
                handleLinksInBrowser = handleLinksInBrowser, messageQueue = get(null, null),
                profileManager = get(null, null)
            )
        }
    }

public val com.belrelia.sdk.account.fanaccount.FanAccount.module: org.koin.core.module.Module
    get() = com_belrelia_sdk_account_fanaccount_FanAccount
