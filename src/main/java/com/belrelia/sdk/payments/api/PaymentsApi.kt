/*
 * Builds authorized AXSRequest objects for the accounts service without sending them. The requests
 * cover member balance, secondary bank accounts and fund transfers, and saved credit cards. Every
 * method follows one order: create the request through requestCommonSettingsManager with a URL
 * from the "UnifiedAccounts" host resolver, call addRequiredParameters and build, then pass the
 * built request to apiAuthenticator.addAuthorization. Balance and bank-account calls append the
 * region through addRegion after build. changeCreditCard puts it in its initial parameter map, and
 * getCreditCards and deleteCreditCard send no region. Card add and update differ only in HTTP
 * method and payload, sharing changeCreditCard.
 */
package com.belrelia.sdk.payments.api

import com.belrelia.sdk.api.AXSAccountsApiError
import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.payments.models.AXSAddBankAccountAttributes
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.models.AXSCreditCardInfo
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.shared.models.AXSRegionData

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * Koin creates a new instance for each injection; the Named qualifiers pick which HostResolver and
 * JsonParser bindings are injected.
 */
@Factory
internal class PaymentsApi(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    private val apiAuthenticator: ApiAuthenticator,
    @Named("UnifiedAccounts")
    private val accountsHostResolver: HostResolver,
    @Named("Payments")
    private val parser: JsonParser
) {

    private companion object {
        /**
         * Shared by addRegion and changeCreditCard, so both paths write the region under the same
         * key.
         */
        private const val QUERY_REGION_ID = "regionId"

        /**
         * Passed to every buildUrl call in this class, so all endpoints share one API version.
         */
        private const val API_ACCOUNTS_VERSION: String = "v1"
    }

    /**
     * Runs on an already built request and writes into its query map, so an existing regionId
     * entry is replaced; apply returns the same request, which lets it chain after build().
     */
    private fun <Data, Error> AXSRequest<Data, Error>.addRegion(region: AXSRegionData) = apply {
        query[QUERY_REGION_ID] = region.regionId
    }

    /**
     * Delegates to the region overload using the user's own region.
     */
    private fun <Data, Error> AXSRequest<Data, Error>.addRegion(flashUser: AXSFlashUser) = addRegion(flashUser.region)

    // region Balance
    suspend fun getAccountBalance(flashUser: AXSFlashUser): AXSRequest<GetBalanceResponse, AXSUserBankAccountApiError> {
        // The memberId is sent as a string parameter; errors parse to AXSUserBankAccountApiError,
        // unlike getBankAccounts.
        val request = requestCommonSettingsManager.create<GetBalanceResponse, AXSUserBankAccountApiError> {
            AXSRequest(
                accountsHostResolver.buildUrl("member/balance", API_ACCOUNTS_VERSION),
                AXSRequest.Method.GET,
                hashMapOf("memberId" to flashUser.memberId.toString()),
                responseParser = { input -> parser.parseJson(input, GetBalanceResponse::class) },
                errorParser = { input, code -> parser.parseError(input, code, AXSUserBankAccountApiError::class) }
            )
        }.addRequiredParameters().build().addRegion(flashUser)

        // Authorization is added last, after region and required parameters are in place.
        apiAuthenticator.addAuthorization(request)

        return request
    }
    // endregion

    // region Bank accounts
    suspend fun getBankAccounts(region: AXSRegionData): AXSRequest<GetBankAccountsResponse, AXSAuthorizationApiError> {
        // Takes only a region, with no member id, and maps errors to AXSAuthorizationApiError.
        val request = requestCommonSettingsManager.create<GetBankAccountsResponse, AXSAuthorizationApiError> {
            AXSRequest(
                accountsHostResolver.buildUrl("bank-accounts/secondary", API_ACCOUNTS_VERSION),
                AXSRequest.Method.GET,
                responseParser = { input -> parser.parseJson(input, GetBankAccountsResponse::class) },
                errorParser = { input, code -> parser.parseError(input, code, AXSAuthorizationApiError::class) }
            )
        }.addRequiredParameters().build().addRegion(region)

        apiAuthenticator.addAuthorization(request)

        return request
    }

    suspend fun addBankAccount(
        flashUser: AXSFlashUser,
        bankAccount: AXSAddBankAccountAttributes
    ): AXSRequest<AXSBankAccount, AXSUserBankAccountApiError> {
        // Maps the attributes one to one, except accountType, which is sent as its numeric code in
        // string form, and country, which is sent as its code.
        val payload = AddBankAccountPayload(
            firstName = bankAccount.firstName,
            lastName = bankAccount.lastName,
            accountNumber = bankAccount.accountNumber,
            accountType = bankAccount.accountType.code.toString(),
            address1 = bankAccount.address1,
            address2 = bankAccount.address2,
            city = bankAccount.city,
            state = bankAccount.state,
            zipCode = bankAccount.zipCode,
            routingNumber = bankAccount.routingNumber,
            country = bankAccount.country.code
        )
        // Uses PUT on the same path that getBankAccounts reads with GET.
        val request = requestCommonSettingsManager.create<AXSBankAccount, AXSUserBankAccountApiError> {
            AXSRequest(
                accountsHostResolver.buildUrl("bank-accounts/secondary", API_ACCOUNTS_VERSION),
                AXSRequest.Method.PUT,
                body = parser.toJson(payload),
                responseParser = { input -> parser.parseJson(input, AXSBankAccount::class) },
                errorParser = { input, code -> parser.parseError(input, code, AXSUserBankAccountApiError::class) }
            )
        }.addRequiredParameters().build().addRegion(flashUser)

        apiAuthenticator.addAuthorization(request)

        return request
    }

    suspend fun deleteBankAccount(
        flashUser: AXSFlashUser,
        account: AXSBankAccount
    ): AXSRequest<Unit, AXSUserBankAccountApiError> {
        // The settlementMethodId goes into the URL path; the response parser ignores the body and
        // yields Unit, so a successful reply carries no data back.
        val request = requestCommonSettingsManager.create<Unit, AXSUserBankAccountApiError> {
            AXSRequest(
                accountsHostResolver.buildUrl("bank-accounts/secondary/${account.settlementMethodId}", API_ACCOUNTS_VERSION),
                AXSRequest.Method.DELETE,
                responseParser = { Unit },
                errorParser = { input, code -> parser.parseError(input, code, AXSUserBankAccountApiError::class) }
            )
        }.addRequiredParameters().build().addRegion(flashUser)

        apiAuthenticator.addAuthorization(request)

        return request
    }

    suspend fun transferFundsToBankAccount(
        flashUser: AXSFlashUser,
        payout: AXSPayoutMethod,
        amount: Double,
        specialInstructions: String?,
        otpCookie: String?
    ): AXSRequest<Unit, AXSUserBankAccountApiError> {
        // Packs member id, payout method id, amount and the optional instructions into the JSON
        // body.
        val payload = TransferFundsPayload(flashUser.memberId, payout.id, amount, specialInstructions)
        val request = requestCommonSettingsManager.create<Unit, AXSUserBankAccountApiError> {
            // The OTP token travels as a parameter and is also handed to protectWithOtp below;
            // when otpCookie is null the map still holds the key with a null value.
            AXSRequest(
                accountsHostResolver.buildUrl("bank-accounts/secondary/TransferFunds", API_ACCOUNTS_VERSION),
                AXSRequest.Method.POST,
                hashMapOf("otp_success_token" to otpCookie),
                body = parser.toJson(payload),
                responseParser = { Unit },
                errorParser = { input, code -> parser.parseError(input, code, AXSUserBankAccountApiError::class) }
            )
        }.addRequiredParameters().build().addRegion(flashUser)

        apiAuthenticator.addAuthorization(request)
        // Runs after addAuthorization, so the OTP protection is applied to a request that already
        // carries its authorization.
        apiAuthenticator.protectWithOtp(request, otpCookie)

        return request
    }
    // endregion

    // region Credit card
    suspend fun getCreditCards(email: String): AXSRequest<GetCreditCardsResponse, AXSAccountsApiError> {
        // Cards are looked up by customer email and carry no region, unlike the bank-account
        // calls.
        val request = requestCommonSettingsManager.create<GetCreditCardsResponse, AXSAccountsApiError> {
            AXSRequest(
                accountsHostResolver.buildUrl("Customers/credit-cards", API_ACCOUNTS_VERSION),
                AXSRequest.Method.GET,
                hashMapOf("customerEmail" to email),
                responseParser = { input -> parser.parseJson(input, GetCreditCardsResponse::class) },
                errorParser = { input, code -> parser.parseError(input, code, AXSAccountsApiError::class) }
            )
        }.addRequiredParameters().build()

        apiAuthenticator.addAuthorization(request)

        return request
    }

    suspend fun deleteCreditCard(card: AXSBankCard): AXSRequest<Unit, AXSAccountsApiError> {
        val request = requestCommonSettingsManager.create<Unit, AXSAccountsApiError> {
            // The card id appears both in the path and as CreditCardId; a null contextId is sent
            // as an empty string here, whereas updateCreditCard substitutes "0".
            AXSRequest(
                accountsHostResolver.buildUrl("Customers/credit-cards/${card.id}", API_ACCOUNTS_VERSION),
                AXSRequest.Method.DELETE,
                hashMapOf(
                    "CreditCardId" to card.id,
                    "contextId" to card.contextId.orEmpty()
                ),
                responseParser = { Unit },
                errorParser = { input, code -> parser.parseError(input, code, AXSAccountsApiError::class) }
            )
        }.addRequiredParameters().build()

        apiAuthenticator.addAuthorization(request)

        return request
    }

    suspend fun addCreditCard(
        region: AXSRegionData,
        cardInfo: AXSCreditCardInfo,
        contextId: String,
        nonce: String
    ): AXSRequest<AddCreditCardResponse, AXSAccountsApiError> {
        val method = AXSRequest.Method.POST
        // Locale.US keeps the digits ASCII; month 3 becomes "03", giving an expiration string of
        // "03/" followed by the year as given.
        val expirationMonth = String.format(Locale.US, "%02d", cardInfo.expirationMonth)
        val paymentPayload = CreditCardPayload(
            creditCardNumber = cardInfo.creditCardNumber,
            expirationDate = "$expirationMonth/${cardInfo.expirationYear}",
            nameOnCard = cardInfo.nameOnCard,
            type = cardInfo.typeId,
            billingInfo = CreditCardPayload.Address(
                address1 = cardInfo.billingAddress1,
                address2 = cardInfo.billingAddress2,
                city = cardInfo.city,
                state = cardInfo.state?.value.orEmpty(),
                zipCode = cardInfo.zipCode,
                country = cardInfo.country.value
            ),
            token = nonce
        )

        // Adding uses POST; the contextId is passed through unchanged.
        return changeCreditCard(region, contextId, paymentPayload, method)
    }

    suspend fun updateCreditCard(
        card: AXSBankCard,
        region: AXSRegionData,
        cardInfo: AXSCreditCardInfo,
        nonce: String
    ): AXSRequest<AddCreditCardResponse, AXSAccountsApiError> {
        // A card without a context id falls back to "0" for the update request.
        val contextId = card.contextId ?: "0"
        val method = AXSRequest.Method.PATCH
        // Unlike the add payload, this one includes the existing card id and sends the expiration
        // as a timestamp rather than "MM/year".
        val data = CreditCardPayload(
            id = card.id,
            creditCardNumber = cardInfo.creditCardNumber,
            // Last millisecond of the expiration month, in UTC
            expirationDate = with(Calendar.getInstance()) {
                // Calendar.MONTH is zero-based, so setting it to the one-based expiration month
                // lands on the following month. For example, month 2 selects March; day 1 at
                // 23:59:59.999, minus one day below, gives the last day of February, 28 or 29 by
                // leap year. Month 12 rolls over, through the lenient default calendar, to January
                // of the next year, and the subtraction then gives 31 December.
                timeZone = TimeZone.getTimeZone("UTC")

                set(Calendar.YEAR, cardInfo.expirationYear)
                set(Calendar.MONTH, cardInfo.expirationMonth)
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 999)

                // Stepping back one day normalizes the fields into the last day of the expiration
                // month; the result is epoch milliseconds wrapped as "/Date(millis)/".
                add(Calendar.DAY_OF_MONTH, -1)

                "/Date($timeInMillis)/"
            },
            nameOnCard = cardInfo.nameOnCard,
            type = cardInfo.typeId,
            billingInfo = CreditCardPayload.Address(
                address1 = cardInfo.billingAddress1,
                address2 = cardInfo.billingAddress2,
                city = cardInfo.city,
                state = cardInfo.state?.value.orEmpty(),
                zipCode = cardInfo.zipCode,
                country = cardInfo.country.value
            ),
            token = nonce
        )

        // Updating uses PATCH on the same path as add; the card is identified by the id inside the
        // body.
        return changeCreditCard(region, contextId, data, method)
    }

    /**
     * The payload is typed Any because add and update pass the same CreditCardPayload type built
     * with different fields; it is serialized as is. The region and contextId go into the initial
     * parameter map instead of using addRegion.
     */
    private suspend fun changeCreditCard(
        region: AXSRegionData,
        contextId: String,
        payload: Any,
        method: AXSRequest.Method
    ): AXSRequest<AddCreditCardResponse, AXSAccountsApiError> {
        val request = requestCommonSettingsManager.create<AddCreditCardResponse, AXSAccountsApiError> {
            AXSRequest(
                accountsHostResolver.buildUrl("Customers/credit-cards", API_ACCOUNTS_VERSION),
                method,
                hashMapOf(
                    QUERY_REGION_ID to region.regionId,
                    "contextId" to contextId
                ),
                body = parser.toJson(payload),
                responseParser = { input -> parser.parseJson(input, AddCreditCardResponse::class) },
                errorParser = { input, code -> parser.parseError(input, code, AXSAccountsApiError::class) }
            )
        }.addRequiredParameters().build()

        // As in the other methods, authorization is added after build; the request is then
        // returned to the caller unsent.
        apiAuthenticator.addAuthorization(request)

        return request
    }
    // endregion
}
