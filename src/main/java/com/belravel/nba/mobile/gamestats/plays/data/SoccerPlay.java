package com.belravel.nba.mobile.gamestats.plays.data;

/**
 * A play of a soccer match; the feed names its type by the constant's name.
 */
public class SoccerPlay {

    public enum PlayType {
        GOAL, OWN_GOAL, PENALTY_GOAL, PENALTY_MISSED, YELLOW_CARD, SECOND_YELLOW_CARD, RED_CARD, SUBSTITUTION
    }
}
