/*
 * A thin layer over PaymentsApi: each method wraps one API call in an AXSCall and, where the
 * response is not already the model, maps it with a shared converter. The error type shows which
 * service answers. Card calls fail with AXSAccountsApiError; balance, transfer and bank account
 * changes fail with AXSUserBankAccountApiError; listing bank accounts fails with
 * AXSAuthorizationApiError. No state is kept, so the calls can be made in any order.
 */
package com.belrelia.sdk.payments.api

import com.belrelia.sdk.api.AXSAccountsApiError
import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.payments.models.AXSAddBankAccountAttributes
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.models.AXSCreditCardInfo
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.shared.models.AXSRegionData
import org.koin.core.annotation.Factory

/**
 * Runs the payments API calls: the stored credit cards, the member's bank accounts (payout
 * methods), the sales balance and its transfer. Each response is reduced to the model callers
 * use.
 */
@Factory
internal class PaymentsRepository(
    private val api: PaymentsApi,
) {
    /**
     * The cards are looked up by the member's email.
     */
    fun getCreditCards(email: String): AXSCall<List<AXSBankCard>, AXSAccountsApiError> =
        AXSCall { api.getCreditCards(email) }.map(getCreditCardsResponseToCards)

    fun addCreditCard(
        region: AXSRegionData,
        cardInfo: AXSCreditCardInfo,
        contextId: String,
        nonce: String,
    ): AXSCall<AXSBankCard, AXSAccountsApiError> =
        AXSCall { api.addCreditCard(region, cardInfo, contextId, nonce) }.map(addCreditCardResponseToCard)

    /**
     * A card is updated without a new nonce when none is given.
     */
    suspend fun updateCreditCard(
        card: AXSBankCard,
        region: AXSRegionData,
        cardInfo: AXSCreditCardInfo,
        nonce: String?,
    ): AXSCall<AXSBankCard, AXSAccountsApiError> =
        AXSCall { api.updateCreditCard(card, region, cardInfo, nonce.orEmpty()) }.map(updateCreditCardResponseToCard)

    /**
     * Deleting yields Unit, and nothing of the response is read.
     */
    fun deleteCreditCard(card: AXSBankCard): AXSCall<Unit, AXSAccountsApiError> =
        AXSCall { api.deleteCreditCard(card) }

    fun getAccountBalance(user: AXSFlashUser): AXSCall<Float, AXSUserBankAccountApiError> =
        AXSCall { api.getAccountBalance(user) }.map(getBalanceResponseToAmount)

    /**
     * specialInstructions and otpCookie are optional and are handed to the API as given. Success
     * yields Unit.
     */
    fun transferAccountBalance(
        user: AXSFlashUser,
        payout: AXSPayoutMethod,
        amount: Double,
        specialInstructions: String?,
        otpCookie: String?,
    ): AXSCall<Unit, AXSUserBankAccountApiError> =
        AXSCall { api.transferFundsToBankAccount(user, payout, amount, specialInstructions, otpCookie) }

    /**
     * Bank accounts are listed by region only, unlike add and delete, which need the member.
     */
    fun getBankAccounts(region: AXSRegionData): AXSCall<List<AXSBankAccount>, AXSAuthorizationApiError> =
        AXSCall { api.getBankAccounts(region) }.map(getBankAccountsResponseToAccounts)

    fun addBankAccount(
        user: AXSFlashUser,
        account: AXSAddBankAccountAttributes,
    ): AXSCall<AXSBankAccount, AXSUserBankAccountApiError> =
        AXSCall { api.addBankAccount(user, account) }

    fun deleteBankAccount(user: AXSFlashUser, account: AXSBankAccount): AXSCall<Unit, AXSUserBankAccountApiError> =
        AXSCall { api.deleteBankAccount(user, account) }
}
