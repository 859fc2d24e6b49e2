package com.belravel.nba.mobile.calendar.events;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

import java.io.Serializable;
import java.util.Date;

/**
 * An event's page: loads the event's detail feed (LOADING_PATH_EVENT_DETAIL with the event's id)
 * and shows its date, title, time, description and picture, with a tickets button when the event
 * sells tickets. Opened from the event cards with the event's id and title.
 */
public class EventDetailActivity extends LoadingActivity {

    /**
     * The event of the detail feed (an Event element).
     */
    public static class EventDetail implements Serializable {
        public final String id;
        public final String title;
        public final String info;
        public final String imageUrl;
        public final String ticketUrl;
        public final Date date;

        public EventDetail(Node node) {
            id = text(node, "ID");
            title = text(node, "Title");
            info = text(node, "Description");
            imageUrl = text(node, "ImageURL");
            ticketUrl = text(node, "TicketURL");
            Date parsed = null;
            try {
                String iso = node.getTextForChild("Date");
                if (iso != null && !iso.isEmpty()) parsed = DateFormatter.parseIso8601(iso);
            } catch (Exception e) {
                parsed = null;
            }
            date = parsed;
        }

        private static String text(Node node, String name) {
            String value = node.getTextForChild(name);
            return value == null ? "" : value;
        }
    }

    protected EventDetail data;
    protected EventDateWidget mDateWidget;
    protected TextView mEventTitle;
    protected TextView mEventDateTime;
    protected TextView mEventDescription;
    protected ImageView eventImageView;
    protected View ticketsButton;

    public static Intent createIntent(Context context) {
        return new Intent(context, EventDetailActivity.class);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.event_detail_activity);
        super.populateViews();
        mDateWidget = findViewById(R.id.event_detail_date);
        mEventTitle = findViewById(R.id.event_detail_title);
        mEventDateTime = findViewById(R.id.event_detail_date_time);
        mEventDescription = findViewById(R.id.event_detail_description);
        eventImageView = findViewById(R.id.event_detail_image);
        ticketsButton = findViewById(R.id.event_detail_tickets_button);
        ticketsButton.setOnClickListener(v -> {
            if (data != null && !TextUtils.isEmpty(data.ticketUrl) && YCUrlResolver.get() != null) {
                YCUrlResolver.get().resolveUrl(data.ticketUrl, this);
            }
        });
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_EVENT_DETAIL;
    }

    @Override
    protected void loadWithNode(Node node) {
        Node event = node.hasChildWithName("Event") ? node.getChildWithName("Event") : node;
        data = new EventDetail(event);
    }

    @Override
    protected void populate() {
        if (data == null) return;
        if (data.date != null) {
            mDateWidget.setDate(data.date);
            mDateWidget.setVisibility(View.VISIBLE);
            mEventDateTime.setText(DateFormatter.TIME_FORMATTER.format(data.date));
        } else {
            mDateWidget.setVisibility(View.GONE);
        }
        mEventTitle.setText(data.title);
        mEventDescription.setText(data.info);
        if (!TextUtils.isEmpty(data.imageUrl)) {
            Picasso.get().load(data.imageUrl).into(eventImageView);
        }
        ticketsButton.setVisibility(TextUtils.isEmpty(data.ticketUrl) ? View.GONE : View.VISIBLE);
        setTitle(data.title);
    }
}
