package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Starts another app: its launch intent, else its url, else its store page.
 */
public class ExternalAppResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "EXTERNAL_APP" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);
		// The app named by "package" is launched when installed; otherwise its url (store page) opens.
		String packageName = ycurl.getQueryParameter("package");
		Intent intent = TextUtils.isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null && !TextUtils.isEmpty(url)) intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (intent == null && !TextUtils.isEmpty(packageName)) intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		return intent;
	}
}
