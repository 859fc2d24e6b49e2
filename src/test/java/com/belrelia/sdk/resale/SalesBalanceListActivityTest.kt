package com.belrelia.sdk.resale

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.PreviewData
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.payments.AXSPayments
import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.payments.models.AXSAddBankAccountAttributes
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSHyperwalletAuthData
import com.belrelia.sdk.payments.models.AXSPayoutMethodAttributes
import com.belrelia.sdk.resale.integration.AXSSalesBalanceListActivity
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.managers.GeoManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.SdkModule
import server.SdkRestModule

/** The resale hub's "manage payouts" activity, started as the host starts it, for a member with a bank payout method. */
@RunWith(RobolectricTestRunner::class)
class SalesBalanceListActivityTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth(), AXSPayments()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    private fun View.texts(): List<String> = when (this) {
        is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun theActivityShowsTheMembersPayoutMethodAndSalesBalance() {
        val koin = AXSSdk.getKoin()
        val member = PreviewData.flashUser.copy(hyperWalletCreated = "usr-7")
        koin.get<ProfileManager>().storeUserProfile(PreviewData.userProfile.copy(linkedFlashUsers = listOf(member)))
        val bank = AXSAddBankAccountAttributes(
            "Jo", "Doe", "021000021", "123456789", AXSBankAccount.Type.Checking,
            "1 Main St", null, "Houston", "TX", "77002", koin.get<GeoManager>().default,
        )
        runBlocking {
            koin.get<PayoutsManager>().createPayoutMethod(AXSPayoutMethodAttributes.BankAccount(bank), AXSHyperwalletAccount.Type.BankAccount, member, AXSHyperwalletAuthData("", ""))
                .execute().getOrThrow()
        }

        val activity: ComponentActivity = Robolectric.buildActivity(AXSSalesBalanceListActivity::class.java).setup().get()
        val texts = { activity.window.decorView.texts() }
        val deadline = System.currentTimeMillis() + 15_000
        while (!texts().contains("Sales balance") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(texts().toString(), texts().containsAll(listOf("Payout methods", "Checking ending in 6789", "Sales balance")))
    }
}
