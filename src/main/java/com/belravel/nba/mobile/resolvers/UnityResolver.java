package com.belravel.nba.mobile.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Routes UNITY links (feature or action) to the Unity player, handing it the link's query as its
 * "unity" launch arguments.
 */
public class UnityResolver extends AbstractYcUrlResolver {
    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        String query = ycUrl.getQuery();
        if (query != null) {
            intent.putExtra("unity", query);
        }
        return intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[] {"UNITY"};
    }
}
