/*
 * Turns a list of box score rows into list item views. getView dispatches on each row's type to a
 * builder that reuses the recycled view or inflates that type's layout, then fills its texts
 * through the inherited format helper. Each row type's ordinal is its view type, and the view type
 * count equals the number of row types. Score rows switch layout on the game state, request team
 * logos through LogoFactory using the handler given at construction, and wire their two buttons to
 * the row itself. Every row is disabled as a list item.
 */
package com.belravel.nba.mobile.gamestats.boxscore.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.nba.mobile.util.ImageCacheSetter;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.rockets.R;

import java.util.ArrayList;

public class BoxScoreAdapter extends ArrayListAdapter<BoxScoreRow> {

    /**
     * Supplied by the caller and passed to LogoFactory for each preview logo request.
     */
    private Handler handler;

    public BoxScoreAdapter(Context context, ArrayList<BoxScoreRow> rows, Handler handler) {
        super(context, rows);
        this.handler = handler;
    }

    @Override
    protected View getView(View convertView, BoxScoreRow row, int position) {

        View v = convertView;

        // row.type must be non-null, since switching on a null enum throws. Any type without a
        // case returns convertView unchanged, possibly null.
        switch (row.type) {

            case Score:
                v = getScoreRow(v, row);
                break;
            case StatsHeader:
                v = getStatsHeaderRow(v, row);
                break;
            case Stats:
                v = getStatRow(v, row);
                break;
            case PlayHeader:
                v = getHeaderRow(v, row);
                break;
            case Play:
                v = getPlayRow(v, row);
                break;
            case Padding:
                v = getPaddingRow(v);
                break;
            default:
                break;
        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per BoxScoreRow.Type constant, so the ordinals returned below always fall
        // in the range 0 to count-1, as Android's view recycling requires.
        return BoxScoreRow.Type.values().length;
    }

    @Override
    public int getItemViewType(BoxScoreRow item) {
        // Because the value is ordinal-based, adding or reordering Type constants changes these
        // numbers. The count above follows the enum, so the two stay consistent.
        return item.type.ordinal();
    }

    @Override
    public boolean isEnabled(int position) {
        // No row responds as a list item. The score row's buttons still take clicks, because they
        // have their own listeners.
        return false;
    }

    private View getPlayRow(View v, BoxScoreRow row) {

        // Inflated without a parent. A recycled view of this type already has the layout, so only
        // the four texts are rewritten.
        if (v == null)
            v = inflate.inflate(R.layout.box_score_row_play, null);

        format.formatTextView(v, R.id.box_score_row_play_time, row.play.time);

        format.formatTextView(v, R.id.box_score_row_play_team, row.play.team);

        format.formatTextView(v, R.id.box_score_row_play_text, row.play.text);

        format.formatTextView(v, R.id.box_score_row_play_score, row.play.score);

        return v;
    }

    private View getHeaderRow(View v, BoxScoreRow row) {

        if (v == null)
            v = inflate.inflate(R.layout.list_item_header_simple, null);

        format.formatTextView(v, R.id.list_item_header_simple_header, row.heading);

        return v;
    }

    private View getStatRow(View v, BoxScoreRow row) {

        if (v == null)
            v = inflate.inflate(R.layout.box_score_row_stat, null);

        // Fills the side texts from the stat's away and home fields, which the node constructor
        // fills from Team1 and Team2 when they are empty.
        format.formatTextView(v, R.id.box_score_row_stat_away, row.stat.away);

        format.formatTextView(v, R.id.box_score_row_stat_home, row.stat.home);

        format.formatTextView(v, R.id.box_score_row_stat_name, row.stat.name);

        return v;
    }

    private View getPaddingRow(View v) {

        if (v == null)
            v = inflate.inflate(R.layout.box_score_row_padding, null);

        return v;
    }

    private View getStatsHeaderRow(View v, BoxScoreRow row) {

        // Uses the same layout as PlayHeader rows but also fills the right-hand header, with away
        // on the left and home on the right. The two row types have different view types, so the
        // right-hand text is not left stale on a recycled view.
        if (v == null)
            v = inflate.inflate(R.layout.list_item_header_simple, null);


        format.formatTextView(v, R.id.list_item_header_simple_header, row.awayTeam);
        format.formatTextView(v, R.id.list_item_header_simple_header_right, row.homeTeam);

        return v;
    }

    private View getScoreRow(View v, BoxScoreRow row) {

        // The layout depends on the game state: PREVIEW inflates its own layout, CURRENT and FINAL
        // the line score, and any other state returns convertView unchanged.
        switch (row.data.box_state) {

            // Preview rows read data.preview and both teams' triCode, full_name and record.
            case PREVIEW:

                if (v == null)
                    v = inflate.inflate(R.layout.box_score_row_score_preview, null);

                // set logos
                LogoFactory.logoForTriCode(
                        row.data.awayTeam.triCode,
                        LogoFactory.BackgroundType.LIGHT,
                        handler,
                        new ImageCacheSetter((ImageView) v.findViewById(R.id.box_activity_preview_away_logo)),
                        null);
                // Each logo request gets a new ImageCacheSetter bound to its ImageView and a LIGHT
                // background, with null as the last argument.
                LogoFactory.logoForTriCode(
                        row.data.homeTeam.triCode,
                        LogoFactory.BackgroundType.LIGHT,
                        handler,
                        new ImageCacheSetter((ImageView) v.findViewById(R.id.box_activity_preview_home_logo)),
                        null);

                // set texts
                format.formatTextView(v, R.id.box_activity_preview_away_team, row.data.awayTeam.full_name);
                format.formatTextView(v, R.id.box_activity_preview_home_team, row.data.homeTeam.full_name);
                format.formatTextView(v, R.id.box_activity_preview_away_record, row.data.awayTeam.record);
                format.formatTextView(v, R.id.box_activity_preview_home_record, row.data.homeTeam.record);

                // set subtexts
                format.formatTextView(v, R.id.box_activity_preview_date, row.data.preview.date);
                format.formatTextView(v, R.id.box_activity_preview_time, row.data.preview.time);
                format.formatTextView(v, R.id.box_activity_preview_network, row.data.preview.network);
                format.formatTextView(v, R.id.box_activity_preview_week, row.data.preview.week);
                format.formatTextView(v, R.id.box_activity_preview_location, row.data.preview.location);

                break;

            case CURRENT:
            case FINAL:

                // CURRENT and FINAL share the line score layout and the same filling code.
                if (v == null)
                    v = inflate.inflate(R.layout.box_score_row_score, null);

                // set state
                format.formatTextView(v, R.id.box_score_row_score_state, row.data.boxData.state);

                // set box score values
                BoxScoreBoxPeriod one = row.data.boxData.periods.get(BoxScoreBoxPeriod.Column.ONE);
                BoxScoreBoxPeriod two = row.data.boxData.periods.get(BoxScoreBoxPeriod.Column.TWO);
                BoxScoreBoxPeriod three = row.data.boxData.periods.get(BoxScoreBoxPeriod.Column.THREE);
                BoxScoreBoxPeriod four = row.data.boxData.periods.get(BoxScoreBoxPeriod.Column.FOUR);
                BoxScoreBoxPeriod total = row.data.boxData.periods.get(BoxScoreBoxPeriod.Column.TOTAL);

                // labels
                format.formatTextView(v, R.id.box_score_row_score_label_one, one.name);
                format.formatTextView(v, R.id.box_score_row_score_label_two, two.name);
                format.formatTextView(v, R.id.box_score_row_score_label_three, three.name);
                format.formatTextView(v, R.id.box_score_row_score_label_four, four.name);
                format.formatTextView(v, R.id.box_score_row_score_label_total, total.name);

                // away
                format.formatTextView(v, R.id.box_score_row_score_away_team, row.data.boxData.awayTeam);
                format.formatTextView(v, R.id.box_score_row_score_period_one_away, one.away);
                format.formatTextView(v, R.id.box_score_row_score_period_two_away, two.away);
                format.formatTextView(v, R.id.box_score_row_score_period_three_away, three.away);
                format.formatTextView(v, R.id.box_score_row_score_period_four_away, four.away);
                format.formatTextView(v, R.id.box_score_row_score_period_total_away, total.away);

                // home
                format.formatTextView(v, R.id.box_score_row_score_home_team, row.data.boxData.homeTeam);
                format.formatTextView(v, R.id.box_score_row_score_period_one_home, one.home);
                format.formatTextView(v, R.id.box_score_row_score_period_two_home, two.home);
                format.formatTextView(v, R.id.box_score_row_score_period_three_home, three.home);
                format.formatTextView(v, R.id.box_score_row_score_period_four_home, four.home);
                format.formatTextView(v, R.id.box_score_row_score_period_total_home, total.home);

                // ot
                if (row.data.boxData.hasOT) {

                    // The OT entry is read only when hasOT is set, so periods need not contain it
                    // otherwise.
                    BoxScoreBoxPeriod ot = row.data.boxData.periods.get(BoxScoreBoxPeriod.Column.OT);
                    format.formatTextView(v, R.id.box_score_row_score_label_ot, ot.name);
                    format.formatTextView(v, R.id.box_score_row_score_period_ot_away, ot.away);
                    format.formatTextView(v, R.id.box_score_row_score_period_ot_home, ot.home);

                    format.setViewVisibility(v, R.id.box_score_row_score_label_ot_frame, View.VISIBLE);
                    format.setViewVisibility(v, R.id.box_score_row_score_period_ot_away_frame, View.VISIBLE);
                    format.setViewVisibility(v, R.id.box_score_row_score_period_ot_home_frame, View.VISIBLE);

                } else {
                    format.setViewVisibility(v, R.id.box_score_row_score_label_ot_frame, View.GONE);
                    format.setViewVisibility(v, R.id.box_score_row_score_period_ot_away_frame, View.GONE);
                    format.setViewVisibility(v, R.id.box_score_row_score_period_ot_home_frame, View.GONE);
                }

                // set button listeners and visibility
                Button leftButton = (Button) v.findViewById(R.id.box_score_row_score_button_left);
                // The row acts as the click listener and is also handed each button through
                // addLeftButton and addRightButton. On a recycled view, this re-points the buttons
                // to the current row.
                leftButton.setOnClickListener(row);
                row.addLeftButton(leftButton);

                Button rightButton = (Button) v.findViewById(R.id.box_score_row_score_button_right);
                rightButton.setOnClickListener(row);
                row.addRightButton(rightButton);

                // Both buttons and their icons are made visible again on every bind.
                format.setViewVisibility(v, R.id.box_score_row_score_button_left, View.VISIBLE);
                format.setViewVisibility(v, R.id.box_score_row_score_button_left_icon, View.VISIBLE);
                format.setViewVisibility(v, R.id.box_score_row_score_button_right, View.VISIBLE);
                format.setViewVisibility(v, R.id.box_score_row_score_button_right_icon, View.VISIBLE);

                break;

            // Any other state returns the view as passed in, which may be null.
            default:
                break;

        }

        return v;

    }

}
