package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Goes on to the deeplink of the link. It makes no update of its own: no server call in the tree shows one.
 */
public class UpdateUserProfileResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "UPDATE_USER_PROFILE" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		String next = ycurl.getQueryParameter("deeplink");
		if (!TextUtils.isEmpty(next)) YCUrlResolver.get().resolveUrl(next, context);
		return null;
	}
}
