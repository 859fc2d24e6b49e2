package com.belravel.nba.mobile.home.cards;

import java.util.HashMap;

/**
 * What a view holder sees of a card: its type, style, parameters and data. A Card is one; the grid
 * and carousel holders wrap each of their items in one that shares the outer card's values.
 */
public interface ShadowCard {

    /**
     * The card's items, a List when the card took them from a source or a path.
     */
    Object getData();

    Style getStyle();

    CardType getCardType();

    ContentType getContentType();

    Parameters getParameters();

    Layout getLayout();

    /**
     * The preset the card is drawn with, picked from the style's presets.
     */
    String getResolvedPreset();

    Boolean hasCardHeader();

    int getStartingColumnIndex();

    String getAnalyticsId();

    String getInternalName();

    int getCarouselPosition();

    HashMap<String, String> getAdditionalCardData();

    String getTimeFormat();

    String getDateFormat();

    boolean getPersistOnRefresh();

    boolean getIsCardEmbeddedInternally();
}
