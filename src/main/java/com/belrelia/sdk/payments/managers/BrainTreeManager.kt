/*
 * Turns a credit card into Braintree payment nonces, making one attempt per client token fetched
 * from the Hyperwallet repository. tokenizeCard loads the tokens, copies the card into a Braintree
 * Card, then builds a separate CardClient for each token and suspends until every tokenize
 * callback has reported. Nonces that came back null are dropped, so the result can be shorter than
 * the token list, or empty.
 */
package com.belrelia.sdk.payments.managers

import android.content.Context
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.payments.api.hyperwallet.HyperwalletRepository
import com.belrelia.sdk.payments.models.AXSCreditCardInfo
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.ClientTokenProvider
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.koin.core.annotation.Factory

@Factory
internal class BrainTreeManager(
    private val context: Context,
    private val repository: HyperwalletRepository
) : BaseManager() {
    private fun createTokenProvider(token: String): ClientTokenProvider {
        // The provider always hands back the fixed token and never reports a failure.
        return ClientTokenProvider { callback -> callback.onSuccess(token) }
    }

    private fun createClient(token: String): CardClient {
        val client = BraintreeClient(context, createTokenProvider(token))
        return CardClient(client)
    }

    suspend fun tokenizeCard(card: AXSCreditCardInfo, contextId: String): List<String> {
        val tokens = AXSPendingResult {
            // A failed fetch gives an empty list, which makes tokenizeCard return an empty list
            // without calling Braintree.
            repository.getBrainTreeTokens(contextId).execute().toResult()
        }.execute().getOrNull() ?: listOf()

        val brainTreeCard = Card()
        brainTreeCard.number = card.creditCardNumber
        brainTreeCard.cardholderName = card.nameOnCard
        brainTreeCard.cvv = card.cvv
        brainTreeCard.expirationMonth = card.expirationMonth.toString()
        brainTreeCard.expirationYear = card.expirationYear.toString()
        brainTreeCard.postalCode = card.zipCode
        brainTreeCard.streetAddress = card.billingAddress1
        brainTreeCard.region = card.state?.value
        brainTreeCard.locality = card.city
        brainTreeCard.countryCode = card.country.code
        brainTreeCard.shouldValidate = false

        // Gets one entry per finished callback, with null for a failed one, so its size counts
        // completed calls; for example, with three tokens and one failure the size reaches 3 and
        // two nonces are returned.
        val tokenResults = mutableListOf<String?>()

        return suspendCoroutine { continuation ->
            if(tokens.isEmpty()) {
                // With no tokens no callback would ever fire, so the coroutine resumes at once
                // with an empty list.
                continuation.resume(tokenResults.filterNotNull())
            } else {
                tokens.forEach { token ->
                    val cardClient = createClient(token)
                    // The error argument is ignored, so a failure only shows up as a missing
                    // nonce.
                    cardClient.tokenize(brainTreeCard) { cardNonce, _ ->
                        tokenResults.add(cardNonce?.string)
                        // Resume once every client token has produced a result
                        if (tokenResults.size == tokens.size) {
                            continuation.resume(tokenResults.filterNotNull())
                        }
                    }
                }
            }
        }
    }
}
