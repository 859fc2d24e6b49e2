/*
 * Koin singleton that marks active-listings viewing as supported and, when asked, opens the resale
 * active-listings screen in its own activity.
 */
package com.belrelia.sdk.resale.handlers

import android.content.Context
import android.content.Intent
import com.belrelia.sdk.resale.integration.AXSActiveListingsActivity
import com.belrelia.sdk.tickets.ui.order.sell.success.ViewActiveListingsHandler
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import org.koin.core.annotation.Single

@Single
internal class ViewActiveListingsResaleHandler : ViewActiveListingsHandler() {

  override val isSupported: Boolean = true

  override fun openActiveListings(context: Context, navController: AxsNavHostController) {
    // The base step runs first, and the activity launch below follows it using the same context.
    super.openActiveListings(context, navController)
    context.startActivity(Intent(context, AXSActiveListingsActivity::class.java))
  }
}
