/*
 * Drives PaymentMethodDetailsHandler the way the add payment method screen does, and checks its
 * validation. createInitialState receives the new-card validation and a card-type flow mapped from
 * the typed number. Address and card events then go through handleEvent, and after each change the
 * errors, ready and cardType flows are read with first(). Only the feature flag and UI plugins are
 * started; they supply the GeoManager taken from Koin.
 */
package com.belrelia.sdk.payments

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract.CardValidationError
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract.Event
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsHandler
import com.belrelia.sdk.payments.ui.shared.CardEvent
import com.belrelia.sdk.payments.ui.shared.CardValidator
import com.belrelia.sdk.payments.ui.shared.address.AddressEvent
import com.belrelia.sdk.payments.ui.shared.address.AddressValidator
import com.belrelia.sdk.payments.utils.PaymentUtils
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.managers.GeoManager
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.SdkModule

@RunWith(RobolectricTestRunner::class)
class PaymentMethodFormTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn { SdkModule.register(it, null) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun aNewCardIsRefusedForAShortNumberOrABadZipAndReadyOnceAllIsRight() = runBlocking {
        val geo = AXSSdk.getKoin().get<GeoManager>()
        // The handler as the add payment method screen uses it: a new card, its type read from the number.
        val handler = PaymentMethodDetailsHandler(geo, AddressValidator(), CardValidator(), AsyncLoader())
        // Every change of the number is mapped through PaymentUtils.getCardTypeByNumber to produce
        // the card type flow.
        val state = handler.createInitialState({ newCardValidation }, handler.cardInput.map { PaymentUtils.getCardTypeByNumber(it.number) })
        // The GeoManager's default country is used as the US address country.
        val us = geo.default
        // The address is filled in completely first, so the card number is the only field left to
        // produce an error.
        listOf(
            AddressEvent.ChangeCountry(us),
            AddressEvent.ChooseState(us.states.first()),
            AddressEvent.ChangeAddress1("1 Main St"),
            AddressEvent.ChangeCity("Houston"),
            AddressEvent.ChangeZip("77002"),
        ).forEach { handler.handleEvent(Event.ChangeAddress(it)) }
        // Each card event sets one field. The name, expiry and CVV are valid; the number has
        // twelve digits.
        listOf(
            CardEvent.ChangeNumber("411111111111"),
            CardEvent.ChangeName("Ada Fan"),
            CardEvent.ChangeExpiration(12, 2031),
            CardEvent.ChangeCvv("123"),
        ).forEach { handler.handleEvent(Event.ChangeCard(it)) }

        // Twelve digits: no card has that length.
        assertEquals(listOf(CardValidationError.WrongCardNumber), state.errors.first())
        // ready stays false while any error is listed.
        assertFalse(state.ready.first())

        // Sixteen digits starting with 4: the number is accepted and typed as Visa.
        handler.handleEvent(Event.ChangeCard(CardEvent.ChangeNumber("4111111111111111")))
        // The error list is empty as a whole, so the address, name, expiry and CVV above all pass
        // as well.
        assertEquals(emptyList<CardValidationError>(), state.errors.first())
        assertTrue(state.ready.first())
        assertEquals(AXSBankCard.Type.Visa, state.cardType.first())

        // A US zip code has five digits.
        handler.handleEvent(Event.ChangeAddress(AddressEvent.ChangeZip("7700")))
        // Four digits bring back exactly one error, while the card number stays valid.
        assertEquals(listOf(CardValidationError.WrongZipCode), state.errors.first())
        assertFalse(state.ready.first())
    }
}
