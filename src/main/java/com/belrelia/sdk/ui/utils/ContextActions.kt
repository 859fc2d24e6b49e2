package com.belrelia.sdk.ui.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the place in a maps app: at the coordinates when both are known (labelled with the
 * address), else by searching the address. Nothing happens without either, or without a maps app.
 */
fun Context.openMap(latitude: Double?, longitude: Double?, address: String?) {
    val query = Uri.encode(address.orEmpty())
    val uri = when {
        latitude != null && longitude != null -> Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude($query)")
        !address.isNullOrBlank() -> Uri.parse("geo:0,0?q=$query")
        else -> return
    }
    startSafely(Intent(Intent.ACTION_VIEW, uri))
}

/** Opens the dialer with [phone] filled in. */
fun Context.callTo(phone: String) {
    startSafely(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${Uri.encode(phone)}")))
}

private fun Context.startSafely(intent: Intent) {
    try {
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        // No app can handle it; the tap does nothing.
    }
}
