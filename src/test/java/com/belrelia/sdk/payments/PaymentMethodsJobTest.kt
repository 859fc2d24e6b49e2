/*
 * Drives the payment-method view models and screen against the SdkStandIn server under
 * Robolectric. Before each test the SDK is started with the feature flag, UI, location and auth
 * plugins. The payments module is then loaded into the SDK's Koin and a profile is stored, so that
 * view models resolved later run for a signed-in member. Tests push events into a view model and
 * wait on its state flows or effect stream with await. They reread the list view model's
 * paymentMethods to see the server's vault change. Tests that add or edit idle the main looper
 * before saving, so work the form events posted has run first.
 */
package com.belrelia.sdk.payments

import android.content.Context
import android.os.Looper
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.SdkStandIn.Companion.await
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.PreviewData
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsContract
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsViewModel
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract.Event
import com.belrelia.sdk.payments.ui.payment.details.add.AddPaymentMethodContract
import com.belrelia.sdk.payments.ui.payment.details.add.AddPaymentMethodViewModel
import com.belrelia.sdk.payments.ui.payment.details.edit.EditPaymentMethodContract
import com.belrelia.sdk.payments.ui.payment.details.edit.EditPaymentMethodViewModel
import com.belrelia.sdk.payments.ui.shared.CardEvent
import com.belrelia.sdk.payments.ui.shared.address.AddressEvent
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.managers.GeoManager
import com.belrelia.sdk.waitForTexts
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.navigation.Navigator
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

/** The member's payment methods: listed, added through the card gateway, edited and removed in the stand-in's vault. */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsJobTest {
    private lateinit var sdk: SdkStandIn
    /**
     * The Robolectric application context, used to start the SDK.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The lambda passes what SdkStandIn gives it to both SdkModule.register and
        // SdkRestModule.register, each with null as the second argument.
        sdk = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }
        // Only these four plugins are started here; the payments module is added separately just
        // below, so start must run before AXSSdk.getKoin is called.
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth()))
        // The payments plugin's module (the plugin itself waits on its screens), and a signed-in member.
        AXSSdk.getKoin().loadModules(listOf(Payments().getModule()))
        AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(PreviewData.userProfile)
    }

    @After
    fun stop() {
        // Shuts down the SdkStandIn made in start, so the next test can start its own.
        sdk.stop()
    }

    @Test
    fun theStoredCardIsListedAndRemovingItEmptiesTheList() {
        val koin = AXSSdk.getKoin()
        // Kept for the whole test: its effect and paymentMethods state are read again after the
        // delete to see the list react.
        val list = koin.get<PaymentMethodsViewModel>()
        // await's result is nullable, so !! turns a missing value into a test failure instead of a
        // later null dereference.
        val cards = await(list.state.paymentMethods) { it.isNotEmpty() }!!
        // The vault begins with exactly one card, whose lastDigits are 1111.
        assertEquals(listOf("1111"), cards.map { it.lastDigits })

        // The card id goes in as a Koin parameter, so this edit model works on the card just
        // listed.
        val edit = koin.get<EditPaymentMethodViewModel> { parametersOf(cards.first().id) }
        edit.setEvent(EditPaymentMethodContract.Event.DeleteCreditCard)
        // A predicate of true takes the first effect emitted: deleting is expected to send GoBack
        // from the edit model, then CardRemoved from the list model.
        assertEquals(PaymentMethodDetailsContract.Effect.GoBack, await(edit.effect) { true })
        assertEquals(PaymentMethodsContract.Effect.CardRemoved, await(list.effect) { true })
        // ?.map follows the nullable await; a null would fail equality against emptyList, so this
        // one assert covers both a timeout and a card left in the list.
        assertEquals(emptyList<String>(), await(list.state.paymentMethods) { it.isEmpty() }?.map { it.lastDigits })
    }

    @Test
    fun aCardAddedThroughTheFormIsTokenizedByTheGatewayAndListed() {
        val koin = AXSSdk.getKoin()
        val list = koin.get<PaymentMethodsViewModel>()
        // The first load is awaited so the later check, which wants both 1111 and 4444, is not
        // satisfied by the initial list alone.
        await(list.state.paymentMethods) { it.isNotEmpty() }!!
        val add = koin.get<AddPaymentMethodViewModel>()
        // GeoManager's default country and its first state fill the address; first() throws if
        // that country has no states, failing the test.
        val us = koin.get<GeoManager>().default
        // Each address change is wrapped twice, as a details-contract ChangeAddress inside the add
        // contract's ChangePaymentMethod, which is how the add model takes form input.
        listOf(
            AddressEvent.ChangeCountry(us),
            AddressEvent.ChooseState(us.states.first()),
            AddressEvent.ChangeAddress1("1 Main St"),
            AddressEvent.ChangeCity("Houston"),
            AddressEvent.ChangeZip("77002"),
        ).forEach { add.setEvent(AddPaymentMethodContract.Event.ChangePaymentMethod(Event.ChangeAddress(it))) }
        // Card fields use the same wrapping with ChangeCard; expiration is given as month 12 and
        // year 2031 as two separate numbers, and the list later shows this card by its last four
        // digits, 4444.
        listOf(
            CardEvent.ChangeNumber("5555555555554444"),
            CardEvent.ChangeName("Ada Fan"),
            CardEvent.ChangeExpiration(12, 2031),
            CardEvent.ChangeCvv("123"),
        ).forEach { add.setEvent(AddPaymentMethodContract.Event.ChangePaymentMethod(Event.ChangeCard(it))) }
        // Runs pending main-thread tasks so the form updates from the events above are applied
        // before saving.
        shadowOf(Looper.getMainLooper()).idle()

        // GoBack on the add effect stream is the sign the save completed.
        add.setEvent(AddPaymentMethodContract.Event.SaveCreditCard)
        assertEquals(PaymentMethodDetailsContract.Effect.GoBack, await(add.effect) { true })
        // The vault took the gateway's nonce for that number: the list, reloaded, holds the new card.
        await(list.state.paymentMethods) { cards -> cards.map { it.lastDigits }.sorted() == listOf("1111", "4444") }!!
    }

    @Test
    fun anEditedBillingAddressIsSavedToTheCard() {
        val koin = AXSSdk.getKoin()
        val list = koin.get<PaymentMethodsViewModel>()
        // The stand-in's stored card, ending in 1111.
        val card = await(list.state.paymentMethods) { it.isNotEmpty() }!!.first()
        // The edit model is opened on the id the list just returned.
        val edit = koin.get<EditPaymentMethodViewModel> { parametersOf(card.id) }
        // Waits until the edit model has loaded the card it was given, so the address change below
        // applies to that card's fields.
        await(edit.state.editingCard) { it.id == card.id }!!
        shadowOf(Looper.getMainLooper()).idle()
        // Only line1 changes; every other billing field stays as loaded.
        edit.setEvent(EditPaymentMethodContract.Event.ChangePaymentMethod(Event.ChangeAddress(AddressEvent.ChangeAddress1("2 Main St"))))
        edit.setEvent(EditPaymentMethodContract.Event.SaveCreditCard)
        assertEquals(PaymentMethodDetailsContract.Effect.GoBack, await(edit.effect) { true })
        // Matching on both id and line1 means the same card came back with the new address, not a
        // second card.
        await(list.state.paymentMethods) { cards -> cards.any { it.id == card.id && it.address.line1 == "2 Main St" } }!!
    }

    @Test
    fun theScreenListsTheStoredCardWithItsTypeAndTheAddOption() {
        // setup() moves the activity through create, start and resume, so setContent can attach
        // Compose content to a live activity.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // As the SDK's activities host their screens: in the SDK's own Koin.
            KoinIsolatedContext(context = AXSSdk.koinApp) {
                // A Navigator with an empty body is provided, so any navigation the screen
                // requests does nothing in this test.
                CompositionLocalProvider(LocalNavigator provides Navigator { }) {
                    // koinViewModel resolves from the isolated context above, not from any global
                    // Koin.
                    PaymentMethodsScreen.Show(koinViewModel<PaymentMethodsViewModel>())
                }
            }
        }
        // Waits until all four strings are on screen at once: the stored card's description, the
        // title, the card type label and the add option.
        activity.waitForTexts("ending in 1111", "Payment methods", "Credit card", "Add payment method")
    }
}
