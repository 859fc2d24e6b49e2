/*
 * Enumerates fifteen card kinds as plain constants, with no fields, methods or per-constant
 * behavior.
 */
package com.belravel.nba.mobile.home.cards;

/**
 * Represents possible types of cards
 *
 */
public enum CardType {
    Grid,
    GameOverview,
    GameTable,
    CustomPhoto,
    Table,
    Top3Media,
    Carousel,
    Pager,
    Stack,
    Single,
    MenuSection,
    Repetition,
    SimulatedHeader,
    TimedPager,
    Unknown
}
