package com.belravel.nba.mobile.home.cards;

/**
 * The card whose categories an edit popup changes.
 */
public enum RedesignCardsListPopupType {
    F6,
    F6B,
    F43,
    F65
}
