/*
 * Switches off the push tag named by the link's tag parameter through BetterC2DMManager. It
 * returns null, so no screen opens.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Turns the push tag of the link off.
 */
public class PushRemoveTagResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "PUSH_REMOVE_TAG" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		String tag = ycurl.getQueryParameter("tag");
		// A missing or empty tag means no call. For tag=x the call is updateSetting("x", false,
		// null, true), the same as PushAddTagResolver except for false.
		if (!TextUtils.isEmpty(tag)) BetterC2DMManager.updateSetting(tag, false, null, true);
		return null;
	}
}
