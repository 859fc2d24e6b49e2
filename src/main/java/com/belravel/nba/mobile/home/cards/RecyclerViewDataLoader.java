package com.belravel.nba.mobile.home.cards;

/**
 * Loads a card's data after the list is shown: a card with a path of its own asks for it when it
 * is bound, and the loaded items replace the card's data at that position.
 */
public interface RecyclerViewDataLoader {
    void loadDataFor(ShadowCard shadowCard, int atIndex);

    /** Whether the list refreshes its cards' data in the background (on unless its link says not). */
    default boolean shouldAutoUpdate() {
        return true;
    }
}
