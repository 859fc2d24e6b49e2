package com.belravel.nba.mobile.calendar;

import android.content.Context;
import android.content.Intent;

/**
 * The event detail screen the filter schedule opens: the app's event screen, whose star saves
 * the event to the saved-events list ("listofeventids") the schedule reads.
 */
public class FilterEventDetailActivity extends RocketsEventDetailActivity {

    /** The intent that opens the screen; the caller adds the event's id. */
    public static Intent createIntent(Context context) {
        return new Intent(context, FilterEventDetailActivity.class);
    }
}
