/*
 * Builds, but does not send, AXSRequest objects for the Hyperwallet user, account, payout-type and
 * token endpoints across three hosts, with one shared Hyperwallet JsonParser for bodies and
 * responses. Most methods go through requestCommonSettingsManager.create, optionally
 * addRequiredParameters, then build, then addRegion to set the regionId query, and finally
 * apiAuthenticator.addAuthorization on the finished request. The Paylution graph and json-caches
 * requests stop after build, so they get no region and no authorization from this class.
 * authenticateHyperwallet parses its response into AXSHyperwalletAuthData, the type whose token
 * and host the payout-type and cache requests take as input.
 */
package com.belrelia.sdk.payments.api.hyperwallet

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.parseError
import com.belrelia.sdk.api.parseJson
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.network.AXSRequest.Method.GET
import com.belrelia.sdk.network.AXSRequest.Method.POST
import com.belrelia.sdk.network.AXSRequest.Method.PUT
import com.belrelia.sdk.payments.api.hyperwallet.models.AXSHyperwalletError
import com.belrelia.sdk.payments.api.hyperwallet.models.AuthenticateHyperwalletPayload
import com.belrelia.sdk.payments.api.hyperwallet.models.CacheHyperwalletAccountResponse
import com.belrelia.sdk.payments.api.hyperwallet.models.CreateHyperwalletAccountError
import com.belrelia.sdk.payments.api.hyperwallet.models.CreateHyperwalletAccountPayload
import com.belrelia.sdk.payments.api.hyperwallet.models.CreateHyperwalletAccountResponse
import com.belrelia.sdk.payments.api.hyperwallet.models.CreateHyperwalletPaypalAccountPayload
import com.belrelia.sdk.payments.api.hyperwallet.models.CreateHyperwalletUserPayload
import com.belrelia.sdk.payments.api.hyperwallet.models.CreateHyperwalletUserResponse
import com.belrelia.sdk.payments.api.hyperwallet.models.GetHyperwalletAccountsResponse
import com.belrelia.sdk.payments.api.hyperwallet.models.GetPaymentTokenResponse
import com.belrelia.sdk.payments.api.hyperwallet.models.GetSupportedHyperwalletPayoutTypesResponse
import com.belrelia.sdk.payments.api.hyperwallet.models.HyperwalletAccountResponse
import com.belrelia.sdk.payments.api.hyperwallet.models.PayoutMethodFieldsResponse
import com.belrelia.sdk.payments.api.hyperwallet.models.SupportedHyperwalletPayoutType
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSHyperwalletAuthData
import com.belrelia.sdk.payments.models.AXSHyperwalletUser
import com.belrelia.sdk.shared.models.AXSRegionData
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * Koin creates a new instance for each injection. The three named HostResolvers pick the base
 * host: hostResolver for users, accounts and payment methods, paylutionHostResolver for the graph
 * endpoint, and dotcomHostResolver for authentication.
 */
@Factory
internal class HyperwalletApi(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    private val apiAuthenticator: ApiAuthenticator,
    @Named("UnifiedAccounts") private val hostResolver: HostResolver,
    @Named("Paylution") private val paylutionHostResolver: HostResolver,
    @Named("Dotcom") private val dotcomHostResolver: HostResolver,
    private val queryProvider: HyperwalletQueryProvider,
    private val profileManager: ProfileManager,
    @Named("Hyperwallet") private val parser: JsonParser
) {

    /**
     * Posts the user's profile to users/hyperwallet-users with regionId in the query. The regionId
     * is set both in the initial map and again by addRegion after build, with the same value, so
     * the later write wins harmlessly.
     */
    suspend fun createHyperwalletUser(
        region: AXSRegionData,
        user: AXSHyperwalletUser
    ): AXSRequest<CreateHyperwalletUserResponse, CreateHyperwalletAccountError> =
        requestCommonSettingsManager.create<CreateHyperwalletUserResponse, CreateHyperwalletAccountError> {
            AXSRequest(
                info = hostResolver.buildUrl("users/hyperwallet-users", API_VERSION),
                method = POST,
                query = hashMapOf(QUERY_REGION_ID to region.regionId),
                bodyRaw = parser.toJson(with(user) {
                    CreateHyperwalletUserPayload(
                        firstName,
                        lastName,
                        dateOfBirth.format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }).orEmpty(),
                        address,
                        address2,
                        city,
                        country,
                        stateProvince,
                        postalCode,
                        language
                    )
                }),
                parse = { parser.parseJson(it) },
                parseError = { response, code ->
                    parser.parseError(response, code)
                }
            )
        }.addRequiredParameters()
            .build()
            .addRegion(region)
            .also { apiAuthenticator.addAuthorization(it) }

    /**
     * Lists the member's accounts of one type with a GET. memberId is turned into text by the
     * template, AccountType carries the type code, and regionId comes from the flash user's region
     * after build.
     */
    suspend fun getHyperwalletAccounts(
        flashUser: AXSFlashUser,
        type: AXSHyperwalletAccount.Type
    ): AXSRequest<GetHyperwalletAccountsResponse, AXSAuthorizationApiError> =
        requestCommonSettingsManager.create<GetHyperwalletAccountsResponse, AXSAuthorizationApiError> {
            AXSRequest(
                info = hostResolver.buildUrl(ENDPOINT_HYPERWALLET_ACCOUNTS, API_VERSION),
                method = GET,
                query = hashMapOf(
                    "MemberId" to "${flashUser.memberId}",
                    "AccountType" to type.code
                ),
                parse = { parser.parseJson(it) },
                parseError = { response, code ->
                    parser.parseError(response, code)
                }
            )
        }.addRequiredParameters()
            .build()
            .addRegion(flashUser.region)
            .also { apiAuthenticator.addAuthorization(it) }

    /**
     * The only credential is the token placed inside the graph query body by queryProvider. No
     * required parameters, region or authorization header are added, and the path is built without
     * API_VERSION.
     */
    fun getSupportedHyperwalletPayoutTypes(
        authData: AXSHyperwalletAuthData
    ): AXSRequest<GetSupportedHyperwalletPayoutTypesResponse, AXSApiError> =
        requestCommonSettingsManager.create<GetSupportedHyperwalletPayoutTypesResponse, AXSApiError> {
            AXSRequest(
                info = paylutionHostResolver.buildUrl(ENDPOINT_PAYLUTION_GRAPH),
                method = POST,
                bodyRaw = queryProvider.getSupportedPayoutTypes(authData.token),
                parse = { parser.parseJson(it) },
                parseError = { response, code ->
                    parser.parseError(response, code)
                }
            )
        }.build()

    /**
     * Accept-Language uses the device's default locale language code at build time, so a French
     * locale sends "fr". The token is passed straight into the graph body, as in
     * getSupportedHyperwalletPayoutTypes.
     */
    fun getFieldsForHyperwalletPayoutType(
        token: String,
        payoutType: SupportedHyperwalletPayoutType
    ): AXSRequest<PayoutMethodFieldsResponse, AXSApiError> =
        requestCommonSettingsManager.create<PayoutMethodFieldsResponse, AXSApiError> {
            AXSRequest(
                info = paylutionHostResolver.buildUrl(ENDPOINT_PAYLUTION_GRAPH),
                method = POST,
                headers = hashMapOf("Accept-Language" to Locale.getDefault().language),
                bodyRaw = queryProvider.getFieldsForPayoutType(
                    token,
                    payoutType
                ),
                parse = { parser.parseJson(it) },
                parseError = { response, code ->
                    parser.parseError(response, code)
                }
            )
        }.build()

    /**
     * The URL comes from authData.host rather than a named resolver, and the program token goes in
     * the query. The body is the caller's attributes plus three fixed keys; Map plus lets the
     * right side win. So if attributes already holds "type", it is replaced by type.code, and the
     * country and currency always come from the flash user's region.
     */
    fun cacheHyperwalletAccount(
        type: AXSHyperwalletAccount.Type,
        attributes: Map<String, String>,
        flashUser: AXSFlashUser,
        authData: AXSHyperwalletAuthData
    ): AXSRequest<CacheHyperwalletAccountResponse, AXSApiError> =
        requestCommonSettingsManager.create<CacheHyperwalletAccountResponse, AXSApiError> {
            AXSRequest(
                info = HostResolver.createUrl(url = authData.host, path = "json-caches"),
                method = POST,
                query = hashMapOf("programToken" to authData.token),
                bodyRaw = parser.toJson(
                    attributes + mapOf(
                        "transferMethodCountry" to flashUser.region.countryCode,
                        "transferMethodCurrency" to flashUser.region.currencyCode,
                        "type" to type.code
                    )
                ),
                parse = { parser.parseJson(it) },
                parseError = { response, code ->
                    parser.parseError(response, code)
                }
            )
        }.build()

    /**
     * Registers a tokenized account by sending the token with the region's country code. Failures
     * parse into AXSHyperwalletError rather than the authorization error type.
     */
    suspend fun createHyperwalletAccount(
        flashUser: AXSFlashUser,
        token: String
    ): AXSRequest<CreateHyperwalletAccountResponse, AXSHyperwalletError> =
        requestCommonSettingsManager.create<CreateHyperwalletAccountResponse, AXSHyperwalletError> {
            AXSRequest(
                info = hostResolver.buildUrl(ENDPOINT_HYPERWALLET_ACCOUNTS, API_VERSION),
                method = POST,
                bodyRaw = parser.toJson(
                    CreateHyperwalletAccountPayload(
                        token,
                        flashUser.region.countryCode,
                    )
                ),
                parse = { parser.parseJson(it) },
                parseError = { response, code ->
                    parser.parseError(response, code)
                }
            )
        }.addRequiredParameters()
            .build()
            .addRegion(flashUser.region)
            .also { apiAuthenticator.addAuthorization(it) }

    /**
     * Uses the same accounts endpoint as createHyperwalletAccount. The payload instead carries the
     * region id together with the profile's full name and email. A missing name or profile becomes
     * an empty string rather than failing.
     */
    suspend fun createHyperwalletPaypalAccount(
        flashUser: AXSFlashUser,
        token: String
    ): AXSRequest<CreateHyperwalletAccountResponse, AXSHyperwalletError> =
        requestCommonSettingsManager.create<CreateHyperwalletAccountResponse, AXSHyperwalletError> {
            AXSRequest(
                info = hostResolver.buildUrl(ENDPOINT_HYPERWALLET_ACCOUNTS, API_VERSION),
                method = POST,
                bodyRaw = parser.toJson(
                    CreateHyperwalletPaypalAccountPayload(
                        token,
                        flashUser.region.regionId,
                        profileManager.getFullUserName().orEmpty(),
                        profileManager.getProfile()?.email.orEmpty(),
                    )
                ),
                parse = { parser.parseJson(it) },
                parseError = { response, code ->
                    parser.parseError(response, code)
                }
            )
        }.addRequiredParameters()
            .build()
            .addRegion(flashUser.region)
            .also { apiAuthenticator.addAuthorization(it) }

    /**
     * Sends a PUT with the attributes renamed by patchAttributesNames and then merged with the
     * account's token, type code and id. The fixed keys are added last, so they override caller
     * entries with the same name. For example, {"email": x} is sent as {"payPalAccount": x,
     * "token": ..., "accountType": ..., "settlementMethodId": ...}.
     */
    suspend fun updateHyperwalletAccount(
        flashUser: AXSFlashUser,
        account: AXSHyperwalletAccount,
        attributes: Map<String, String>
    ): AXSRequest<HyperwalletAccountResponse, AXSAuthorizationApiError> =
        requestCommonSettingsManager.create<HyperwalletAccountResponse, AXSAuthorizationApiError> {
            AXSRequest(
                info = hostResolver.buildUrl(ENDPOINT_HYPERWALLET_ACCOUNTS, API_VERSION),
                method = PUT,
                bodyRaw = parser.toJson(
                    attributes.patchAttributesNames() + mapOf(
                        "token" to account.token,
                        "accountType" to account.type.code,
                        "settlementMethodId" to account.id
                    )

                ),
                parse = { parser.parseJson(it) },
                parseError = { response, code ->
                    parser.parseError(response, code)
                }
            )
        }.addRequiredParameters()
            .build()
            .addRegion(flashUser.region)
            .also { apiAuthenticator.addAuthorization(it) }

    /**
     * Skips addRequiredParameters and addRegion. The request carries only the contextId query and
     * the authorization added after build.
     */
    suspend fun getPaymentProviderToken(contextId: String)
    : AXSRequest<GetPaymentTokenResponse, AXSAuthorizationApiError> =
        requestCommonSettingsManager.create<GetPaymentTokenResponse, AXSAuthorizationApiError> {
            AXSRequest(
                info = hostResolver.buildUrl("payments/methods", API_VERSION),
                method = GET,
                query = hashMapOf("contextId" to contextId),
                parse = { parser.parseJson(it) },
                parseError = { response, code ->
                    parser.parseError(response, code)
                }
            )
        }.build().also { apiAuthenticator.addAuthorization(it) }

    /**
     * The profile id is read when the request is built and placed in the path. The region travels
     * in the JSON body instead of the regionId query, and only authorization is added after build.
     */
    suspend fun authenticateHyperwallet(
        region: AXSRegionData
    ): AXSRequest<AXSHyperwalletAuthData, AXSAuthorizationApiError> =
        requestCommonSettingsManager.create<AXSHyperwalletAuthData, AXSAuthorizationApiError> {
            AXSRequest(
                info = dotcomHostResolver.buildUrl("hyperwallet/users/authentication/token/${profileManager.getProfile()?.id}", API_VERSION),
                method = POST,
                bodyRaw = parser.toJson(
                    AuthenticateHyperwalletPayload(region.regionId)
                ),
                parse = { parser.parseJson(it) },
                parseError = { response, code ->
                    parser.parseError(response, code)
                }
            )
        }.build().also { apiAuthenticator.addAuthorization(it) }

    /**
     * Writes into the built request's query map in place and returns the same request, so it can
     * be chained before addAuthorization. Any existing regionId entry is overwritten.
     */
    private fun <Data, Error> AXSRequest<Data, Error>.addRegion(region: AXSRegionData) = apply {
        query[QUERY_REGION_ID] = region.regionId
    }

    // Renames attribute keys to the names the accounts endpoint expects
    private fun Map<String, String>.patchAttributesNames(): Map<String, String> = mapKeys {
        // mapKeys keeps the last entry when two keys map to the same name. If attributes holds
        // both "email" and "payPalAccount", only one of their values survives, depending on the
        // map's iteration order.
        when (it.key) {
            "bankAccountId" -> "bankAccountNumber"
            "email" -> "payPalAccount"
            else -> it.key
        }
    }

    companion object {

        /**
         * Passed to buildUrl for every non-Paylution endpoint. The Paylution graph URL is built
         * without it.
         */
        private const val API_VERSION = "v1"
        /**
         * Shared by the initial query in createHyperwalletUser and by addRegion, so both write the
         * same entry.
         */
        private const val QUERY_REGION_ID = "regionId"
        /**
         * Used by both Paylution graph requests. The GraphQL-style bodies from queryProvider
         * choose the operation, not the path.
         */
        private const val ENDPOINT_PAYLUTION_GRAPH = "graph/tmc"
        /**
         * Used for the GET, both POSTs and the PUT. The HTTP method and body alone tell listing,
         * creating and updating apart.
         */
        private const val ENDPOINT_HYPERWALLET_ACCOUNTS = "users/hyperwallet-accounts"
    }
}
