/*
 * Resolves LINKED_ACCOUNTS links to an intent for LinkAccountActivity that carries the sign-in
 * config as well as the link's default extras.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.LinkAccountActivity;

/**
 * Opens the linked accounts screen with the accounts of the sign-in config.
 */
public class LinkedAccountsResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "LINKED_ACCOUNTS" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, LinkAccountActivity.class);
		// The config is read from BelravelAccountManager on each resolve, so the screen gets the
		// config current at that moment. It is stored under the activity's own extra key.
		intent.putExtra(LinkAccountActivity.EXTRA_ACCOUNTS_CONFIG, BelravelAccountManager.getSSOConfig());
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
