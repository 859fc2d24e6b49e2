/*
 * Maps every YCUrl to an intent that opens KeepsakesActivity, ignoring the URL's contents, and
 * reports DIGITAL_KEEPSAKES as its feature. Each constructed instance stores its ticket supplier
 * in a companion field, so belravelTicket is null until one exists and always reflects the most
 * recently constructed resolver.
 */
package com.example.keepsakes

import android.content.Context
import android.content.Intent
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl

class KeepsakesResolver(getTicket : () -> String) : AbstractYcUrlResolver() {

    companion object {
        private var getTicketLambda : () -> String? = { null }
        val belravelTicket : String?
            get() = getTicketLambda()
    }

    init {
        getTicketLambda = getTicket
    }

    override fun resolve(ycUrl: YCUrl, context: Context) = Intent(context, KeepsakesActivity::class.java)

    override fun getFeatures() = arrayOf("DIGITAL_KEEPSAKES")

}
