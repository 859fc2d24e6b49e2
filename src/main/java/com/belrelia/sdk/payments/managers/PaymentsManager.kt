/*
 * Holds the signed-in user's payment cards in memory and exposes them as a StateFlow that changes
 * only after a repository call succeeds. Reloading replaces the list with the cards flagged for
 * display. Adding puts the new card at the front, deleting removes it, updating swaps the matching
 * entry, and signing out empties the list. Adding first tokenizes the card through
 * brainTreeManager, then sends one repository call per nonce in parallel.
 */
package com.belrelia.sdk.payments.managers

import com.belrelia.sdk.auth.managers.BaseAuthorizedManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.providers.SignOutTracker
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.payments.api.PaymentsRepository
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.models.AXSCreditCardInfo
import com.belrelia.sdk.shared.models.AXSRegionData

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

import org.koin.core.annotation.Single

@Single
class PaymentsManager internal constructor(
    private val repository: PaymentsRepository,
    private val brainTreeManager: BrainTreeManager,
    profileManager: ProfileManager,
) : BaseAuthorizedManager(profileManager), SignOutTracker {
    private val _paymentMethods = MutableStateFlow(emptyList<AXSBankCard>())
    val paymentMethods: StateFlow<List<AXSBankCard>> = _paymentMethods.asStateFlow()

    fun getPaymentMethod(id: String): Flow<AXSBankCard?> {
        // Emits null when no card has this id, and emits again whenever the list changes.
        return _paymentMethods.map { cards -> cards.firstOrNull { it.id == id } }
    }

    fun isPaypalRequiredForUser(): Boolean {
        // False when there is no profile or no linked users; true only if some linked user's
        // region is JP.
        return profileManager.getProfile()
            ?.linkedFlashUsers
            ?.any { it.region == AXSRegionData.JP } ?: false
    }

    fun reloadCreditCards(): AXSPendingResult<List<AXSBankCard>> {
        return AXSPendingResult {
            authorized {
                // Cards whose displayToCustomer is false are dropped before storing, and a failed
                // fetch leaves the current list as it was.
                repository.getCreditCards(it.email).execute().toResult()
                    .map { cards -> cards.filter { card -> card.displayToCustomer } }
                    .also { result ->
                        result.onSuccess { cards ->
                            _paymentMethods.value = cards
                        }
                    }
            }
        }
    }

    override fun onSignedOut() {
        _paymentMethods.value = emptyList()
    }

    fun addCreditCard(
        card: AXSCreditCardInfo,
        region: AXSRegionData,
    ): AXSPendingResult<AXSBankCard> {
        return AXSPendingResult {
            // On success the new card goes first, so [A, B] becomes [N, A, B].
            cardOperation(card) { nonce ->
                repository.addCreditCard(
                    region,
                    card,
                    profileManager.getContextId(),
                    nonce,
                )
            }.onSuccess { added ->
                _paymentMethods.value = listOf(added) + _paymentMethods.value
            }
        }
    }

    fun deleteCreditCard(card: AXSBankCard): AXSPendingResult<Unit> {
        return AXSPendingResult {
            repository.deleteCreditCard(card).execute().toResult()
                .onSuccess {
                    // Removes the first element equal to card; if none is equal, the list stays
                    // the same.
                    _paymentMethods.value = _paymentMethods.value - card
                }
        }
    }

    fun updateCreditCard(
        card: AXSBankCard,
        cardInfo: AXSCreditCardInfo,
        region: AXSRegionData,
    ): AXSPendingResult<AXSBankCard> {
        return AXSPendingResult {
            // No tokenization happens here, unlike addCreditCard; null is passed as the final
            // argument.
            repository.updateCreditCard(card, region, cardInfo, null)
                .toResult().onSuccess { updated ->
                    _paymentMethods.update { cards ->
                        cards.map {
                            // Matches by equality, so if the stored card differs from card in any
                            // field, nothing is replaced.
                            if (it == card) updated else it
                        }
                    }
                }
        }
    }

    // Runs the call once per tokenized nonce; yields the first result, or the first failure if it has none.
    private suspend fun <E : Throwable> cardOperation(
        creditCard: AXSCreditCardInfo,
        call: (nonce: String) -> AXSCall<AXSBankCard, E>,
    ) = brainTreeManager.tokenizeCard(creditCard, profileManager.getContextId())
        .let {
            // coroutineScope returns only after every async has finished, so awaitAll sees the
            // full set of results.
            coroutineScope {
                it.map { nonce ->
                    async {
                        call(
                            nonce,
                        ).execute().toResult()
                    }
                }
            }.awaitAll().let { results ->
                results.mapNotNull { it.getOrNull() }.firstOrNull()?.let {
                    // With [failure X, success C] this returns success C. With [failure X, failure
                    // Y] it returns failure X. With no nonces it returns failure with a bare
                    // Throwable.
                    Result.success(it)
                } ?: Result.failure(results.firstOrNull { it.isFailure }?.exceptionOrNull() ?: Throwable())
            }
        }
}
