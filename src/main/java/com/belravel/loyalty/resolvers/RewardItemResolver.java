/*
 * Handles REWARD_ITEM with a plain Intent for RewardDetailActivity. Apart from the default extras
 * added after parseYCUrl, nothing is put on the Intent, so the link's reward id can only reach the
 * detail screen through those extras.
 */
package com.belravel.loyalty.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.loyalty.rewards.RewardDetailActivity;

/**
 * Opens the reward of the link's id in RewardDetailActivity, which fetches it.
 */
public class RewardItemResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "REWARD_ITEM" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, RewardDetailActivity.class);
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
