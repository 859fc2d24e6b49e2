/*
 * Builds two centered text views in code, a month line over a larger day line, and fills both from
 * one date.
 */
package com.belravel.nba.mobile.calendar.events;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The calendar leaf on an event's detail screen: the month over the day of the month.
 */
public class EventDateWidget extends LinearLayout {

    private final TextView month;
    private final TextView day;

    public EventDateWidget(Context context) {
        this(context, null);
    }

    public EventDateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        month = new TextView(context);
        day = new TextView(context);
        // Plain setTextSize takes scaled pixels, so the day shows at 24sp.
        day.setTextSize(24);
        addView(month);
        addView(day);
    }

    public void setDate(Date date) {
        // Both lines use the device locale. In English, a date of 7 March gives MAR over 7, since
        // the d pattern adds no leading zero.
        month.setText(new SimpleDateFormat("MMM", Locale.getDefault()).format(date).toUpperCase(Locale.getDefault()));
        day.setText(new SimpleDateFormat("d", Locale.getDefault()).format(date));
    }
}
