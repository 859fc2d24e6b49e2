/*
 * Tests the payout side of the payments plugin against SdkStandIn.sample(). The tests cover the
 * payout types offered and their fields, bank account form validation, and transferring part of
 * the sales balance. They also cover the payout methods screen reached through the plugin's
 * navigation and adding a bank account. Setup starts the SDK with an auth plugin set for web
 * log-in. The first test builds a PayoutsManager by hand through payouts(); the others load the
 * payments module into the SDK's Koin and resolve managers and view models from it. Members come
 * from SdkStandIn helpers, bank payouts are attached with addBankPayout, and results are read back
 * from the server with reloadPayoutMethods or reloadAccountBalance.
 */
package com.belrelia.sdk.payments

import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.SdkStandIn.Companion.await
import com.belrelia.sdk.hostGraph
import com.belrelia.sdk.texts
import com.belrelia.sdk.waitFor
import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.AXSAuthConfig
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.payments.api.PaymentsApi
import com.belrelia.sdk.payments.api.PaymentsApiParser
import com.belrelia.sdk.payments.api.PaymentsRepository
import com.belrelia.sdk.payments.api.hyperwallet.HyperwalletApi
import com.belrelia.sdk.payments.api.hyperwallet.HyperwalletApiParser
import com.belrelia.sdk.payments.api.hyperwallet.HyperwalletQueryProvider
import com.belrelia.sdk.payments.api.hyperwallet.HyperwalletRepository
import com.belrelia.sdk.payments.api.hyperwallet.models.PayoutMethodField
import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSHyperwalletAuthData
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.AXSSdkUI
import kotlinx.coroutines.runBlocking
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.BankAccountInput
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.Event
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.ValidationError
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsHandler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertFalse
import org.koin.ksp.generated.getModule
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceContract
import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceViewModel
import com.belrelia.sdk.ui.managers.GeoManager
import org.koin.core.parameter.parametersOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodViewModel

@RunWith(RobolectricTestRunner::class)
class PayoutMethodsTest {
    /**
     * Recreated before and stopped after every test, so no server state carries between tests.
     */
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.sample()
        // AXSAuth gets a config with a login client id and forceWebLogin = true; the tests that
        // call SdkStandIn.logIn sign in under this configuration.
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth(AXSAuthConfig(loginClientId = "rockets-app", forceWebLogin = true))))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /** The payouts manager as the payments plugin's module makes it (that module isn't built yet). */
    private fun payouts(): PayoutsManager {
        // Every koin.get() below resolves from the graph sdk.start built, so this only works after
        // start and throws if a dependency is missing.
        val koin = AXSSdk.getKoin()
        // HyperwalletApi gets three host resolvers picked by qualifier, UnifiedAccounts, Paylution
        // and Dotcom; the unqualified gets are filled by type.
        val hyperwallet = HyperwalletApi(
            koin.get(), koin.get(), koin.get(named("UnifiedAccounts")), koin.get(named("Paylution")),
            koin.get(named("Dotcom")), HyperwalletQueryProvider(), koin.get(), HyperwalletApiParser(koin.get()),
        )
        // PaymentsApi is also pointed at the UnifiedAccounts resolver.
        val payments = PaymentsApi(koin.get(), koin.get(), koin.get(named("UnifiedAccounts")), PaymentsApiParser(koin.get()))
        // Both repositories wrap the APIs built just above; the other four arguments come from
        // Koin by type.
        return PayoutsManager(koin.get(), PaymentsRepository(payments), koin.get(), koin.get(), koin.get(), HyperwalletRepository(hyperwallet))
    }

    @Test
    fun addingAPayoutMethodOffersEachTypeOnceInTheMembersCurrencyWithTheFieldsItAsksFor() = runBlocking {
        // The member's hyperWalletCreated and the auth token below carry the same user id, usr-7.
        val member = AXSFlashUser(memberId = 7, mobileId = 7, region = AXSRegionData.US, regionId = "1", hyperWalletCreated = "usr-7")
        // The host is the local server's /axs/hyperwallet path on whatever port it bound, so these
        // calls reach the SdkStandIn server.
        val auth = AXSHyperwalletAuthData(host = "http://127.0.0.1:${sdk.server.address.port}/axs/hyperwallet", token = "usr-7")
        val manager = payouts()

        // The program offers PayPal in CAD and USD (the member's USD one is kept) and a wire
        // transfer this SDK has no form for (left out).
        val types = manager.getSupportedPayoutMethods(auth, member).execute().getOrThrow()
        // Compared as type-and-currency pairs in order: BankAccount then PayPal, both USD, with no
        // CAD entry and no wire transfer.
        assertEquals(
            listOf(AXSHyperwalletAccount.Type.BankAccount to "USD", AXSHyperwalletAccount.Type.PayPal to "USD"),
            types.map { it.type to it.currency },
        )

        // Fields are fetched for the first type in the list, the bank account.
        val fields = manager.getPayoutMethodFields(auth.token, types.first()).execute().getOrThrow()
        // Three fields in this exact order; the first is numeric with a minimum length of 9 and
        // the last is a selection.
        assertEquals(listOf("branchId", "bankAccountId", "bankAccountPurpose"), fields.map { it.name })
        assertEquals(9, fields.first().minLength)
        assertEquals(PayoutMethodField.DataType.Number, fields.first().dataType)
        // The cast throws if the last field is not a Selection, which fails the test.
        val purpose = fields.last().dataType as PayoutMethodField.DataType.Selection
        assertEquals(listOf("CHECKING", "SAVINGS"), purpose.choices.map { it.value })

        // Without the Hyperwallet user's token the program answers nothing.
        assertTrue(manager.getSupportedPayoutMethods(auth.copy(token = ""), member).execute().isFailure)
    }

    @Test
    fun aBankAccountIsValidOnceFilledInAndBothAccountNumbersMatch() = runBlocking {
        // PayoutMethodDetailsHandler is resolved from Koin, so the payments module must be loaded
        // first.
        AXSSdk.getKoin().loadModules(listOf(Payments().getModule()))
        val handler = AXSSdk.getKoin().get<PayoutMethodDetailsHandler>()
        // The form as adding a bank payout uses it (no address section).
        val state = handler.createState(AXSRegionData.US, isForte = flowOf(true), addressEnabled = false)
        // The two account numbers differ only in the last digit, 123456789 against 123456780,
        // which should raise only AccountNumbersNotMatching.
        val filled = BankAccountInput(
            firstName = "Jo", lastName = "Doe", accountNumber = "123456789",
            confirmAccountNumber = "123456780", routingNumber = "021000021",
        )

        // validationErrors and isValid are flows on the state createState returned; first() reads
        // one value from each after the event.
        handler.handleEvent(Event.ChangeBankAccountInput(filled))
        assertEquals(listOf(ValidationError.AccountNumbersNotMatching), state.validationErrors.first())
        assertFalse(state.isValid.first())

        // The same input with matching numbers must give no errors and a valid form.
        handler.handleEvent(Event.ChangeBankAccountInput(filled.copy(confirmAccountNumber = "123456789")))
        assertEquals(emptyList<ValidationError>(), state.validationErrors.first())
        assertTrue(state.isValid.first())

        // A field left empty keeps the form from being valid without reporting an error.
        handler.handleEvent(Event.ChangeBankAccountInput(filled.copy(confirmAccountNumber = "123456789", routingNumber = "")))
        assertEquals(emptyList<ValidationError>(), state.validationErrors.first())
        assertFalse(state.isValid.first())
    }

    @Test
    fun transferringPartOfTheBalanceGoesThroughTheReviewStepAndLowersTheBalance() {
        val koin = AXSSdk.getKoin()
        koin.loadModules(listOf(Payments().getModule()))
        // A signed-in member with a payout account and a bank account added to it.
        val member = SdkStandIn.signInPayoutMember()
        // Resolved from the loaded module, so it is the same manager the transfer view model gets
        // from Koin.
        val payouts = koin.get<PayoutsManager>()
        SdkStandIn.addBankPayout(member)
        // getOrThrow fails the test here if the balance cannot be loaded after the bank payout was
        // added.
        runBlocking { payouts.reloadAccountBalance(member).execute().getOrThrow() }

        // Region then member id, passed in that order as Koin parameters.
        val transfer = koin.get<TransferBalanceViewModel> { parametersOf(AXSRegionData.US, member.memberId) }
        // Waits for a selected payout method; it must be the bank account added above.
        assertTrue(await(transfer.state.selectedPayoutMethod) { it != null } is AXSPayoutMethod.BankAccount)
        // A remaining balance of 100 after moving 25.5 means a starting balance of 125.5, so 200
        // is above it and AmountExceedsBalance is the only error.
        transfer.setEvent(TransferBalanceContract.Event.ChangeAmount(200f))
        assertEquals(listOf(TransferBalanceContract.ValidationError.AmountExceedsBalance), await(transfer.state.validationErrors) { it.isNotEmpty() })
        // 25.5 is within the balance, so the errors clear and isValid turns true.
        transfer.setEvent(TransferBalanceContract.Event.ChangeAmount(25.5f))
        assertEquals(true, await(transfer.state.isValid) { it })

        // Sent only after isValid was seen true; the await then waits for the mode to reach
        // Review.
        transfer.setEvent(TransferBalanceContract.Event.NextStep)
        assertEquals(TransferBalanceContract.Step.Review, await(transfer.state.currentMode) { it == TransferBalanceContract.Step.Review })
        // The review step shows what will remain: 125.5 − 25.5 = 100.
        assertEquals(100f, await(transfer.state.remainingBalance) { true })
        transfer.setEvent(TransferBalanceContract.Event.TransferBalance)
        // Close is the effect that ends the flow once TransferBalance has been sent.
        assertEquals(TransferBalanceContract.Effect.Close, await(transfer.effect) { true })
        // The balance is reloaded from the server, so 100 here shows the transfer changed the
        // stored balance, not just the view model's figure.
        assertEquals(100f, runBlocking { payouts.reloadAccountBalance(member).execute().getOrThrow() })
    }

    @Test
    fun theSalesBalanceListOpenedThroughThePluginsNavigationShowsThePayoutMethodAndTheBalance() {
        val koin = AXSSdk.getKoin()
        koin.loadModules(listOf(Payments().getModule()))
        // Member 42 signs in through the web log-in; the profile names its payout account.
        SdkStandIn.addBankPayout(SdkStandIn.logIn(context, "fan@example.com", "rockets123"))

        // As the sales balance activity hosts it: the payments plugin's graph, opened at the
        // payout methods in sales balance mode.
        val activity = hostGraph(AXSPaymentsUI.PayoutMethods(fromResale = true)) { AXSPayments().ui(it) }
        // Title, country, the bank account ending 6789, the balance as formatted, and the sales
        // balance label with its action.
        val expected = listOf("Payout methods", "United States", "Checking ending in 6789", "$ 125.50", "Sales balance", "Transfer")
        // The first lambda describes what is on screen for waitFor; the condition passes once
        // every expected string is present, in any order and among any others.
        waitFor({ activity.texts().toString() }) { activity.texts().containsAll(expected) }
    }

    @Test
    fun aBankAccountAddedThroughTheFormIsListedAmongTheMembersPayoutMethods() {
        val koin = AXSSdk.getKoin()
        koin.loadModules(listOf(Payments().getModule()))
        // logIn returns the signed-in member; its memberId feeds the view model below.
        val member = SdkStandIn.logIn(context, "fan@example.com", "rockets123")

        // As the route opens it: member id, then region. A US member's bank account goes to the
        // bank account form (no Hyperwallet fields), offered first.
        val add = koin.get<AddPayoutMethodViewModel> { parametersOf(member.memberId, AXSRegionData.US) }
        // The first offered option must be the bank account.
        assertEquals(AXSHyperwalletAccount.Type.BankAccount, await(add.state.selectedPayoutOption) { it != null }?.type)
        // Waits for the Forte form and casts to it to reach its input; a null or a different form
        // kind makes the cast throw and fails the test.
        val form = await(add.state.payoutState.input) { it is PayoutMethodDetailsContract.Input.Forte } as PayoutMethodDetailsContract.Input.Forte
        // A predicate of true takes the current readiness, which must be false for the empty form.
        assertEquals(false, await(add.state.isReady) { true })

        val us = koin.get<GeoManager>().default
        // Starts from the form's own input so unset fields keep their defaults; the account
        // numbers match and the address section is filled as well.
        val filled = form.input.copy(
            firstName = "Jo", lastName = "Doe", accountNumber = "123456789", confirmAccountNumber = "123456789", routingNumber = "021000021",
            addressInput = form.input.addressInput.copy(address1 = "1 Main St", city = "Houston", country = us, state = us.states.firstOrNull(), zip = "77002"),
        )
        // The bank input is wrapped in the add contract's ChangePayoutMethod, the same double
        // wrapping the payment method forms use.
        add.setEvent(AddPayoutMethodContract.Event.ChangePayoutMethod(PayoutMethodDetailsContract.Event.ChangeBankAccountInput(filled)))
        assertEquals(true, await(add.state.isReady) { it })
        // NextStep on the ready form saves it; the await skips any other effect until Close
        // arrives.
        add.setEvent(AddPayoutMethodContract.Event.NextStep)
        assertEquals(AddPayoutMethodContract.Effect.Close, await(add.effect) { it == AddPayoutMethodContract.Effect.Close })

        // Reloads from the server rather than trusting view model state.
        val listed = runBlocking { koin.get<PayoutsManager>().reloadPayoutMethods(member).execute().getOrThrow() }
        // The safe cast with mapNotNull keeps only bank accounts; 6789 are the last four digits of
        // the entered 123456789.
        assertEquals(listOf("6789"), listed.mapNotNull { (it as? AXSPayoutMethod.BankAccount)?.account?.lastDigits })
    }

    @Test
    fun aMemberWithNoHyperwalletAccountSeesTheBankAccountAdded() {
        val koin = AXSSdk.getKoin()
        koin.loadModules(listOf(Payments().getModule()))
        // copy clears hyperWalletCreated on the returned member only, and the bank payout is added
        // for that copy.
        val member = SdkStandIn.signInPayoutMember().copy(hyperWalletCreated = null)
        SdkStandIn.addBankPayout(member)

        val listed = runBlocking { koin.get<PayoutsManager>().reloadPayoutMethods(member).execute().getOrThrow() }
        // The bank account still lists for a member whose hyperWalletCreated is null.
        assertEquals(listOf("6789"), listed.mapNotNull { (it as? AXSPayoutMethod.BankAccount)?.account?.lastDigits })
    }
}
