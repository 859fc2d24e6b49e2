package com.belrelia.sdk.proximity

import android.content.Context
import com.belrelia.sdk.AXSSdk

/** The running SDK's context, under the old core object the proximity code reads it from. */
internal object AXSCore {
    val context: Context
        get() = AXSSdk.getKoin().get()
}
