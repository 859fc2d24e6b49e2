package com.belravel.loyalty.history

import android.os.Bundle

import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.nba.rockets.R

/**
 * Hosts the points history (LoyaltyTransactionsFragment) for LOYALTY_TRANSACTIONS. The title and
 * analytics names come from the link's default extras.
 */
class LoyaltyTransactionsActivity : YinzMenuActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loyalty_transaction_list)
        populateTitlebar()
        supportFragmentManager.beginTransaction().replace(
            R.id.loyalty_transaction_list_container,
            LoyaltyTransactionsFragment.newInstance(analyticsMajorRes ?: "", analyticsMinorRes ?: "")
        ).commit()
    }
}
