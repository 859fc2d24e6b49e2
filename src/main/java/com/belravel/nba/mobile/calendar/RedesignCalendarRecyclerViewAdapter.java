/*
 * Shows venue events as cards in a RecyclerView, each with a title, label, date, image, a bordered
 * background and an optional row of action buttons built from the event's button list. setData
 * supplies the list and triggers a full refresh, onCreateViewHolder inflates a card, and
 * EventH1ViewHolder.bind fills it. The Context captured in onAttachedToRecyclerView is shared with
 * the holders for strings, colors, inflation and launching screens, so binding relies on the
 * adapter being attached first. Tapping a card opens the event detail through the in-app URL
 * resolver, and tapping a button opens its link in-app or in a web screen.
 */
package com.belravel.nba.mobile.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.web.WebActivity;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

import java.util.List;

public class RedesignCalendarRecyclerViewAdapter extends RecyclerView.Adapter<RedesignCalendarRecyclerViewAdapter.EventH1ViewHolder> {
    private List<VenueEvent> mEventsData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set when the adapter is attached to a RecyclerView; every bind and click handler uses it for
     * resources and navigation.
     */
    private Context mContext;
    private View.OnScrollChangeListener onScrollChangeListener;

    public interface OnItemClickListener {
        void onItemClick(VenueEvent venueEvent);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // RecyclerView attaches its adapter before binding any item, so mContext is set by the
        // time bind runs.
        mContext = recyclerView.getContext();
    }

    @NonNull
    @Override
    public EventH1ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(R.layout.card_event_h1_copy, parent, false);
        return new EventH1ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventH1ViewHolder holder, int position) {

        VenueEvent venueEvent = mEventsData.get(position);
        holder.bind(venueEvent);
        holder.cardView.setOnClickListener(v -> {
            String modifiedUrl = "yc://feature/EVENT_DETAIL?id=" + venueEvent.id;
            YCUrl ycUrl = new YCUrl(modifiedUrl);
            YCUrlResolver.get().resolveUrl(ycUrl, mContext);
        });
    }

    @Override
    public int getItemCount() {
        // Before setData is called, or after it is given null, the list shows no items.
        if (mEventsData == null) return 0;
        return mEventsData.size();
    }

    /**
     * Keeps the caller's list reference and redraws every item, so later edits to that list show
     * only after another notify call.
     */
    public void setData(List<VenueEvent> eventsData) {
        mEventsData = eventsData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Declared as an inner class so bind can read the adapter's mContext.
     */
    public class EventH1ViewHolder extends RecyclerView.ViewHolder {
        private TextView eventTitle;
        private TextView eventDateView;
        private ImageView eventImage;
        private TextView eventLabel;
        private AppCompatButton eventButton;
        private ViewGroup buttonsContainer;
        ViewGroup cardView;
        private View buttonBorder;

        public EventH1ViewHolder(@NonNull View itemView){
            super(itemView);
            eventTitle = itemView.findViewById(R.id.card_event_title);
            eventLabel = itemView.findViewById(R.id.card_event_label);
            eventDateView = itemView.findViewById(R.id.card_event_date);
            eventImage = itemView.findViewById(R.id.card_event_image);
            cardView = itemView.findViewById(R.id.card_parent_container);
            buttonsContainer = itemView.findViewById(R.id.card_event_new_buttons_container);
            buttonBorder = itemView.findViewById(R.id.button_top_border);
        }

        /**
         * Fills every view from the event and rebuilds the button row, because a recycled holder
         * may still carry values and buttons from an earlier event.
         */
        public void bind(VenueEvent venueEvent) {
            eventTitle.setText(venueEvent.title);
            eventLabel.setText(mContext.getString(R.string.card_event_event));
            eventDateView.setText(venueEvent.date_formatted);
            Picasso.get().load(venueEvent.image_url).into(eventImage);

            // Border for the whole card: a rectangle with a 2dp stroke in the card border color
            // and square corners, applied to cardView after the buttons are built.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(UiUtils.dpToPixels(2), ContextCompat.getColor(mContext, R.color.card_border_color));
            drawable.setCornerRadius(UiUtils.dpToPixels(0));

            if (venueEvent.buttons != null && venueEvent.buttons.size() > 0) {
                // Clears buttons left by a previous bind before this event's buttons are added.
                buttonsContainer.removeAllViews();
                buttonsContainer.setVisibility(View.VISIBLE);
                // Counts the buttons added so far, so the loop can tell when it reaches the last
                // one.
                int buttonOrderCount = 0;
                for (VenueEvent.Button button : venueEvent.buttons) {
                    LinearLayout buttonLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.card_event_new_button, buttonsContainer, false);
                    FontTextView buttonTitleTextView = buttonLayout.findViewById(R.id.card_event_new_button_title);
                    ImageView buttonImageView = buttonLayout.findViewById(R.id.card_event_new_button_image);
                    View buttonSeparator = buttonLayout.findViewById(R.id.card_event_new_button_separator);

                    // Show image only, title only, or both, depending on what the button provides
                    if (button.getImageUrl() != null && !button.getImageUrl().trim().isEmpty()
                            && (button.getTitle() == null || button.getTitle().trim().isEmpty())) {
                        buttonImageView.setVisibility(View.VISIBLE);
                        buttonTitleTextView.setVisibility(View.GONE);
                        Picasso.get().load(button.getImageUrl().trim()).into(buttonImageView);
                        buttonLayout.setBackgroundColor(Color.TRANSPARENT);
                    }else if (button.getTitle() != null && !button.getTitle().trim().isEmpty()
                            && (button.getImageUrl() == null || button.getImageUrl().trim().isEmpty())){
                        buttonImageView.setVisibility(View.GONE);
                        buttonTitleTextView.setVisibility(View.VISIBLE);
                        buttonTitleTextView.setText(button.getTitle());
                        buttonTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.cards_tint_primary_color));

                        buttonLayout.setBackgroundColor(Color.TRANSPARENT);
                    }else if (button.getTitle() != null && !button.getTitle().trim().isEmpty()
                            && button.getImageUrl() != null && !button.getImageUrl().trim().isEmpty()){
                        buttonImageView.setVisibility(View.VISIBLE);
                        buttonTitleTextView.setVisibility(View.VISIBLE);
                        buttonTitleTextView.setText(button.getTitle());
                        // The left padding keeps the title from touching the image when both are
                        // shown.
                        buttonTitleTextView.setPadding(UiUtils.dpToPixels(5), 0, 0, 0);
                        buttonTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.cards_tint_primary_color));
                        buttonLayout.setBackgroundColor(Color.TRANSPARENT);
                        Picasso.get().load(button.getImageUrl().trim()).into(buttonImageView);
                    }

                    buttonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Links the app can route itself go through the resolver with
                            // PUSH_TOP; any other link is opened in WebActivity, passed as a
                            // string extra.
                            if(button.getYcUrl().isYCLink()){
                                YCUrlResolver.get().resolveUrl(button.getYcUrl(), mContext, URLResolver.LaunchType.PUSH_TOP);
                            }else{
                                Intent activityIntent = new Intent(mContext, WebActivity.class);
                                activityIntent.putExtra("YinzMenuActivity url param", button.getYcUrl().toStringUrl());
                                mContext.startActivity(activityIntent);
                            }
                        }
                    });

                    buttonSeparator.setBackgroundColor(ContextCompat.getColor(mContext, R.color.card_border_color));
                    buttonOrderCount++;
                    // Hides the separator after the final button only; with three buttons the
                    // count reaches 3 on the third, so its separator is gone while the first two
                    // keep theirs.
                    if(buttonOrderCount == venueEvent.buttons.size()){
                        buttonSeparator.setVisibility(View.GONE);
                    }

                    buttonsContainer.addView(buttonLayout);
                    // The top border above the row is shown whenever at least one button exists;
                    // inside the loop it is set to the same values for each button.
                    buttonBorder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.card_border_color));
                    buttonBorder.setVisibility(View.VISIBLE);
                }
            } else {
                // With a null or empty button list, both the row and its top border are hidden.
                buttonsContainer.setVisibility(View.GONE);
                buttonBorder.setVisibility(View.GONE);
            }

            cardView.setBackground(drawable);
        }
    }
}
