/*
 * Builds the resale feature's navigation actions: each method wraps a single navigation call in
 * navDirection and returns the resulting action for an AxsNavHostController. The destinations span
 * the tickets, resale, account, payments and web modules.
 */
package com.belrelia.sdk.resale.ui

import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.resale.AXSResaleUI
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.ui.AXSWebUI
import com.belrelia.sdk.ui.navigation.AppNavDirections
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import org.koin.core.annotation.Factory

/**
 * Resale feature navigation directions
 */

@Factory
class ResaleDirections(appInfoManager: AppInfoManager) : AppNavDirections(appInfoManager) {
  /**
   * Ignores allowActivityFinish, always passes true to navigateUp and passes safeNavigation
   * through unchanged.
   */
  override fun close(
    allowActivityFinish: Boolean,
    safeNavigation: Boolean,
  ): AxsNavHostController.() -> Unit = navDirection {
    navigateUp(true, safeNavigation)
  }

  fun sell() = navDirection {
    navigate(AXSTicketsUI.SellUI.Sell)
  }
  fun activeListings() = navDirection {
    navigate(AXSResaleUI.ActiveListings)
  }
  fun soldListings() = navDirection {
    navigate(AXSResaleUI.SoldListings)
  }
  fun account() = navDirection {
    navigate(AXSAccountUI.Account)
  }
  fun payoutMethods() = navDirection {
    // fromResale = true matches the flag AXSSalesBalanceListActivity uses for the same screen.
    navigate(AXSPaymentsUI.PayoutMethods(fromResale = true))
  }
  fun kycWebView(
    url: String,
  ) = navDirection {
    navigate(AXSWebUI.WebPage(url = url))
  }
}
