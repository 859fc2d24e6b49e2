/*
 * Koin single that forwards its two checks to the isAXSApp and isAppDebug extensions of the
 * injected Context.
 */
package com.belrelia.sdk.managers

import android.content.Context
import com.belrelia.sdk.utils.isAXSApp
import com.belrelia.sdk.utils.isAppDebug
import org.koin.core.annotation.Single

@Single
class AppInfoManager(
    private val context: Context,
) {

    fun isAxsApp(): Boolean {
        return context.isAXSApp()
    }

    fun isDebuggable(): Boolean {
        return (context.isAppDebug())
    }
}
