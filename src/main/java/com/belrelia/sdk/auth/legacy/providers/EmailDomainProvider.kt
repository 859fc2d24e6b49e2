package com.belrelia.sdk.auth.legacy.providers

import android.content.Context
import com.belrelia.sdk.auth.legacy.R
import org.koin.core.annotation.Factory

/**
 * The e-mail domains the sign-up form checks an address against: the well-known providers (to
 * catch misspelt ones) and the accepted top-level domains.
 */
@Factory
internal class EmailDomainProvider(private val context: Context) {

    fun getDomains(): List<String> = context.resources.getStringArray(R.array.axs_email_domains).toList()

    /** Case does not matter: "COM" is accepted like "com". */
    fun isValidTopLevelDomain(topLevelDomain: String): Boolean =
        context.resources.getStringArray(R.array.axs_top_level_domains).any { it.equals(topLevelDomain, ignoreCase = true) }
}
