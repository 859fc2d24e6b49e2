/*
 * Each property reads the system afresh on every access, so nothing is cached.
 */
package com.belrelia.sdk.identity.managers

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.belrelia.sdk.utils.tryOrNull

/** What the identity service is told about the device. */
class DeviceManager(private val context: Context) {
    /**
     * trim drops the edge space when the manufacturer or model is blank.
     */
    val deviceName: String get() = "${Build.MANUFACTURER} ${Build.MODEL}".trim()
    val operatingSystem: String get() = "Android ${Build.VERSION.RELEASE}"
    val type: String
        get() = if (context.resources.configuration.smallestScreenWidthDp >= 600) "Tablet" else "Phone"
    val appVersion: String
        get() = context.tryOrNull { packageManager.getPackageInfo(packageName, 0).versionName } ?: ""
    val packageName: String? get() = context.packageName
    /**
     * Null when the service is not a TelephonyManager or the operator name is blank.
     */
    val carrier: String?
        get() = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.networkOperatorName?.takeIf { it.isNotBlank() }
}
