/*
 * Both public standings creators funnel into buildStandingsCard, which differ only in the
 * conferenceRecord flag. The builder turns the division teams of one TeamData into styled rows
 * under an analytics-reporting layout, taking every colour from the given Style. The layout's
 * major, minor and typeMinor are set before any row is added and are read again when the card is
 * tapped. The result is detached; the caller adds it to parentView itself.
 */
package com.belravel.nba.mobile.home.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingLinearLayout;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

/**
 * Builds the standings card of a football app: one row per team of the team's division, with its
 * logo, city and name, division record, overall record and win percentage. A tap on the card
 * opens the team's clickthrough link.
 */
public class NFLStandingsCardCreator {

    /**
     * Passing false keeps the division record; the basketball creator reaches the same builder
     * with true.
     */
    public static ViewGroup getStandingsCard(final ViewGroup parentView, final TeamData teamData, final Context context, final String resourceMajor, final String resourceMinor, final Style style) {
        return buildStandingsCard(parentView, teamData, context, resourceMajor, resourceMinor, style, false);
    }

    /**
     * The rows alternate the card background and the primary tint, each logo in the variant for
     * its row's background. The record beside the name is the conference record (" Conf") when
     * conferenceRecord is set, else the division record (" Div"); an empty one is hidden.
     */
    static ViewGroup buildStandingsCard(final ViewGroup parentView, final TeamData teamData, final Context context, final String resourceMajor, final String resourceMinor, final Style style, final boolean conferenceRecord) {
        final AnalyticsReportingLinearLayout cardView = new AnalyticsReportingLinearLayout(context);
        cardView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardView.setOrientation(LinearLayout.VERTICAL);
        cardView.major = resourceMajor;
        cardView.minor = resourceMinor;
        // typeMinor tags the analytics click event, so a team with ID 7 reports as "STANDINGS|7".
        cardView.typeMinor = "STANDINGS|" + teamData.getId();

        LayoutInflater li = LayoutInflater.from(context);
        // The row index drives the alternating background: rows 0 and 2 get the card background,
        // row 1 the primary tint.
        int index = 0;
        for (TeamData.DivisionTeam team : teamData.getDivision().getTeams()) {
            // With attachToRoot false, inflate returns the row itself, so it can be styled before
            // the loop adds it.
            View row = li.inflate(R.layout.card_standings_team_info_layout, cardView, false);
            TextView city = row.findViewById(R.id.team_city_state_name);
            TextView mascot = row.findViewById(R.id.team_mascot_name);
            TextView record = row.findViewById(R.id.team_div_record);
            TextView overall = row.findViewById(R.id.team_conf_record);
            TextView pct = row.findViewById(R.id.team_PCT_value);
            TextView pctLabel = row.findViewById(R.id.team_PCT_label);

            city.setText(team.getCity());
            city.setVisibility(TextUtils.isEmpty(team.getCity()) ? View.GONE : View.VISIBLE);
            mascot.setText(team.getMascot());
            String recordText = conferenceRecord ? team.getConfRecord() : team.getDivRecord();
            // An empty record only hides its view; no text is set, so the layout's default text
            // never shows.
            if (TextUtils.isEmpty(recordText)) {
                record.setVisibility(View.GONE);
            } else {
                record.setText(recordText + (conferenceRecord ? " Conf" : " Div"));
            }
            overall.setText(team.getLeagueRecord());
            pct.setText(team.getPctStat());

            for (TextView primary : new TextView[]{city, mascot, overall, pct}) {
                primary.setTextColor(style.getCardPrimaryTextColor(context));
            }
            record.setTextColor(style.getCardSecondaryTextColor(context));
            pctLabel.setTextColor(style.getCardSecondaryTextColor(context));
            row.findViewById(R.id.team_separator).setBackgroundColor(style.getCardSecondaryTintColor(context));

            int background = index % 2 != 0 ? style.getCardPrimaryTintColor(context) : style.getCardBGColor(context);
            row.setBackgroundColor(background);
            // The logo variant follows the row's actual background, so the logo is light or dark
            // to match the row's colour.
            String logoUrl = LogoFactory.logoUrl(team.getTriCode(), UiUtils.isLightBackground(background) ? LogoFactory.BackgroundType.LIGHT : LogoFactory.BackgroundType.DARK);
            // A null or blank URL skips loading and leaves the layout's image untouched.
            if (logoUrl != null && !logoUrl.trim().isEmpty()) {
                Glide.with(context).load(logoUrl.trim()).into((ImageView) row.findViewById(R.id.team_logo));
            }
            cardView.addView(row);
            index++;
        }

        // The click event is always reported; the clickthrough URL is read only at tap time, so an
        // empty one just records the click.
        cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AnalyticsManager.registerCardViewClickEvent(resourceMajor, resourceMinor, cardView.typeMinor, Config.APP_ID);
                String url = teamData.getCardData().getClickthroughURL();
                if (!TextUtils.isEmpty(url)) {
                    YCUrlResolver.get().resolveUrl(url, context);
                }
            }
        });
        return cardView;
    }
}
