package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/**
 * Immutable payload posted when a game's detail screen closes, carrying the game's data (null when
 * it never loaded).
 */
public class AnalyticsEventGameDetail {
    public final BoxScoreData data;

    public AnalyticsEventGameDetail(final BoxScoreData data) {
        this.data = data;
    }
}
