/*
 * Schedule screen that keeps the FilterScheduleActivity behavior and adds a filter button on the
 * right of the title bar.
 */
package com.belravel.nba.mobile.calendar;

import android.os.Bundle;
import android.view.View;

import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleActivity;

public class RocketsCalendarActivity extends FilterScheduleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // Runs after the base title bar is populated, then sets the inflated button as its right
        // view.
        View filterButton = inflate.inflate(com.belravel.nba.rockets.R.layout.schedule_filter_button, titlebar, false);
        titlebar.setRightView(filterButton);
    }
}
