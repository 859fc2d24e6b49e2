package com.belravel.nba.mobile.home.cards;

import com.belravel.loyalty.model.achievement.Achievement;
import com.belravel.loyalty.model.history.AchievementHistory;
import com.belravel.loyalty.model.program.LoyaltyHubProgram;
import com.belravel.nba.mobile.picks.model.leaderboard.LeaderboardUser;

import java.util.HashMap;
import java.util.List;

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

    /**
     * The card's loyalty program, when its first item is one.
     */
    default LoyaltyHubProgram getLoyaltyHubProgramItem() {
        return Card.getLoyaltyHubProgramItem(this);
    }

    /**
     * The card's loyalty achievement, when its first item is one.
     */
    default Achievement getLoyaltyAchievementItem() {
        Object data = getData();
        Object first = data instanceof List && !((List<?>) data).isEmpty() ? ((List<?>) data).get(0) : data;
        return first instanceof Achievement ? (Achievement) first : null;
    }

    /**
     * The card's loyalty activity (an achievement earned), when its first item is one.
     */
    default AchievementHistory getLoyaltyActivityItem() {
        Object data = getData();
        Object first = data instanceof List && !((List<?>) data).isEmpty() ? ((List<?>) data).get(0) : data;
        return first instanceof AchievementHistory ? (AchievementHistory) first : null;
    }

    /**
     * The card's leaderboard user, when its first item is one.
     */
    default LeaderboardUser getLeaderboardUserItem() {
        Object data = getData();
        Object first = data instanceof List && !((List<?>) data).isEmpty() ? ((List<?>) data).get(0) : data;
        return first instanceof LeaderboardUser ? (LeaderboardUser) first : null;
    }
}
