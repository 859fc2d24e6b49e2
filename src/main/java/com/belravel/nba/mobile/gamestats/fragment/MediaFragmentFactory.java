package com.belravel.nba.mobile.gamestats.fragment;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/**
 * Builds the news tab of a game's screen: the game's media, from the feed named by the "path"
 * query parameter of the tab's URL when it has one, else from the default match media feed.
 */
public class MediaFragmentFactory {
    public static Fragment createFragment(GameStatsTabActivity.Tab tab, String gameId, BoxScoreData.BoxState state) {
        if (!TextUtils.isEmpty(tab.ycUrl)) {
            String path = new YCUrl(tab.ycUrl).getQueryParameter("path");
            if (!TextUtils.isEmpty(path)) return NewsFragment.newInstance(gameId, state, path);
        }
        return NewsFragment.newInstance(gameId, state);
    }
}
