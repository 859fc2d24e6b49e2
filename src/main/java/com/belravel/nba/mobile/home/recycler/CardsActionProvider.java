package com.belravel.nba.mobile.home.recycler;

import com.belravel.nba.mobile.home.cards.Style;

/**
 * What a card may ask of the list that shows it: to drop or redraw it, and to show its options.
 */
public interface CardsActionProvider {
    void removeCardAtPosition(int position);

    void invalidateCardAtPosition(int position);

    void showCardOptions(Object item, Style style);

    int firstVisibleIndex();
}
