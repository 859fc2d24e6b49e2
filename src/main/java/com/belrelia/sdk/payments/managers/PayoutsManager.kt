/*
 * Keeps per-Flash-user caches of bank accounts, Hyperwallet accounts and sales balances in state
 * flows, and refreshes them from the payments and Hyperwallet repositories. Each reload method
 * fetches one user's data and replaces that user's entry in a map, and the read methods map or
 * combine those flows, so observers see new data after any reload. Creating, updating and deleting
 * payout methods calls the repository first and then reloads, so the caches follow server state.
 * Adding a Hyperwallet account runs in order: authenticate, cache the account fields to get a
 * token, create the account with that token, then reload and look up the new account.
 */
package com.belrelia.sdk.payments.managers

import com.belrelia.sdk.auth.api.ProtectedActionHandler
import com.belrelia.sdk.auth.managers.BaseAuthorizedManager
import com.belrelia.sdk.auth.managers.FlashAccountsManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.payments.api.PaymentsRepository
import com.belrelia.sdk.payments.api.hyperwallet.HyperwalletRepository
import com.belrelia.sdk.payments.api.hyperwallet.models.PayoutMethodField
import com.belrelia.sdk.payments.api.hyperwallet.models.SupportedHyperwalletPayoutType
import com.belrelia.sdk.payments.models.AXSAddBankAccountAttributes
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSHyperwalletAuthData
import com.belrelia.sdk.payments.models.AXSHyperwalletUser
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.models.AXSPayoutMethodAttributes
import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.shared.models.AXSRegionData

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import org.koin.core.annotation.Single

/**
 * Koin provides one shared instance, so every caller reads and updates the same caches.
 */
@Single
class PayoutsManager internal constructor(
    private val flashAccountsManager: FlashAccountsManager,
    internal val repository: PaymentsRepository,
    profileManager: ProfileManager,
    private val protectedActionHandler: ProtectedActionHandler,
    private val featureFlagManager: FeatureFlagManager,
    private val hyperwalletRepository: HyperwalletRepository,
) : BaseAuthorizedManager(profileManager) {

    /**
     * Entries are keyed by AXSFlashUser equality, and a user with no entry reads as an empty list.
     */
    private val _bankAccounts: MutableStateFlow<Map<AXSFlashUser, List<AXSPayoutMethod.BankAccount>>> =
        MutableStateFlow(emptyMap())
    private val _hyperwalletAccounts: MutableStateFlow<Map<AXSFlashUser, List<AXSPayoutMethod.HyperwalletAccount>>> =
        MutableStateFlow(emptyMap())
    /**
     * Only reloadAccountBalance fills this map.
     */
    private val _salesBalances: MutableStateFlow<Map<AXSFlashUser, Float>> = MutableStateFlow(emptyMap())

    /**
     * Emits null until a balance has loaded for this user.
     */
    fun getSalesBalance(user: AXSFlashUser): Flow<Float?> = _salesBalances.map { it[user] }

    /**
     * The HideSellButton flag data is read as a set of regions. Payout methods are disabled only
     * when the user's region is in that set. Missing flag data counts as enabled.
     */
    fun arePayoutMethodsEnabledForFlashUser(user: AXSFlashUser): Boolean =
        (featureFlagManager.getFeatureData(FeatureFlag.HideSellButton::class) as Set<AXSRegionData>?)
            ?.contains(user.region) != true

    /**
     * Returns true if at least one linked user is enabled. It returns false when there is no
     * profile or there are no linked users.
     */
    fun arePayoutMethodsEnabledForFlashUsers(): Boolean =
        profileManager.profile?.linkedFlashUsers
            ?.map { arePayoutMethodsEnabledForFlashUser(it) }
            .orEmpty()
            .any { it }

    fun reloadAccountBalance(user: AXSFlashUser): AXSPendingResult<Float> = AXSPendingResult {
        // The balance is cached only on success, so a failed call keeps the previous value.
        repository.getAccountBalance(user).execute()
            .toResult()
            .onSuccess { balance -> _salesBalances.patch(user, balance) }
    }

    fun transferAccountBalance(
        user: AXSFlashUser,
        payout: AXSPayoutMethod,
        amount: Double,
        specialInstructions: String = "",
        otpCookie: String?,
    ): AXSPendingResult<Unit> = AXSPendingResult {
        // The repository call runs inside the protected-action handler for the OTP check. The same
        // cookie is also passed to the repository.
        protectedActionHandler.invoke(
            otpType = AXSOtpType.ProtectedAction,
            otpToken = otpCookie,
        ) {
            repository.transferAccountBalance(user, payout, amount, specialInstructions, otpCookie)
                .execute()
                .toResult()
        }
    }

    /**
     * An unknown member or region yields a flow of one empty list instead of a failure.
     */
    fun getPayoutMethods(region: AXSRegionData, memberId: Long): Flow<List<AXSPayoutMethod>> =
        flashAccountsManager.getFlashUser(memberId, region)?.let { getPayoutMethods(it) }
            ?: flowOf(emptyList())

    /**
     * Emits again whenever the profile or either cache changes. While the profile is null, cached
     * accounts are hidden. Bank accounts come before Hyperwallet accounts.
     */
    fun getPayoutMethods(user: AXSFlashUser): Flow<List<AXSPayoutMethod>> =
        combine(
            profileManager.profileFlow,
            _bankAccounts.map { it[user].orEmpty() },
            _hyperwalletAccounts.map { it[user].orEmpty() },
        ) { profile, bankAccounts, hyperwalletAccounts ->
            if (profile != null) bankAccounts + hyperwalletAccounts else emptyList()
        }

    /**
     * Reads the current cache snapshot once, with no reload. Returns null when there is no profile
     * or when no cached account has this id.
     */
    fun getPayoutMethod(id: String, user: AXSFlashUser): AXSPayoutMethod? =
        profileManager.profile?.run {
            val existingAccounts =
                _bankAccounts.value.getOrElse(user) { emptyList() } +
                        _hyperwalletAccounts.value.getOrElse(user) { emptyList() }
            existingAccounts.firstOrNull { it.id == id }
        }

    fun isManualTransferBalanceAvailable(region: AXSRegionData): Boolean =
        region in TRANSFER_BALANCE_MANUAL_AVAILABLE

    /**
     * Every region other than the US is supported. The US also needs the HyperwalletUSBankAccount
     * flag.
     */
    fun isHyperwalletBankAccountSupported(user: AXSFlashUser): Boolean =
        user.region != AXSRegionData.US ||
                featureFlagManager.isFeatureEnabled(FeatureFlag.HyperwalletUSBankAccount::class)

    /**
     * Only the country code "US" qualifies.
     */
    fun isForteBankAccountSupported(country: AXSCountry): Boolean =
        country.code == "US"

    fun authenticateHyperwallet(user: AXSFlashUser):
            AXSPendingResult<AXSHyperwalletAuthData> = AXSPendingResult {
        hyperwalletRepository.authenticateHyperwallet(user.region)
            .execute()
            .toResult()
    }

    fun createHyperwalletUser(
        flashUser: AXSFlashUser,
        user: AXSHyperwalletUser,
    ): AXSPendingResult<String> = AXSPendingResult {
        // On success, the returned token is stored as hyperWalletCreated on the profile's Flash
        // user. isRegisteredInHyperwallet and withHyperwalletAccount read that field later.
        hyperwalletRepository.createHyperwalletUser(
            region = flashUser.region,
            user = user,
        ).execute()
            .toResult()
            .onSuccess { token ->
                profileManager.updateFlashUser(
                    oldUser = flashUser,
                    newUser = flashUser.copy(hyperWalletCreated = token),
                )
            }
    }

    fun createHyperwalletAccount(
        attributes: Map<String, String>,
        type: AXSHyperwalletAccount.Type,
        flashUser: AXSFlashUser,
        authData: AXSHyperwalletAuthData,
    ): AXSPendingResult<AXSPayoutMethod.HyperwalletAccount> = AXSPendingResult {
        // The cache call returns a token that the create call needs. If caching fails, its error
        // is returned and no account is created.
        cacheHyperwalletAccount(
            attributes = attributes,
            type = type,
            user = flashUser,
            authData = authData,
        ).execute().fold(
            onSuccess = { token ->
                hyperwalletRepository.createHyperwalletAccount(
                    payoutType = type,
                    user = flashUser,
                    token = token,
                ).execute()
                    .toResult()
                    .mapCatching { hyperWalletAccountToken ->
                        reloadPayoutMethods(flashUser).execute().getOrThrow()
                            .filterIsInstance<AXSPayoutMethod.HyperwalletAccount>()
                            .first { it.account.token == hyperWalletAccountToken }
                    }
            },
            onFailure = { error ->
                Result.failure(error)
            },
        )
    }

    /**
     * type and authData are used only on the Hyperwallet branch.
     */
    fun createPayoutMethod(
        attributes: AXSPayoutMethodAttributes,
        type: AXSHyperwalletAccount.Type,
        user: AXSFlashUser,
        authData: AXSHyperwalletAuthData,
    ): AXSPendingResult<out AXSPayoutMethod> =
        when (attributes) {
            is AXSPayoutMethodAttributes.BankAccount -> createBankAccount(user, attributes.attributes)
            is AXSPayoutMethodAttributes.HyperwalletAccount -> createHyperwalletAccount(
                attributes = attributes.attributes,
                type = type,
                flashUser = user,
                authData = authData,
            )
        }

    fun updateHyperwalletAccount(
        attributes: AXSPayoutMethodAttributes.HyperwalletAccount,
        flashUser: AXSFlashUser,
        account: AXSHyperwalletAccount
    ): AXSPendingResult<AXSPayoutMethod.HyperwalletAccount> = AXSPendingResult {
        // The updated account is returned once the update succeeds. The reload result that follows
        // is ignored.
        hyperwalletRepository.updateHyperwalletAccount(
            fields = attributes.attributes,
            account = account,
            user = flashUser
        ).execute().toResult().map {
            AXSPayoutMethod.HyperwalletAccount(it)
        }.onSuccess {
            reloadPayoutMethods(flashUser).execute()
        }
    }

    /**
     * An unknown member or region fails with a bare Throwable and makes no network call.
     */
    fun reloadPayoutMethods(
        region: AXSRegionData,
        memberId: Long,
    ): AXSPendingResult<List<AXSPayoutMethod>> = flashAccountsManager.getFlashUser(memberId, region)
        ?.let { reloadPayoutMethods(it) }
        ?: AXSPendingResult.failure(Throwable())

    /**
     * With no hyperwalletToken only bank accounts are reloaded. A bank account failure fails the
     * whole reload, while Hyperwallet failures never do.
     */
    fun reloadPayoutMethods(
        user: AXSFlashUser,
    ): AXSPendingResult<List<AXSPayoutMethod>> =
        AXSPendingResult {
            // runCatching turns the exception from either getOrThrow into a failed Result.
            runCatching {
                // Bank accounts are loaded first, then Hyperwallet accounts, one after the other.
                // The cached token only decides whether the Hyperwallet step runs.
                reloadBankAccounts(user).execute().getOrThrow() +
                        user.withHyperwalletAccount(emptyList<AXSPayoutMethod.HyperwalletAccount>()) { _ ->
                            AXSPendingResult { reloadHyperwalletAccounts(user) }
                        }.execute().getOrThrow()
            }
        }

    fun deleteBankAccount(
        user: AXSFlashUser,
        account: AXSBankAccount,
    ): AXSPendingResult<Unit> = AXSPendingResult {
        repository.deleteBankAccount(user, account)
            .execute().toResult()
            .onSuccess {
                // Only bank accounts are refreshed here, and a failed refresh does not change the
                // delete result.
                reloadBankAccounts(user).execute()
            }
    }

    fun isRegisteredInHyperwallet(user: AXSFlashUser): Boolean {
        // The cached Flash user is checked, not the argument, so a stale copy passed in still
        // reflects a later registration.
        val userInCache: AXSFlashUser? =
            flashAccountsManager.getFlashUser(user.memberId, user.region)
        // A null, empty or blank token counts as not registered.
        return !userInCache?.hyperWalletCreated.isNullOrBlank()
    }

    internal fun getSupportedPayoutMethods(
        authData: AXSHyperwalletAuthData,
        flashUser: AXSFlashUser,
    ): AXSPendingResult<List<SupportedHyperwalletPayoutType>> = AXSPendingResult {
        hyperwalletRepository.getSupportedHyperwalletPayoutTypes(authData = authData)
            .execute()
            .toResult()
            .map {
                // Example: for PayPal entries in USD and CAD and a user whose region currency is
                // CAD, the CAD entry is kept. A lone entry is kept whatever its currency. If no
                // entry matches the currency, the first one is kept.
                it
                    .groupBy { method -> method.type }
                    .flatMap { (_, methods) ->
                        // Pick one supported payout per type, either the one whose currency matches
                        // with user's Flash account currency or the first one as a fallback
                        listOfNotNull(
                            methods.singleOrNull()
                                ?: methods.firstOrNull { method -> method.currency == flashUser.region.currencyCode }
                                ?: methods.firstOrNull()
                        )
                    }
            }
    }

    internal fun getPayoutMethodFields(
        token: String,
        type: SupportedHyperwalletPayoutType,
    ): AXSPendingResult<List<PayoutMethodField>> = AXSPendingResult {
        // The token is the Hyperwallet auth token, used to fetch the form fields for one payout
        // type.
        hyperwalletRepository.getFieldsForHyperwalletPayoutType(
            authToken = token,
            payoutType = type
        ).execute().toResult()
    }

    internal fun reloadBankAccounts(user: AXSFlashUser): AXSPendingResult<List<AXSPayoutMethod.BankAccount>> =
        AXSPendingResult {
            // On success the user's whole list is replaced. On failure the previous list stays.
            repository.getBankAccounts(user.region)
                .execute()
                .toResult()
                .map { accounts ->
                    accounts.map { AXSPayoutMethod.BankAccount(it) }
                }
                .onSuccess { bankAccounts ->
                    _bankAccounts.patch(user, bankAccounts)
                }
        }

    /**
     * The account types are fetched concurrently. The result is always a success.
     */
    internal suspend fun reloadHyperwalletAccounts(user: AXSFlashUser): Result<List<AXSPayoutMethod.HyperwalletAccount>> =
        coroutineScope {
            // Failed account types are skipped; bank accounts are only loaded where supported
            val accounts = listOfNotNull(
                async { reloadHyperwalletAccounts(user, AXSHyperwalletAccount.Type.PayPal).execute() },
                if (isHyperwalletBankAccountSupported(user)) {
                    // The BankAccount type is requested only when
                    // isHyperwalletBankAccountSupported allows it for this user.
                    async { reloadHyperwalletAccounts(user, AXSHyperwalletAccount.Type.BankAccount).execute() }
                } else {
                    null
                },
                async { reloadHyperwalletAccounts(user, AXSHyperwalletAccount.Type.Venmo).execute() },
            ).awaitAll().mapNotNull { it.getOrNull() }.flatten()
            // The cache entry is replaced even when every type failed, and in that case it becomes
            // an empty list.
            Result.success(accounts).onSuccess { _hyperwalletAccounts.patch(user, it) }
        }

    /**
     * Returns the token that createHyperwalletAccount passes on to the create call.
     */
    private fun cacheHyperwalletAccount(
        attributes: Map<String, String>,
        type: AXSHyperwalletAccount.Type,
        user: AXSFlashUser,
        authData: AXSHyperwalletAuthData,
    ): AXSPendingResult<String> = AXSPendingResult {
        hyperwalletRepository.cacheHyperwalletAccount(
            payoutType = type,
            fields = attributes,
            user = user,
            authData = authData
        ).execute().toResult()
    }

    /**
     * Fetches a single account type and leaves the cache alone. The suspend overload above does
     * the caching.
     */
    internal fun reloadHyperwalletAccounts(
        user: AXSFlashUser,
        type: AXSHyperwalletAccount.Type,
    ): AXSPendingResult<List<AXSPayoutMethod.HyperwalletAccount>> =
        AXSPendingResult {
            hyperwalletRepository.getHyperwalletAccounts(user, type)
                .execute()
                .toResult()
                .map { accounts ->
                    accounts.map { AXSPayoutMethod.HyperwalletAccount(it) }
                }
        }

    private fun createBankAccount(
        user: AXSFlashUser,
        account: AXSAddBankAccountAttributes
    ): AXSPendingResult<AXSPayoutMethod.BankAccount> =
        AXSPendingResult {
            // The created account is returned from the add response, not from the reload.
            repository.addBankAccount(user, account)
                .execute()
                .toResult()
                .map { AXSPayoutMethod.BankAccount(it) }
                .onSuccess {
                    // Reloads both bank and Hyperwallet accounts. The reload result is ignored.
                    reloadPayoutMethods(user).execute()
                }
        }

    /**
     * Only a null hyperWalletCreated skips block and returns defaultValue. A blank token still
     * runs block.
     */
    private fun <T> AXSFlashUser.withHyperwalletAccount(
        defaultValue: T,
        block: (String) -> AXSPendingResult<T>,
    ): AXSPendingResult<T> =
        hyperWalletCreated?.let { block(it) } ?: AXSPendingResult.success(defaultValue)

    /**
     * Builds a new map instead of mutating the old one, because StateFlow emits only when the
     * assigned value differs from the current one.
     */
    private fun <T> MutableStateFlow<Map<AXSFlashUser, T>>.patch(
        user: AXSFlashUser,
        newValue: T,
    ) {
        // An existing entry for the user is overwritten, and entries for other users are kept.
        value = value + (user to newValue)
    }

    companion object {
        /**
         * Regions where isManualTransferBalanceAvailable returns true.
         */
        private val TRANSFER_BALANCE_MANUAL_AVAILABLE: List<AXSRegionData> = listOf(
            AXSRegionData.US,
            AXSRegionData.CA,
            AXSRegionData.AU,
            AXSRegionData.NZ,
        )
    }

}
