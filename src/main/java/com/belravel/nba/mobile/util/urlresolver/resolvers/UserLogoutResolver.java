/*
 * Handles USER_LOGOUT links by signing out, then chaining to the link's deeplink through the
 * app-wide resolver. It returns null, so it opens no screen of its own.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Signs the user out, then resolves the deeplink of the link when it has one.
 */
public class UserLogoutResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "USER_LOGOUT" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		// The sign-out comes before the deeplink is resolved, so a STREAM_GATE deeplink, for one,
		// checks the sign-in state after this call.
		BelravelAccountManager.logoutSync(context);
		String next = ycurl.getQueryParameter("deeplink");
		// A missing or empty deeplink ends the work with the sign-out alone.
		if (!TextUtils.isEmpty(next)) YCUrlResolver.get().resolveUrl(next, context);
		return null;
	}
}
