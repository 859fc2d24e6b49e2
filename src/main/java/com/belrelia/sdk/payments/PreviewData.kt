/*
 * Holds fixed payment models that the preview providers and preview composables share: one credit
 * card, three Hyperwallet payout methods and a card-form state. Because this is an object, all its
 * properties are built together the first time any of them is read. Every preview then gets those
 * same instances, so changing one value changes every preview that uses it.
 */
package com.belrelia.sdk.payments

import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract
import com.belrelia.sdk.payments.ui.shared.CardInputState
import com.belrelia.sdk.payments.ui.shared.address.AddressInputState
import kotlinx.coroutines.flow.flowOf
import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.shared.models.AXSAddress
import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.shared.models.AXSState
import com.belrelia.sdk.shared.models.AXSTime

internal object PreviewData {
    /**
     * A MasterCard credit card, with isDebit set to false, and a full US billing address; its
     * country is built with an empty list as the fourth argument.
     */
    val creditCard = AXSBankCard(
        id = "",
        lastDigits = "5476",
        expirationMonth = 1,
        expirationYear = 2027,
        type = AXSBankCard.Type.MasterCard,
        nameOnCard = "John Doe",
        isDebit = false,
        address = AXSAddress(
            line1 = "Line str",
            line2 = "Line2 str",
            state = AXSState("NY", "New York"),
            country = AXSCountry("US", "US", "United States", listOf()),
            city = "Albany",
            postalCode = "30001",
            name = "John Doe"
        )
    )
    /**
     * A PayPal payout set up through the Paypal constructor, with the email as its third argument
     * after two empty strings.
     */
    val paypalPayout = AXSPayoutMethod.HyperwalletAccount(
        account = AXSHyperwalletAccount.Paypal(
            "",
            "",
            "paypal@mail.com"
        )
    )
    /**
     * A checking bank account payout; its positional arguments must follow the order of the
     * BankAccount constructor.
     */
    val bankPayout = AXSPayoutMethod.HyperwalletAccount(
        account = AXSHyperwalletAccount.BankAccount(
            "",
            "",
            "5930",
            AXSBankAccount.Type.Checking,
            "Barclays",
            "John",
            "Doe"
        )
    )
    /**
     * A MasterCard bank card payout whose time value comes from AXSTime's no-argument constructor.
     */
    val bankCardPayout = AXSPayoutMethod.HyperwalletAccount(
        account = AXSHyperwalletAccount.BankCard(
            "",
            "",
            "1234567398398373",
            AXSBankCard.Type.MasterCard,
            AXSTime()
        )
    )

    /** The card form with a complete, valid card, ready to be saved. */
    val paymentDetailsState = PaymentMethodDetailsContract.State(
        ready = flowOf(true),
        availableCountries = emptyList(),
        cardInputState = flowOf(CardInputState()),
        cardType = flowOf(AXSBankCard.Type.Visa),
        addressInputState = flowOf(AddressInputState()),
        saveState = flowOf(false),
        errors = flowOf(emptyList()),
        supportedCardTypes = listOf(AXSBankCard.Type.Visa),
    )
}
