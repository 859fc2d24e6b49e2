/*
 * Passes the promotionId and rewardId query parameters, plus the inherited title, to
 * PromotionsRewardActivity.buildIntent. It returns that Intent unchanged, without default extras.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.rewards.PromotionsRewardActivity;

public class PromotionsRewardResolver extends AbstractYcUrlResolver {
    @Override
    public Intent resolve(YCUrl ycurl, Context context) {
        // title is passed to buildIntent only after this call has run on the link.
        parseYCUrl(ycurl);
        return PromotionsRewardActivity.buildIntent(context,
                ycurl.getQueryParameter("promotionId"),
                ycurl.getQueryParameter("rewardId"),
                title);
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"PROMOTIONS_REWARD"};
    }
}
