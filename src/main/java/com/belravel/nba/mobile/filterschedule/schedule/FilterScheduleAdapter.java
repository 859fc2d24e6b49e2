/*
 * Feeds a RecyclerView with schedule rows, one per item in a caller-supplied list of games and
 * non-game events. Each bind clears the holder's container and inflates one new cell, picked by
 * the item type and game state: a scheduled game, a live or final game, or an event. Each cell
 * opens a detail screen when tapped. inflateButtons then adds the item's action buttons, or a
 * tickets button when the item has none. onBindViewHolder reads a tint color from config into a
 * field that inflateButtons also uses, so the color must be set before any buttons are built.
 */
package com.belravel.nba.mobile.filterschedule.schedule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.calendar.FilterEventDetailActivity;
import com.belravel.nba.mobile.calendar.events.CalendarTeam;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

import java.util.ArrayList;

/**
 * Row count and content come straight from eventsList. Every bind rebuilds its row from scratch,
 * so the holder keeps no per-item state.
 */
public class FilterScheduleAdapter extends RecyclerView.Adapter<FilterScheduleAdapter.MyViewHolder> {

    /**
     * Kept by reference, not copied. The adapter reads it on each getItemCount and bind call, so a
     * caller changing the list must notify the adapter.
     */
    private ArrayList<GameEventCombinedData> eventsList;

    SharedPreferences shared;

    ArrayList<String> idsList;
    private final String TYPE_GAME = "GAME";
    private final String TYPE_EVENT = "EVENT";
    private final String STATE_PREVIEW = "P";
    private final String STATE_CURRENT = "C";
    private final String STATE_FINAL = "F";
    private Context context;

    /**
     * The selected team. Its logo and name go on the home side when event.is_home is true, and on
     * the away side otherwise. The opponent fills the other side.
     */
    CalendarTeam myTeam;
    /**
     * Only the four-argument constructor sets this. It picks the carousel versions of the row
     * container layout and the event cell layout.
     */
    private boolean mIsCarousel = false;
    public FilterScheduleAdapter(ArrayList<GameEventCombinedData> eventsList, CalendarTeam myTeam, Context context) {
        this.eventsList = eventsList;
        this.context = context;
        this.myTeam = myTeam;
    }

    /**
     * Delegates list, team and context to the three-argument constructor, then turns on carousel
     * layouts.
     */
    public FilterScheduleAdapter(ArrayList<GameEventCombinedData> list, CalendarTeam currentTeam, Context context, boolean isCarousel) {
        this(list, currentTeam, context);
        mIsCarousel = isCarousel;
    }

    /**
     * Holds only the container that each bind fills with a freshly inflated cell.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout containerLayout;
        public MyViewHolder(View view) {
            super(view);
            containerLayout = view.findViewById(R.id.nfl_dal_schedule_container_layout);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // attachToRoot is false because RecyclerView attaches the returned item view itself.
        if(mIsCarousel){
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_schedule_container_car, parent, false);}
        else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filter_schedule_container, parent, false);}

        return new MyViewHolder(itemView);
    }

    /**
     * Shared tint, overwritten on every bind and read afterwards by inflateButtons and the live
     * indicator. Until the first bind it is 0, which is a fully transparent color.
     */
    int modeSwitchTintColor = 0;
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        // Holders are recycled, so without this the cells of earlier items would pile up under the
        // current one.
        holder.containerLayout.removeAllViews();
        final GameEventCombinedData event = eventsList.get(position);
        View view;
        // Color.parseColor throws IllegalArgumentException if the configured string is not a color
        // it can parse.
        modeSwitchTintColor = Color.parseColor(BaseConfig.getAlternateColor());
        Log.w("Mode","Tint color: schedule:" + modeSwitchTintColor);
        LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The item type is compared by its string form. Any value other than "GAME" takes the
        // event branch at the end.
        if(event.itemType.toString().equals("GAME")) { //game

            // A null type fails this test, so games without a type are drawn with the
            // live-or-final cell.
            if (event.type!=null && event.type.equals(GameEventCombinedData.Type.SCHEDULED) ) { //preview
                // With a null parent the root layout params from the XML are not applied. The
                // container's addView then gives the cell default params.
                view = vi.inflate(R.layout.filter_schedule_cell_game_pre, null);
                LinearLayout button_container = view.findViewById(R.id.nfl_dal_schedule_button_container);
                LinearLayout cell_root = view.findViewById(R.id.nfl_dal_schedule_root);
                // The whole cell opens the game stats screen, passing the game id under the same
                // extra key used by every cell in this adapter.
                cell_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String gameId = event.id;
                        Intent intent = new Intent(context, GameStatsTabActivity.class);
                        intent.putExtra("YinzMenuActivity id param", gameId);
                        context.startActivity(intent);

                    }
                });
                ImageView away_logo = view.findViewById(R.id.nfl_dal_schedule_pre_away_team_logo);
                ImageView home_logo = view.findViewById(R.id.nfl_dal_schedule_pre_home_team_logo);
                TextView home_team_name = view.findViewById(R.id.nfl_dal_schedule_pre_home_team_name);
                TextView away_team_name = view.findViewById(R.id.nfl_dal_schedule_pre_away_team_name);
                TextView gameDateText = view.findViewById(R.id.nfl_dal_schedule_pre_game_date_text);
                TextView gameTimeAndTvText = view.findViewById(R.id.nfl_dal_schedule_pre_game_time_and_tv);

                if (event.is_home) {
                    //selected team is home.
                    Picasso.get().load(LogoFactory.logoUrl(myTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(home_logo);
                    Picasso.get().load(LogoFactory.logoUrl(event.opponent.tricode,LogoFactory.BackgroundType.LIGHT)).into(away_logo);
                    home_team_name.setText(myTeam.name);
                    away_team_name.setText(event.opponent.name);
                } else { //selected team is away.
                    Picasso.get().load(LogoFactory.logoUrl(myTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(away_logo);
                    Picasso.get().load(LogoFactory.logoUrl(event.opponent.tricode,LogoFactory.BackgroundType.LIGHT)).into(home_logo);
                    away_team_name.setText(myTeam.name);
                    home_team_name.setText(event.opponent.name);
                }

                gameDateText.setText(event.dow_month);
                // Appends the broadcast to the time only when it is non-empty. For example, time
                // "7:30 PM" with tv "TV1" gives "7:30 PM | TV1". A null or empty tv gives just
                // "7:30 PM".
                String tvBroadcastText = event.tv !=null && event.tv.length()>0 ? " | " + event.tv : "";
                gameTimeAndTvText.setText(event.venueDateTimeNumeric + tvBroadcastText);


                // buttonsList must be non-null here and in inflateButtons, since both call methods
                // on it directly.
                DLog.v("Bucks_schedule","Size is " + event.buttonsList.size());
                inflateButtons(button_container, event);

                holder.containerLayout.addView(view);
            } else { //live or final
                // Reached for every game type except SCHEDULED, including a null type.
                view = vi.inflate(R.layout.filter_schedule_cell_game_live_or_final, null);
                LinearLayout button_container = view.findViewById(R.id.nfl_dal_schedule_button_container);
                LinearLayout cell_root = view.findViewById(R.id.nfl_dal_schedule_root);

                ImageView away_logo = view.findViewById(R.id.nfl_dal_schedule_post_away_team_logo);
                ImageView home_logo = view.findViewById(R.id.nfl_dal_schedule_post_home_team_logo);
                TextView home_team_name = view.findViewById(R.id.nfl_dal_schedule_post_home_team_name);
                TextView away_team_name = view.findViewById(R.id.nfl_dal_schedule_post_away_team_name);
                TextView away_team_score = view.findViewById(R.id.nfl_dal_schedule_post_away_team_score);
                TextView home_team_score = view.findViewById(R.id.nfl_dal_schedule_post_home_team_score);

                LinearLayout live_indicator = view.findViewById(R.id.live_game_indicator);
                TextView info_1 = view.findViewById(R.id.nfl_dal_schedule_post_info_one);
                TextView info_2 = view.findViewById(R.id.nfl_dal_schedule_post_info_two);
                TextView info_3 = view.findViewById(R.id.nfl_dal_schedule_post_info_three);

                cell_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String gameId = event.id;
                        Intent intent = new Intent(context, GameStatsTabActivity.class);
                        intent.putExtra("YinzMenuActivity id param", gameId);
                        context.startActivity(intent);
                    }
                });

                // Scores are placed by home and away position, while the names and logos below
                // depend on which side the selected team is on.
                away_team_score.setText(event.awayScore);
                home_team_score.setText(event.homeScore);

                if (event.is_home) {
                    //selected team is home.
                    Picasso.get().load(LogoFactory.logoUrl(myTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(home_logo);
                    Picasso.get().load(LogoFactory.logoUrl(event.opponent.tricode,LogoFactory.BackgroundType.LIGHT)).into(away_logo);
                    home_team_name.setText(myTeam.name);
                    away_team_name.setText(event.opponent.name);
                } else { //selected team is away.
                    Picasso.get().load(LogoFactory.logoUrl(myTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(away_logo);
                    Picasso.get().load(LogoFactory.logoUrl(event.opponent.tricode,LogoFactory.BackgroundType.LIGHT)).into(home_logo);
                    away_team_name.setText(myTeam.name);
                    home_team_name.setText(event.opponent.name);
                }

                // FINAL gets a white background with the date, "@" and the game state. Every other
                // type falls to the live branch.
                if (event.type == GameEventCombinedData.Type.FINAL) {
                    view.setBackgroundColor(context.getResources().getColor(io.rover.ticketmaster.R.color.white));
                    live_indicator.setVisibility(View.GONE);
                    info_1.setVisibility(View.VISIBLE);
                    info_1.setText(event.dow_month);
                    info_2.setText("@");
                    info_3.setText(event.gameState);
                } else {
                    // Live games get a distinct background, plus an indicator tinted with the
                    // current alternate color.
                    view.setBackgroundColor(context.getResources().getColor(R.color.live_schedule_background));
                    live_indicator.setVisibility(View.VISIBLE);
                    live_indicator.setBackgroundColor(modeSwitchTintColor);
                    info_1.setVisibility(View.GONE);
                    // The live info depends on which app flag is set. If neither is set, info_2
                    // and info_3 keep the text from the layout.
                    if(Config.isNFLApp()) {
                        info_2.setText(event.downDistance);
                        info_3.setText("Ball On : " + event.yardLine);
                    }else if(Config.isNBAApp()){
                        info_2.setText(event.quarter + " " + event.clock);
                        info_3.setVisibility(View.GONE);
                    }
                }

                inflateButtons(button_container, event);

                holder.containerLayout.addView(view);

            }

        }else {
            // Non-game items use the event cell, or its carousel variant when the adapter was
            // built in carousel mode.
            view = vi.inflate(mIsCarousel? R.layout.filter_schedule_cell_event_car: R.layout.filter_schedule_cell_event, null);
            LinearLayout button_container = view.findViewById(R.id.nfl_dal_schedule_button_container);

            LinearLayout event_root = view.findViewById(R.id.nfl_dal_event_root);
            ImageView event_thumbnail = view.findViewById(R.id.nfl_dal_schedule_event_thumbnail);
            TextView event_date = view.findViewById(R.id.nfl_dal_schedule_event_date_text);
            TextView event_time = view.findViewById(R.id.nfl_dal_schedule_event_numeric_time);
            TextView event_title = view.findViewById(R.id.nfl_dal_schedule_event_title);

            // Tapping an event opens the event detail screen with the event id under the same
            // extra key as game cells.
            event_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String EventIdTest = event.id;
                    Intent intent = FilterEventDetailActivity.createIntent(context);
                    intent.putExtra("YinzMenuActivity id param", event.id);
                    if(idsList == null) {
                        idsList = new ArrayList<>();
                    }

                    shared = context.getSharedPreferences("listofeventids", Context.MODE_PRIVATE);

                    context.startActivity(intent);
                }
            });


            // Prefers the formatted day and month, and falls back to the raw venue date when that
            // is null or empty.
            if (event.dow_month != null && !event.dow_month.isEmpty()) {
                event_date.setText(event.dow_month);
                String presentationDateText = event.dow_month;
            } else {
                event_date.setText(event.venueDate);
                String presentationDateText = event.venueDate;
            }

            // Same fallback rule for the time: the numeric venue time first, otherwise the raw
            // venue time.
            if (event.venueDateTimeNumeric != null && !event.venueDateTimeNumeric.isEmpty()) {
                event_time.setText(event.venueDateTimeNumeric);
                String presentationDateText = event.venueDateTimeNumeric;
            } else {
                event_time.setText(event.venueTime);
                String presentationDateText =event.venueTime;
            }

            event_title.setText(event.title);
            String title = event.title;

            // The thumbnail loads only for a non-empty URL. Otherwise the ImageView keeps whatever
            // the layout gives it.
            if(event.image_url != null && !event.image_url.isEmpty() && event.image_url.length() > 0) {
                Picasso.get().load(event.image_url).into(event_thumbnail);
            }

            inflateButtons(button_container, event);

            holder.containerLayout.addView(view);
        }

    }

    /**
     * Fills button_container with one view per configured button, and must run after
     * modeSwitchTintColor is set. Buttons with an image URL become image buttons. Others become
     * text buttons: filled for live games, outlined otherwise. With no configured buttons it shows
     * a tickets button, or hides the container.
     */
    private void inflateButtons(LinearLayout button_container, final GameEventCombinedData event){

        // One builder reused for every button's accessibility description. It is cleared before
        // each use.
        StringBuilder button_description = new StringBuilder();
        if(!event.buttonsList.isEmpty()) {
            for(int i =0; i< event.buttonsList.size(); i++ ) {
                final GameEventCombinedData.EventButton eventButton = event.buttonsList.get(i);
                final View view;
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // ImageURL must be non-null for each button. A non-empty URL selects the image
                // button layout.
                if(!eventButton.ImageURL.isEmpty()) {
                    view = (LinearLayout) vi.inflate(R.layout.schedule_image_button, button_container, false);
                    ImageView schedule_button_image = view.findViewById(R.id.schedule_button_image);
                    TextView schedule_button_text = view.findViewById(R.id.schedule_button_title);
                    GradientDrawable shape = (GradientDrawable) view.getBackground();
                    shape.setStroke(5, modeSwitchTintColor);
                    if (!TextUtils.isEmpty(eventButton.title)) {
                        schedule_button_text.setVisibility(View.VISIBLE);
                        schedule_button_text.setText(eventButton.title);
                        schedule_button_text.setTextColor(modeSwitchTintColor);
                    } else {
                        // With no title the button shows only its image, and its stroked
                        // background is removed.
                        schedule_button_text.setVisibility(View.GONE);
                        view.setBackgroundResource(0);
                    }
                    Picasso.get().load(eventButton.ImageURL).into(schedule_button_image);
                }else{
                    // Live games get a solid button filled with the tint and white text. All other
                    // states get an outline stroked 5px in the tint, with tinted text.
                    if(event.type == GameEventCombinedData.Type.CURRENT){
                        //Inflate live button.
                        TextView textButton = (TextView) vi.inflate(R.layout.filter_schedule_live_state_button, button_container, false);
                        view = textButton;
                        // mutate() gives this view its own drawable state, so setting the fill
                        // color does not change other drawables loaded from the same resource.
                        GradientDrawable shape = (GradientDrawable) view.getBackground().mutate();
                        shape.setColor(modeSwitchTintColor);
                        view.setBackground(shape);
                        textButton.setTextColor(Color.WHITE);
                    }else{
                        TextView textButton = (TextView) vi.inflate(R.layout.filter_schedule_button, button_container, false);
                        view = textButton;
                        GradientDrawable shape = (GradientDrawable) view.getBackground();
                        shape.setStroke(5, modeSwitchTintColor);
                        view.setBackground(shape);
                        textButton.setTextColor(modeSwitchTintColor);
                    }
                    ((TextView)view).setText(eventButton.title);

                }

                // Each button resolves its own URL through YCUrlResolver, pushed on top of the
                // current screen.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YCUrlResolver.get().resolveUrl(eventButton.ycUrl, context, URLResolver.LaunchType.PUSH_TOP);
                    }
                });

                button_description.setLength(0);
                // The description is the acc_title_for string resource formatted with the button
                // title, so screen readers announce the title.
                button_description.insert(0, context.getString(R.string.acc_title_for, eventButton.title));
                view.setContentDescription(button_description.toString());

                // With several buttons, each one fills the width and gets a weight equal to the
                // button count. Since every weight is the same, the buttons split the row evenly:
                // with 3 buttons, each has weight 3 and takes a third. A single button keeps its
                // layout's own params.
                if (event.buttonsList.size() > 1) {
                    LinearLayout.LayoutParams buttonLayoutParams
                            = (LinearLayout.LayoutParams) view.getLayoutParams();
                    buttonLayoutParams.width= LinearLayout.LayoutParams.MATCH_PARENT;
                    buttonLayoutParams.weight= event.buttonsList.size();

                    // spacing between buttons, none after the last one
                    if (i < event.buttonsList.size() - 1) {
                        // Adds 10dp after every button except the last. For 3 buttons, indexes 0
                        // and 1 get the margin and index 2 does not.
                        buttonLayoutParams.rightMargin = UiUtils.dpToPixels(10);
                    }
                    view.setLayoutParams(buttonLayoutParams);
                }
                button_container.addView(view);
            }
        }else {

            // no configured buttons: fall back to a tickets button
            if (event.has_tickets_link) {
                // Shown only when the item has no configured buttons and has_tickets_link is true.
                // The button uses the outlined style with tickets_label as its text.
                button_container.setVisibility(View.VISIBLE);

                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                TextView view = (TextView) vi.inflate(R.layout.filter_schedule_button, button_container, false);

                GradientDrawable shape = (GradientDrawable) view.getBackground();
                shape.setStroke(5,modeSwitchTintColor);
                view.setBackground(shape);
                view.setTextColor(modeSwitchTintColor);

                view.setText(event.tickets_label);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty tickets_url makes the button do nothing. Otherwise the URL is
                        // resolved with the resolver's default launch type.
                        if(!event.tickets_url.isEmpty()){
                            YCUrlResolver.get().resolveUrl(event.tickets_url, context);
                        }
                    }
                });

                button_container.addView(view);
            } else {
                // INVISIBLE, unlike GONE, still takes up layout space, so cells without buttons
                // keep the room the container would use.
                button_container.setVisibility(View.INVISIBLE);
            }
        }


    }


    @Override
    public int getItemCount() {
        // Reads the live list size, matching the positions passed to onBindViewHolder.
        return eventsList.size();
    }
}
