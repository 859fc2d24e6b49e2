package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

/**
 * One event of the venue calendar as its detail screen shows it (an Event element): its title,
 * start date, text, image and ticket link.
 */
public class EventDetailData implements Serializable {

    public final String id;
    public final String title;
    /** The start, or null when the feed gives none that parses. */
    public final Date date;
    public final String info;
    public final String imageUrl;
    public final String ticketUrl;

    public EventDetailData(Node node) {
        id = node.getTextForChild("Id");
        title = node.getTextForChild("Title");
        info = node.getTextForChild("Info");
        imageUrl = node.getTextForChild("ImageUrl");
        ticketUrl = node.getTextForChild("TicketUrl");
        Date start = null;
        try {
            start = DateFormatter.parseIso8601(node.getTextForChild("Date"));
        } catch (ParseException e) {
            // an event without a date shows none
        }
        date = start;
    }
}
