package com.belravel.nba.mobile.home.cards.transformations.internal

import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.sources.Source

internal class RepetitionGenerator(
    repetitionCards: List<Card>,
    private val sources: Map<String, Source>
) {

    private val repetitionCards: MutableList<Card>
    /**
     * Starting at -1 makes the first pick index 0.
     */
    private var repCardIdx = -1

    init {
        this.repetitionCards = repetitionCards.toMutableList()
    }

    /**
     * Adds the next eligible repetition block to the [cardsList] list, with at most `limit` repetitions.
     * Return the number of repetitions computed.
     */
    fun addNextEligibleRepetitionBlock(cardsList: MutableList<Card>, limit: Int): Int {
        var card: Card? = null
        var numberOfReps = 0

        while(repetitionCards.isNotEmpty()) {
            // Round-robin advance. An index left past the end by removals restarts at 0.
            repCardIdx = if (repCardIdx >= repetitionCards.size) 0 else (repCardIdx + 1) % repetitionCards.size

            card = repetitionCards[repCardIdx]
            val source = sources[card.parameters.sourceID]
            val sourceSize = source?.data?.size ?: 0
            // Example: cluster 3, limit 5 and 2 source items give 2 reps.
            numberOfReps = minOf(card.parameters.cluster, minOf(limit, sourceSize))

            // Only return the repetition if there is at least one repetition remaining, the cluster
            // is greater than 0, the source has items and the card does not repeat infinitely
            // over a persistent source.
            if (card.hasRepetitionsRemaining() &&
                card.parameters.cluster != 0 && (source?.data?.size ?: 0) != 0 &&
                ((!card.parameters.repeatsInfinitely() || (source == null || !source.persistent)))
            ) {
                break
            }

            // No repetitions remaining for this one. Remove it.
            repetitionCards.remove(card)
            repCardIdx--
            card = null
            numberOfReps = 0
        }

        if (card != null) {
            // Reps that addCardWithData rejects still count toward the returned number.
            for (r in 1 .. numberOfReps) {
                cardsList.addCardWithData(sources, card.newRepeatCard())
            }
        }

        return numberOfReps
    }

    fun isNotEmpty(): Boolean = repetitionCards.isNotEmpty()

    fun isEmpty(): Boolean = repetitionCards.isEmpty()
}
