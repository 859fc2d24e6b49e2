package com.belravel.nba.mobile.calendar.events;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date block of an event's page: the event's month and day ("DEC\n17").
 */
public class EventDateWidget extends AppCompatTextView {

    public EventDateWidget(Context context) {
        super(context);
    }

    public EventDateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDate(Date date) {
        setText(new SimpleDateFormat("MMM", Locale.getDefault()).format(date).toUpperCase(Locale.getDefault())
                + "\n" + new SimpleDateFormat("d", Locale.getDefault()).format(date));
    }
}
