package com.belravel.nba.mobile.home.cards;

import android.content.Context;
import android.view.ViewGroup;

import com.belravel.nba.mobile.statistics.team.data.TeamData;

/**
 * Builds the standings card of a basketball app: the rows of the football card, each team with
 * its conference record instead of its division record, in the card's style.
 */
public class NBAStandingsCardCreator {

    public static ViewGroup getStandingsCard(final ViewGroup parentView, final TeamData teamData, final Context context, final String resourceMajor, final String resourceMinor, final Card card) {
        return NFLStandingsCardCreator.buildStandingsCard(parentView, teamData, context, resourceMajor, resourceMinor, card.getStyle(), true);
    }
}
