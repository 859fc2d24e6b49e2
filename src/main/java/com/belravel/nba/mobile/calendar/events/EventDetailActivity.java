package com.belravel.nba.mobile.calendar.events;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.RocketsEventDetailActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;

/**
 * The detail screen of one venue event, loaded by the id passed in the intent: its date, title,
 * time, text and image, with a tickets button when the event has a ticket link.
 */
public class EventDetailActivity extends LoadingActivity {

    protected EventDetailData data;

    protected EventDateWidget mDateWidget;
    protected TextView mEventTitle;
    protected TextView mEventDateTime;
    protected TextView mEventDescription;
    protected ImageView eventImageView;
    protected View ticketsButton;

    /** The intent that opens the app's event detail screen; the caller adds the event's id. */
    public static Intent createIntent(Context context) {
        // This app's event screen is its own, which adds the saved-events star.
        return new Intent(context, RocketsEventDetailActivity.class);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.event_detail_activity);
        mDateWidget = findViewById(R.id.event_detail_date_widget);
        mEventTitle = findViewById(R.id.event_detail_title);
        mEventDateTime = findViewById(R.id.event_detail_date_time);
        mEventDescription = findViewById(R.id.event_detail_description);
        eventImageView = findViewById(R.id.event_detail_image);
        ticketsButton = findViewById(R.id.event_detail_tickets_button);
        ticketsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == ticketsButton && data != null && !TextUtils.isEmpty(data.ticketUrl))
            YCUrlResolver.get().resolveUrl(data.ticketUrl, this);
        else
            super.onClick(v);
    }

    @Override
    protected void loadWithNode(Node node) {
        data = new EventDetailData(node);
    }

    @Override
    protected void populate() {
        if (data.date != null) {
            mDateWidget.setDate(data.date);
            mEventDateTime.setText(new SimpleDateFormat("EEE h:mma").format(data.date));
        } else {
            mDateWidget.setVisibility(View.GONE);
        }
        mEventTitle.setText(data.title);
        mEventDescription.setText(data.info);
        if (!TextUtils.isEmpty(data.imageUrl))
            Picasso.get().load(data.imageUrl).into(eventImageView);
        ticketsButton.setVisibility(TextUtils.isEmpty(data.ticketUrl) ? View.GONE : View.VISIBLE);
        setTitle(data.title);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_EVENT_DETAIL;
    }
}
