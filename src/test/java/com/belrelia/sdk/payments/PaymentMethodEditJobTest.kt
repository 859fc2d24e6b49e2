package com.belrelia.sdk.payments

import android.content.Context
import android.os.Looper
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.PreviewData
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsViewModel
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract.Event
import com.belrelia.sdk.payments.ui.payment.details.edit.EditPaymentMethodContract
import com.belrelia.sdk.payments.ui.payment.details.edit.EditPaymentMethodViewModel
import com.belrelia.sdk.payments.ui.shared.address.AddressEvent
import com.belrelia.sdk.ui.AXSSdkUI
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.ksp.generated.getModule
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.SdkModule
import server.SdkRestModule

/** Editing a stored card's billing address saves the change to that card in the stand-in's vault. */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodEditJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth()))
        AXSSdk.getKoin().loadModules(listOf(Payments().getModule()))
        AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(PreviewData.userProfile)
    }

    @After
    fun stop() {
        sdk.stop()
    }

    private fun <T> await(flow: Flow<T>, check: (T) -> Boolean): T? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { withTimeoutOrNull(50) { flow.first(check) } }?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun anEditedBillingAddressIsSavedToTheCard() {
        val koin = AXSSdk.getKoin()
        val list = koin.get<PaymentMethodsViewModel>()
        // The stand-in's stored card, ending in 1111.
        val card = await(list.state.paymentMethods) { it.isNotEmpty() }!!.first()
        val edit = koin.get<EditPaymentMethodViewModel> { parametersOf(card.id) }
        await(edit.state.editingCard) { it.id == card.id }!!
        shadowOf(Looper.getMainLooper()).idle()
        edit.setEvent(EditPaymentMethodContract.Event.ChangePaymentMethod(Event.ChangeAddress(AddressEvent.ChangeAddress1("2 Main St"))))
        edit.setEvent(EditPaymentMethodContract.Event.SaveCreditCard)
        assertEquals(PaymentMethodDetailsContract.Effect.GoBack, await(edit.effect) { true })
        await(list.state.paymentMethods) { cards -> cards.any { it.id == card.id && it.address.line1 == "2 Main St" } }!!
    }
}
