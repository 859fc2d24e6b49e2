package com.belrelia.sdk.payments.managers

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.HostResolver
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/** The web pages of the US tax form (1099) and identity checks a seller is sent to. */
class Form1099UrlsProvider : KoinComponent by AXSSdk {
    private val hostResolver: HostResolver by inject(named("Dotcom"))

    /** Where the seller fills in the tax form. */
    fun getForm1099Url(): String = hostResolver.buildUrl("account/tax-form").url

    /** Where the seller proves their identity (know your customer). */
    val kycUrl: String get() = hostResolver.buildUrl("account/identity-verification").url

    /** Why the form is asked for. */
    val explanationUrl: String get() = hostResolver.buildUrl("help/tax-form").url
}
