package com.belravel.nba.mobile.home.cards;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The popups a card list shows for its cards: a plain message, and the editor of a card's chosen
 * categories.
 */
public interface RedesignCardsListPopup {
    void showMessagePopup(String title, String message);

    void showEditCategoriesPopup(ArrayList<?> allCategoryItems, ArrayList<?> selectedCategoryItems, Style style,
                                 int adapterPosition, RedesignCardsListPopupType type,
                                 HashMap<String, String> additionalData, String internalName);
}
