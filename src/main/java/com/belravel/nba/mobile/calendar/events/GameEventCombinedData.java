package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * One row of the combined schedule (an Item element): a game of the team (ItemType GAME) or a
 * venue event (any other ItemType), with the texts its cell shows and its row of buttons.
 */
public class GameEventCombinedData implements Serializable {

    public enum ItemType { GAME, EVENT }

    /** The game's state: P(review), C(urrent) or F(inal) in the feed. */
    public enum Type { SCHEDULED, CURRENT, FINAL }

    /** The other team of a game. */
    public static class Opponent implements Serializable {
        public String tricode;
        public String name;
    }

    /** A button under the cell: it opens its ycUrl; with an ImageURL it shows that image. */
    public static class EventButton implements Serializable {
        public String title;
        public String ImageURL;
        public String ycUrl;
    }

    public ItemType itemType;
    /** The game's state; null for an event. */
    public Type type;
    public String id;
    /** The start, or null when the feed gives none that parses. */
    public Date date;
    public String title;
    public String eventType;
    public String image_url;
    public boolean is_home;
    public Opponent opponent;
    public String dow_month;
    public String venueDate;
    public String venueTime;
    public String venueDateTimeNumeric;
    public String tv;
    public String awayScore;
    public String homeScore;
    public String gameState;
    public String quarter;
    public String clock;
    public String downDistance;
    public String yardLine;
    public boolean has_tickets_link;
    public String tickets_label;
    public String tickets_url;
    public ArrayList<EventButton> buttonsList = new ArrayList<>();

    public GameEventCombinedData(Node node) {
        itemType = "GAME".equals(node.getTextForChild("ItemType")) ? ItemType.GAME : ItemType.EVENT;
        String state = node.getTextForChild("State");
        if ("P".equals(state)) type = Type.SCHEDULED;
        else if ("C".equals(state)) type = Type.CURRENT;
        else if ("F".equals(state)) type = Type.FINAL;
        id = node.getTextForChild("Id");
        try {
            date = DateFormatter.parseIso8601(node.getTextForChild("Date"));
        } catch (ParseException e) {
            date = null;
        }
        title = node.getTextForChild("Title");
        eventType = node.getTextForChild("EventType");
        image_url = node.getTextForChild("ImageUrl");
        is_home = node.getBooleanChildWithName("IsHome");
        if (node.hasChildWithName("Opponent")) {
            Node opponentNode = node.getChildWithName("Opponent");
            opponent = new Opponent();
            opponent.tricode = opponentNode.getTextForChild("TriCode");
            opponent.name = opponentNode.getTextForChild("Name");
        }
        dow_month = node.getTextForChild("DowMonth");
        venueDate = node.getTextForChild("VenueDate");
        venueTime = node.getTextForChild("VenueTime");
        venueDateTimeNumeric = node.getTextForChild("VenueDateTimeNumeric");
        tv = node.getTextForChild("Tv");
        awayScore = node.getTextForChild("AwayScore");
        homeScore = node.getTextForChild("HomeScore");
        gameState = node.getTextForChild("GameState");
        quarter = node.getTextForChild("Quarter");
        clock = node.getTextForChild("Clock");
        downDistance = node.getTextForChild("DownDistance");
        yardLine = node.getTextForChild("YardLine");
        tickets_url = node.getTextForChild("TicketsUrl");
        tickets_label = node.getTextForChild("TicketsLabel");
        has_tickets_link = tickets_url != null && !tickets_url.isEmpty();
        for (Node b : node.getChildWithName("Buttons").getChildrenWithName("Button")) {
            EventButton button = new EventButton();
            button.title = b.getTextForChild("Title");
            String image = b.getTextForChild("ImageURL");
            button.ImageURL = image == null ? "" : image;
            button.ycUrl = b.getTextForChild("YCUrl");
            buttonsList.add(button);
        }
    }
}
