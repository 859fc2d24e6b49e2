/*
 * Turns one Game element of a schedule feed into final fields filled in the constructor. Most text
 * children pass through the text helper, so a missing child reads as an empty string, while
 * numbers default to 0 and an unreadable date to null. The getters then build display texts from
 * string resources and these fields, judging the result from our side through the home flag.
 */
package com.belravel.nba.mobile.schedule.data;

import android.content.Context;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.rockets.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A game of a schedule feed (a Game element): our team and the opponent, home or away, its state
 * (scheduled, live, final or a bye), the scores, clock and period, its date, and the buttons and
 * link of its card.
 */
public class ScheduleGame implements Serializable, CardData.CardDataProvider {

    public enum Type {
        SCHEDULED, CURRENT, FINAL, BYE;

        /**
         * Matching trims and lowercases the text, so " Live " gives CURRENT; null or any unknown
         * word falls back to SCHEDULED.
         */
        static Type fromString(String text) {
            if (text == null) return SCHEDULED;
            switch (text.trim().toLowerCase()) {
                case "current":
                case "live":
                    return CURRENT;
                case "final":
                    return FINAL;
                case "bye":
                    return BYE;
                default:
                    return SCHEDULED;
            }
        }
    }

    /**
     * A team of the game.
     */
    public static class Team implements Serializable {
        public final String id;
        public final String tricode;
        public final String full_name;
        public final String record;

        public Team(Node node) {
            id = text(node, "ID");
            tricode = text(node, "TriCode");
            full_name = text(node, "Name");
            record = text(node, "Record");
        }
    }

    /**
     * A button of the game's card.
     */
    public static class Button implements Serializable {
        public final String Title;
        public final YCUrl ycUrl;

        public Button(Node node) {
            // Read directly rather than through the text helper, so a missing Title stays null.
            Title = node.getTextForChild("Title");
            String url = node.getTextForChild("URL");
            // A missing or empty URL leaves ycUrl null, so a caller must check it before routing a
            // tap.
            ycUrl = url == null || url.isEmpty() ? null : new YCUrl(url);
        }
    }

    public final String id;
    public final String game_id;
    public final Type type;
    public final boolean home;
    public final Team team;
    public final Team opponent;
    public final int home_score;
    public final int away_score;
    public final String clock;
    public final int quarter;
    public final String state;
    public final boolean isTBA;
    public final boolean isDefault;
    public final String date_formatted;
    public final String dateTime;
    public final String dateText;
    public final Date dateObject;
    public final ArrayList<Button> buttons = new ArrayList<>();
    private final CardData cardData;

    public ScheduleGame(Node node) {
        id = text(node, "ID");
        // Without a GameID child the game id repeats ID; a GameID child with no text gives "".
        game_id = node.hasChildWithName("GameID") ? text(node, "GameID") : id;
        type = Type.fromString(node.getTextForChild("State"));
        // state keeps the feed's text as given, while type holds its normalized meaning.
        state = text(node, "State");
        // Either signal marks a home game: HomeAway equal to "home" in any case, or a true IsHome.
        home = "home".equalsIgnoreCase(text(node, "HomeAway")) || node.getBooleanChildWithName("IsHome");
        team = new Team(node.getChildWithName("Team"));
        opponent = new Team(node.getChildWithName("Opponent"));
        home_score = node.getIntChildWithName("HomeScore", 0);
        away_score = node.getIntChildWithName("AwayScore", 0);
        clock = text(node, "Clock");
        quarter = node.getIntChildWithName("Period", 0);
        isTBA = node.getBooleanChildWithName("IsTBA");
        isDefault = node.getBooleanChildWithName("IsDefault");
        // A missing, empty or unparseable Date leaves dateObject null, and format then yields
        // empty date and time strings.
        Date date = null;
        try {
            String iso = node.getTextForChild("Date");
            if (iso != null && !iso.isEmpty()) {
                date = DateFormatter.parseIso8601(iso);
            }
        } catch (Exception e) {
            date = null;
        }
        dateObject = date;
        // A DateFormatted or Time child given by the feed wins over formatting the parsed date.
        date_formatted = node.hasChildWithName("DateFormatted") ? text(node, "DateFormatted") : format(date, DateFormatter.DATE_FORMATTER_MONTH_SHORT);
        dateTime = node.hasChildWithName("Time") ? text(node, "Time") : format(date, DateFormatter.TIME_FORMATTER);
        dateText = date_formatted;
        for (Node button : node.getChildWithName("Buttons").getChildrenWithName("Button")) {
            buttons.add(new Button(button));
        }
        cardData = new CardData(node.getChildWithName("CardData"));
    }

    public boolean isHome() {
        return home;
    }

    @Override
    public CardData getCardData() {
        return cardData;
    }

    /**
     * "vs" for a home game, "at" for an away game.
     */
    public String getHomeAwayText(Context context) {
        return context.getString(home ? R.string.cards_game_home : R.string.cards_game_away);
    }

    /**
     * W, L or T of a final game from our side; empty for any other game.
     */
    public String getWLTText(Context context) {
        if (type != Type.FINAL) return "";
        // Example: an away game ending 101 to 98 for the home side gives us 98 and them 101, so a
        // loss; equal scores give a tie.
        int us = home ? home_score : away_score;
        int them = home ? away_score : home_score;
        return context.getString(us > them ? R.string.cards_game_win : us < them ? R.string.cards_game_loss : R.string.cards_game_tie);
    }

    /**
     * The period of a live game: "Q1" to "Q4", then "OT", "2OT" ...
     */
    public String getQuarterText(Context context) {
        // Periods up to 4 use the quarter text; 0 or below is raised to 1.
        if (quarter <= 4) return context.getString(R.string.cards_game_quarter, Math.max(quarter, 1));
        // Period 5 gives overtime 1 and the plain overtime text; period 6 gives 2 placed before
        // that text.
        int overtime = quarter - 4;
        return overtime == 1 ? context.getString(R.string.cards_game_overtime) : overtime + context.getString(R.string.cards_game_overtime);
    }

    /**
     * Returns "" for a null date or any formatting failure, so the date fields are never null.
     */
    private static String format(Date date, java.text.SimpleDateFormat format) {
        if (date == null) return "";
        try {
            return DateFormatter.formatDate(date, format);
        } catch (Exception e) {
            return "";
        }
    }

    private static String text(Node node, String name) {
        String value = node.getTextForChild(name);
        return value == null ? "" : value;
    }
}
