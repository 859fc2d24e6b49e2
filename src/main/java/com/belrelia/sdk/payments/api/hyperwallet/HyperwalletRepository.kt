/*
 * Wraps each Hyperwallet API call in an AXSCall and maps its response with a fresh converter
 * instance. The calls follow a setup order. Authentication yields the host and program token, then
 * the payout types and their fields are fetched, the entered fields are cached under a token, and
 * that token creates the account. Listing and updating work on accounts already made. The
 * repository keeps no state, so the caller carries the auth data and tokens from one step to the
 * next.
 */
package com.belrelia.sdk.payments.api.hyperwallet

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.payments.api.hyperwallet.models.AXSHyperwalletError
import com.belrelia.sdk.payments.api.hyperwallet.models.CreateHyperwalletAccountError
import com.belrelia.sdk.payments.api.hyperwallet.models.PayoutMethodField
import com.belrelia.sdk.payments.api.hyperwallet.models.SupportedHyperwalletPayoutType
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSHyperwalletAuthData
import com.belrelia.sdk.payments.models.AXSHyperwalletUser
import com.belrelia.sdk.shared.models.AXSRegionData
import org.koin.core.annotation.Factory

/**
 * Runs the Hyperwallet payout calls: authentication, the member's Hyperwallet user, the payout
 * types and their fields, and the payout accounts (cached fields, create, list, update). Each
 * response is reduced to the value callers use.
 */
@Factory
internal class HyperwalletRepository(
    private val api: HyperwalletApi,
) {
    fun authenticateHyperwallet(region: AXSRegionData): AXSCall<AXSHyperwalletAuthData, AXSAuthorizationApiError> =
        AXSCall { api.authenticateHyperwallet(region) }

    /**
     * Yields the new user's token, and failures are typed as CreateHyperwalletAccountError.
     */
    fun createHyperwalletUser(region: AXSRegionData, user: AXSHyperwalletUser): AXSCall<String, CreateHyperwalletAccountError> =
        AXSCall { api.createHyperwalletUser(region, user) }.map(CreateHyperwalletUserToken()::invoke)

    fun getSupportedHyperwalletPayoutTypes(authData: AXSHyperwalletAuthData): AXSCall<List<SupportedHyperwalletPayoutType>, AXSApiError> =
        AXSCall { api.getSupportedHyperwalletPayoutTypes(authData) }.map(GetSupportedHyperwalletPayoutTypes()::invoke)

    /**
     * Takes a bare token string rather than the whole auth data, unlike the payout types call.
     */
    fun getFieldsForHyperwalletPayoutType(
        authToken: String,
        payoutType: SupportedHyperwalletPayoutType,
    ): AXSCall<List<PayoutMethodField>, AXSApiError> =
        AXSCall { api.getFieldsForHyperwalletPayoutType(authToken, payoutType) }.map(GetFieldsForHyperwalletPayoutType()::invoke)

    /**
     * fields maps each field name to the value the member entered. The resulting token is the one
     * createHyperwalletAccount takes.
     */
    fun cacheHyperwalletAccount(
        payoutType: AXSHyperwalletAccount.Type,
        fields: Map<String, String>,
        user: AXSFlashUser,
        authData: AXSHyperwalletAuthData,
    ): AXSCall<String, AXSApiError> =
        AXSCall { api.cacheHyperwalletAccount(payoutType, fields, user, authData) }.map(CacheHyperwalletAccountToken()::invoke)

    /** A PayPal account is created with the member's name and email, the other types by token alone. */
    fun createHyperwalletAccount(
        payoutType: AXSHyperwalletAccount.Type,
        user: AXSFlashUser,
        token: String,
    ): AXSCall<String, AXSHyperwalletError> =
        AXSCall {
            // PayPal goes to its own endpoint, and every other type uses the generic one. Errors
            // come as AXSHyperwalletError, so callers can tell duplicate accounts and the account
            // limit apart.
            if (payoutType == AXSHyperwalletAccount.Type.PayPal) api.createHyperwalletPaypalAccount(user, token)
            else api.createHyperwalletAccount(user, token)
        }.map(CreateHyperwalletAccountToken()::invoke)

    fun getHyperwalletAccounts(
        user: AXSFlashUser,
        type: AXSHyperwalletAccount.Type,
    ): AXSCall<List<AXSHyperwalletAccount>, AXSAuthorizationApiError> =
        AXSCall { api.getHyperwalletAccounts(user, type) }.map(GetHyperwalletAccounts()::invoke)

    /**
     * The API takes the user first, so the argument order differs from this method's.
     */
    fun updateHyperwalletAccount(
        fields: Map<String, String>,
        account: AXSHyperwalletAccount,
        user: AXSFlashUser,
    ): AXSCall<AXSHyperwalletAccount, AXSAuthorizationApiError> =
        AXSCall { api.updateHyperwalletAccount(user, account, fields) }.map(UpdateHyperwalletAccount()::invoke)

    /**
     * Fetches the payment provider's client tokens for the given context id.
     */
    fun getBrainTreeTokens(contextId: String): AXSCall<List<String>, AXSAuthorizationApiError> =
        AXSCall { api.getPaymentProviderToken(contextId) }.map(GetBrainTreeTokens()::invoke)
}
