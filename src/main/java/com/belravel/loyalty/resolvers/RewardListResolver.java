/*
 * Handles REWARD_LIST: RewardsActivity.buildIntent turns the link into the Intent, and
 * addDefaultIntentExtras then adds the base class's extras, which replace any extras buildIntent
 * set under the same keys.
 */
package com.belravel.loyalty.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.loyalty.rewards.RewardsActivity;

/**
 * Opens the rewards list, RewardsActivity (showOnlyRedeemed, title and analytics from the link).
 */
public class RewardListResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "REWARD_LIST" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = RewardsActivity.buildIntent(context, ycurl);
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
