package com.belrelia.sdk.resale

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.PreviewData
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.tap
import com.belrelia.sdk.waitForTexts
import com.belrelia.sdk.resale.integration.AXSResaleActivity
import com.belrelia.sdk.shared.models.AXSAccessToken
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Selling started from the resale hub, with no order picked yet: the sell route offers the member's sellable orders. */
@RunWith(RobolectricTestRunner::class)
class ResaleSellJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.sellableTickets()
        sdk.start(context, listOf(AXSFeatureFlags(), AXSResale()))
        AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(
            PreviewData.userProfile.copy(id = "42", token = AXSAccessToken("42", "refresh-42"), linkedFlashUsers = listOf(PreviewData.flashUser))
        )
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun startSellingFromTheHubOpensTheSellRouteWithTheSellableOrders() {
        val activity = Robolectric.buildActivity(AXSResaleActivity::class.java).setup().get()
        activity.tap("StartSellingButton")
        activity.waitForTexts("Select your seats", "Rockets vs. Spurs")
    }
}
