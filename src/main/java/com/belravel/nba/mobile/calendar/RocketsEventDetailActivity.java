/*
 * Extends the event detail screen with a star toggle in the title bar that adds or removes the
 * event's ID from a saved favorites set, and fills the detail views from the event data. The
 * favorites live as a string set under one key in a private preferences file; the star listeners
 * keep an in-memory ID list and rewrite the whole set on each toggle, while populate reads the
 * stored set again to choose which star icon to show.
 */
package com.belravel.nba.mobile.calendar;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.belravel.nba.mobile.calendar.events.EventDetailActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.rockets.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RocketsEventDetailActivity extends EventDetailActivity{
    ImageView emptyStarIcon,fullStarIcon;
    ArrayList<String>idsList;
    SharedPreferences shared;

    public String TAG = " RocketsEventDetailActivity" ;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();

        View v = inflate.inflate(R.layout.bucks_star_button, titlebar, false);
        titlebar.setRightView(v);

        emptyStarIcon = (ImageView)v.findViewById(R.id.star_button_empty);
        fullStarIcon = (ImageView)v.findViewById(R.id.star_button_full);
        if(idsList == null)
            idsList = new ArrayList<>();
        shared=getSharedPreferences("listofeventids", MODE_PRIVATE);

        Set<String> set = null;
        // Seeds the in-memory list from the stored set; before anything is saved, getStringSet
        // returns the null default and nothing is added.
        set = shared.getStringSet("EVENTS_LIST", null);
        if( set != null) {
            idsList.addAll(set);
        }else{
            Log.d("saved event list"," set is null");
        }

        emptyStarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyStarIcon.setVisibility(View.GONE);
                fullStarIcon.setVisibility(View.VISIBLE);
                // The contains check keeps an ID from being listed twice when the empty star is
                // tapped again.
                if(!idsList.contains(data.id))
                    idsList.add(data.id);

                // Saves immediately, so the star state survives leaving the screen.
                addToMyEventsList();
                String toastmsg = " You've added " + data.title + " to your list!";
                Toast.makeText(getApplicationContext(), toastmsg, Toast.LENGTH_SHORT).show();
            }
        });

        fullStarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullStarIcon.setVisibility(View.GONE);
                emptyStarIcon.setVisibility(View.VISIBLE);

                // remove(Object) drops the first matching ID; the check makes a tap on an unlisted
                // event change nothing before saving.
                if(idsList.contains(data.id))
                    idsList.remove(data.id);
                addToMyEventsList();

                String toastmsg = " You've removed" + data.title + " event from your list.";
                Toast.makeText(getApplicationContext(), toastmsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces the stored set with a fresh set built from the whole list and writes it with
     * commit, which blocks until the write finishes.
     */
    private void addToMyEventsList(){
        SharedPreferences.Editor edit = shared.edit();
        Set<String> set = new HashSet<>();
        set.addAll(idsList);
        edit.putStringSet("EVENTS_LIST", set);
        edit.commit();
    }

    @Override
    protected void populate() {
        if(data.ticketUrl != null && !data.ticketUrl.trim().isEmpty())
            ticketsButton.setVisibility(View.VISIBLE);
        if(data.date != null) {
            mDateWidget.setDate(data.date);
        } else {
            mDateWidget.setVisibility(View.GONE);
        }
        mEventTitle.setText(data.title);
        mEventTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Config.ARTICLE_TEXT_SIZE + 4);
        if(data.date != null) {
            // Formats as short weekday, hour and minutes with AM/PM, so a Tuesday 7:30 pm date
            // shows as Tue 7:30PM in an English locale.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE h:mma");
            mEventDateTime.setText(sdf.format(data.date));
        }
        mEventDescription.setText(data.info);
        mEventDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Config.ARTICLE_TEXT_SIZE);

        if(titlebar != null)
            setTitle(data.title);

        if(!TextUtils.isEmpty(data.imageUrl)) {
            Picasso.get().load(data.imageUrl).into(eventImageView);
        }
        // Decides the tickets button's final visibility: it is hidden only for a null or empty
        // URL, so a whitespace-only URL still shows it.
        ticketsButton.setVisibility(TextUtils.isEmpty(data.ticketUrl) ? View.GONE : View.VISIBLE);

        // Re-reads the stored favorites rather than the in-memory list, and relies on
        // populateTitlebar having already assigned both star icons.
        SharedPreferences shared1 = getSharedPreferences("listofeventids", MODE_PRIVATE);
        Set<String> prefset = null;
        prefset = shared1.getStringSet("EVENTS_LIST", null);
        // A full star shows only when the stored set contains this event's ID; otherwise the empty
        // star shows.
        if(data != null  && prefset != null &&  prefset.contains(data.id)) {
            //event is in starred list
            Log.d(TAG, " event is favorited");
            if(prefset != null){
                Log.d(TAG, " .. " + prefset.size());
                for(String i: prefset){
                    Log.d(TAG, i);
                }
            }else{
                Log.d(TAG, " pref set is null");
            }

            emptyStarIcon.setVisibility(View.GONE);
            fullStarIcon.setVisibility(View.VISIBLE);

        } else {
            Log.d(TAG, " -------------------------------------------");
            Log.d(TAG, " event is not favorited");

            if(data == null)
                Log.d(TAG, "data is null");
            if(prefset == null)
                Log.d(TAG, "prefset is null");

            emptyStarIcon.setVisibility(View.VISIBLE);
            fullStarIcon.setVisibility(View.GONE);
        }

    }
}
