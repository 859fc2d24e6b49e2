/*
 * Lets the user pick one card option from a two-column grid built from a loaded CardOptionsConfig,
 * then saves the choice and opens the card list. getClazz and getFullUrlObservable tell the base
 * loading activity what type to parse and which url to use, and the parsed config arrives in
 * onDataAvailable, which installs an adapter. Tapping a card sets selectedItem and redraws the
 * grid; the confirm button reads selectedItem. A one-time instruction overlay covers the screen
 * until tapped.
 */
package com.belravel.nba.mobile.gameday.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.nba.mobile.gameday.data.CardOptionsConfig;
import com.belravel.nba.mobile.home.CardOptionsCardListActivity;
import com.belravel.nba.rockets.R;

import java.util.ArrayList;

import rx.Observable;

public class CardOptionsChooserActivity extends RxLoadingActivity<CardOptionsConfig> implements View.OnClickListener {

    TextView button;
    RecyclerView recyclerView;

    /**
     * Taken from the cards show options extra; stays false when the extra is missing.
     */
    boolean showOptions;

    /**
     * Shared by the adapter, which sets it on tap and highlights the matching card, and by
     * onClick, which requires it before moving on.
     */
    CardOptionsConfig.GamedayConfigItem selectedItem;

    /**
     * Preference keys under which the chosen option's title and path are saved on confirm; the
     * third key records that the overlay was dismissed.
     */
    public static final String GAMEDAY_TYPE_TITLE = "gameday experience chooser activity title";
    public static final String GAMEDAY_TYPE_ID = "gameday experience chooser activity type id";
    private static final String GAMEDAY_INSTRUCTIONS_SHOW = "gameday experience chooser activity instruction shown";

    @Override
    protected Class getClazz() {
        return CardOptionsConfig.class;
    }

    @Override
    protected Observable<String> getFullUrlObservable() {
        // fromCallable defers reading url until subscription, so the value at that moment is used
        // rather than the value when this method ran.
        return Observable.fromCallable(() -> url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (getIntent().hasExtra("cards show options")) {
            showOptions = getIntent().getBooleanExtra("cards show options", false);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gameday_exp);

        recyclerView = findViewById(R.id.gameday_exp_recycler_View);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }

        button = findViewById(R.id.gameday_confirm_button);
        if (button != null) {
            button.setOnClickListener(this);
        }

        //Add instruction overlay
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        // The overlay appears on every launch until it has been tapped once, because the flag is
        // only written in its click handler.
        if(p.getBoolean(GAMEDAY_INSTRUCTIONS_SHOW, false) == false) {

            final ViewGroup rootView = (ViewGroup)superFindViewById(android.R.id.content);

            // Inflated with attachToRoot false and then added to the content root, so it lies over
            // the whole layout and can be removed on its own.
            final View overlay = LayoutInflater.from(this).inflate(R.layout.instruction_overlay, rootView, false);

            ImageView iv =  overlay.findViewById(R.id.instruction_overlay_image_view);
            iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.card_options_select_overlay));

            rootView.addView(overlay);
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootView.removeView(overlay);
                    p.edit().putBoolean(GAMEDAY_INSTRUCTIONS_SHOW, true).apply();
                }
            });
        }
    }

    @Override
    protected void populateTitlebar() {
        // A null title is turned into an empty string before the base class fills the title bar.
        if(TextUtils.isEmpty(mTitle)) {
            mTitle = "";
        }
        super.populateTitlebar();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == button.getId()) {
            // Moving on needs a selected item with a non-empty path; otherwise an error dialog
            // asks for a choice.
            if (selectedItem != null && !TextUtils.isEmpty(selectedItem.getPath())) {

                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putString(GAMEDAY_TYPE_ID, selectedItem.getPath())
                        .putString(GAMEDAY_TYPE_TITLE, selectedItem.getTitle())
                        .apply();

                Intent menuIntent = new Intent(this, CardOptionsCardListActivity.class);

                // The next screen gets the chosen path, the same url and title, the show-options
                // flag set to true, and the analytics values only when they are non-empty.
                menuIntent.putExtra("YinzMenuActivity path param", selectedItem.getPath());
                menuIntent.putExtra("YinzMenuActivity url param", url);
                menuIntent.putExtra("YinzMenuActivity title param", mTitle);
                menuIntent.putExtra("cards show options", true);
                if (!TextUtils.isEmpty(analyticsMajorRes)) {
                    menuIntent.putExtra("YinzMenuActivity major res param", analyticsMajorRes);
                }
                if (!TextUtils.isEmpty(analyticsMinorRes)) {
                    menuIntent.putExtra("YinzMenuActivity minor res param", analyticsMinorRes);
                }

                startActivity(menuIntent);
                // finish removes the chooser, so going back from the card list does not return
                // here.
                finish();

            } else {
                new AlertDialog.Builder(this).setTitle(R.string.error).setMessage("Must select your fan type for gameday experience").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).create().show();
            }
        }

        // The base handler runs for every click, including the confirm button after the next
        // screen has been started.
        super.onClick(v);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.gameday_exp_icon);
            label = (TextView) itemView.findViewById(R.id.gameday_exp_label);
        }
    }

    @Override
    protected void onDataAvailable(CardOptionsConfig data) {
        // Replacing the adapter discards any earlier grid; the spinner is hidden only after the
        // adapter is set.
        ExperienceAdapter adapter = new ExperienceAdapter(data);
        recyclerView.setAdapter(adapter);
        hideSpinner();
    }

    private class ExperienceAdapter extends RecyclerView.Adapter<ViewHolder> {
        private ArrayList<CardOptionsConfig.GamedayConfigItem> items;

        ExperienceAdapter(CardOptionsConfig data) {
            this.items = data.getItems();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gameday_exp_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

             Picasso.get().load(items.get(position).getImageUrl()).into(holder.iconView);
             holder.label.setText(items.get(position).getTitle());

             // The selected card is matched by equals and painted with the team colour, and every
             // other card is reset to white, since recycled views may keep an old colour.
             if(selectedItem != null && selectedItem.equals(items.get(position))) {
                 ((CardView) holder.itemView).setCardBackgroundColor(ContextCompat.getColor(CardOptionsChooserActivity.this, com.belrelia.app.R.color.team_primary));
            }
             else {
                 ((CardView) holder.itemView).setCardBackgroundColor(ContextCompat.getColor(CardOptionsChooserActivity.this, android.R.color.white));
             }

             holder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {

                     // The position is read at tap time from the holder, not from the bound
                     // position, and notifyDataSetChanged rebinds every card so the old highlight
                     // clears.
                     selectedItem = items.get(holder.getAdapterPosition());
                     notifyDataSetChanged();

                 }
             });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
