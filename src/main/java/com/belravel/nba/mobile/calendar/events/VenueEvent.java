package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.model.ShareData;
import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.model.CardData;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * An event of the venue's events feed (an Event element): its title, picture and sport, when it
 * starts and ends, whether it is upcoming, on now or over, its buttons, whether it may be shared,
 * and where a tap on its card leads.
 */
public class VenueEvent implements Serializable, CardData.CardDataProvider, ShareData {

    public enum State { FUTURE, LIVE, EXPIRED, UNKNOWN }

    /**
     * A button of the event: its title, picture and link.
     */
    public static class Button implements Serializable {
        public final String Title;
        public final String URL;
        public final YCUrl ycUrl;
        private final String imageUrl;

        public Button(Node node) {
            Title = text(node, "Title");
            URL = text(node, "URL");
            ycUrl = URL.isEmpty() ? null : new YCUrl(URL);
            imageUrl = text(node, "ImageURL");
        }

        public String getTitle() {
            return Title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public YCUrl getYcUrl() {
            return ycUrl;
        }
    }

    /**
     * Whether the event may be shared, and the text and link shared.
     */
    public static class Social implements Serializable {
        public final boolean isShareable;
        public final String shareText;
        public final String shareUrl;

        public Social(Node node) {
            isShareable = node.getBooleanChildWithName("IsShareable");
            shareText = text(node, "ShareText");
            shareUrl = text(node, "ShareURL");
        }
    }

    public final String id;
    public final String title;
    public final String description;
    public final String image_url;
    public final String sport;
    public final Date date;
    public final Date endDate;
    public final Date endTime;
    public final String date_formatted;
    public final ArrayList<Button> buttons = new ArrayList<>();
    public final Social social;
    public final String itemTypeString;
    private final CardData cardData;
    private final SocialShareData shareData;

    public VenueEvent(Node node) {
        id = text(node, "ID");
        title = text(node, "Title");
        description = text(node, "Description");
        image_url = text(node, "ImageURL");
        sport = node.getTextForChild("Sport");
        date = parse(node.getTextForChild("Date"));
        endDate = parse(node.getTextForChild("EndDate"));
        endTime = parse(node.getTextForChild("EndTime"));
        String formatted = node.getTextForChild("DateFormatted");
        date_formatted = formatted != null ? formatted : format(date);
        for (Node button : node.getChildWithName("Buttons").getChildrenWithName("Button")) {
            buttons.add(new Button(button));
        }
        social = new Social(node.getChildWithName("Social"));
        shareData = new SocialShareData(null);
        shareData.isShareable = social.isShareable;
        shareData.url = social.shareUrl;
        shareData.text = social.shareText;
        itemTypeString = text(node, "ItemType");
        cardData = new CardData(node.getChildWithName("CardData"));
    }

    /**
     * Upcoming until it starts, live until it ends (its end date, else its end time, else the start
     * itself), expired after; unknown without a date.
     */
    public State getState() {
        if (date == null) return State.UNKNOWN;
        long now = System.currentTimeMillis();
        if (now < date.getTime()) return State.FUTURE;
        Date end = endDate != null ? endDate : endTime;
        return end != null && now < end.getTime() ? State.LIVE : State.EXPIRED;
    }

    @Override
    public CardData getCardData() {
        return cardData;
    }

    private static Date parse(String iso) {
        if (iso == null || iso.isEmpty()) return null;
        try {
            return DateFormatter.parseIso8601(iso);
        } catch (Exception e) {
            return null;
        }
    }

    private static String format(Date date) {
        if (date == null) return "";
        try {
            return DateFormatter.formatDate(date, DateFormatter.DATE_FORMATTER_MONTH_SHORT);
        } catch (Exception e) {
            return "";
        }
    }

    private static String text(Node node, String name) {
        String value = node.getTextForChild(name);
        return value == null ? "" : value;
    }

    // What a share or the saved events list reads of the event.

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getHeadline() {
        return title;
    }

    @Override
    public String getImageUrl() {
        return image_url;
    }

    @Override
    public SocialShareData getSocial() {
        return shareData;
    }
}
