/*
 * Opens the payout-management activity under Robolectric and checks that it shows the member's
 * bank payout method and the sales balance section. Each test starts an API-backed SdkStandIn with
 * the UI, location, auth and payments plugins and stops it afterwards. The payout is added before
 * the activity is built.
 */
package com.belrelia.sdk.resale

import android.content.Context
import androidx.activity.ComponentActivity
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.texts
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.payments.AXSPayments
import com.belrelia.sdk.resale.integration.AXSSalesBalanceListActivity
import com.belrelia.sdk.ui.AXSSdkUI
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The resale hub's "manage payouts" activity, started as the host starts it, for a member with a bank payout method. */
@RunWith(RobolectricTestRunner::class)
class SalesBalanceListActivityTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.api()
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth(), AXSPayments()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun theActivityShowsTheMembersPayoutMethodAndSalesBalance() {
        // The payout is attached to the member that signInPayoutMember returns before the activity
        // exists, so the activity's first load already finds the checking account.
        SdkStandIn.addBankPayout(SdkStandIn.signInPayoutMember())

        val activity: ComponentActivity = Robolectric.buildActivity(AXSSalesBalanceListActivity::class.java).setup().get()
        val expected = listOf("Payout methods", "Checking ending in 6789", "Sales balance")
        // containsAll ignores the order of texts and any extra texts. The first lambda builds the
        // failure message from whatever is shown when waitFor gives up.
        waitFor({ activity.texts().toString() }) { activity.texts().containsAll(expected) }
    }
}
