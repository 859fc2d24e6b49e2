/*
 * This is an open, overridable hook for opening active listings. By default it reports no support
 * and does nothing.
 */
package com.belrelia.sdk.tickets.ui.order.sell.success

import android.content.Context
import androidx.compose.runtime.Stable
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import org.koin.core.annotation.Single

@Stable
@Single
internal open class ViewActiveListingsHandler() {
    /**
     * Callers can check this before offering the action. A subclass must override it to report
     * support.
     */
    open val isSupported: Boolean = false

    open fun openActiveListings(context: Context, navController: AxsNavHostController) {
        // No-op by default; subclasses may override.
    }
}
