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
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsContract
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsViewModel
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract
import com.belrelia.sdk.payments.ui.payment.details.edit.EditPaymentMethodContract
import com.belrelia.sdk.payments.ui.payment.details.edit.EditPaymentMethodViewModel
import com.belrelia.sdk.ui.AXSSdkUI
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.navigation.Navigator
import java.time.Duration
import org.junit.Assert.assertTrue
import org.koin.compose.KoinIsolatedContext
import org.koin.compose.viewmodel.koinViewModel
import org.robolectric.Robolectric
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

@RunWith(RobolectricTestRunner::class)
class PaymentMethodsJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth()))
        // The payments plugin's module (the plugin itself waits on its screens), and a signed-in member.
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
    fun theStoredCardIsListedAndRemovingItEmptiesTheList() {
        val koin = AXSSdk.getKoin()
        val list = koin.get<PaymentMethodsViewModel>()
        val cards = await(list.state.paymentMethods) { it.isNotEmpty() }!!
        assertEquals(listOf("1111"), cards.map { it.lastDigits })

        val edit = koin.get<EditPaymentMethodViewModel> { parametersOf(cards.first().id) }
        edit.setEvent(EditPaymentMethodContract.Event.DeleteCreditCard)
        assertEquals(PaymentMethodDetailsContract.Effect.GoBack, await(edit.effect) { true })
        assertEquals(PaymentMethodsContract.Effect.CardRemoved, await(list.effect) { true })
        assertEquals(emptyList<String>(), await(list.state.paymentMethods) { it.isEmpty() }?.map { it.lastDigits })
    }

    private fun View.texts(): List<String> = when (this) {
        is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun theScreenListsTheStoredCardWithItsTypeAndTheAddOption() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // As the SDK's activities host their screens: in the SDK's own Koin.
            KoinIsolatedContext(context = AXSSdk.koinApp) {
                CompositionLocalProvider(LocalNavigator provides Navigator { }) {
                    PaymentMethodsScreen.Show(koinViewModel<PaymentMethodsViewModel>())
                }
            }
        }
        val texts = { activity.window.decorView.texts() }
        val deadline = System.currentTimeMillis() + 10_000
        while (texts().none { it.endsWith("ending in 1111") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(texts().toString(), texts().any { it.endsWith("ending in 1111") })
        assertTrue(texts().containsAll(listOf("Payment methods", "Credit card", "Add payment method")))
    }
}
