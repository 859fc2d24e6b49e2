/*
 * Turns a GT_GAME_CENTER link into an Intent for GameStatsTabActivity. The Intent carries the
 * inherited id, a tab index read from the position query parameter, and a fixed selected-type
 * value.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;

public class GameStatsGameCenterResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"GT_GAME_CENTER"};
    }

    @Override
    public Intent resolve(YCUrl ycurl, Context context) {

        parseYCUrl(ycurl);

        // The tab index stays 0 when position is empty; a value such as "2" becomes tab 2 through
        // parseInt.
        int tabPos = 0;
        if (!ycurl.getQueryParameter("position").isEmpty()) {
            tabPos = Integer.parseInt(ycurl.getQueryParameter("position"));
        }

        Intent intent = new Intent(context, GameStatsTabActivity.class);
        // id is the inherited field, read here after parseYCUrl(ycurl) has run on this link.
        intent.putExtra("YinzMenuActivity id param", id);
        intent.putExtra("Game stats game center tab position", tabPos);
        intent.putExtra("Game stats tab activity extra selected type", 16);

        Log.d("GT_GAMECENTER", "resolve() called with: ycurl = [" + ycurl + "]");

        // Handled intent
        return intent;
    }
}
