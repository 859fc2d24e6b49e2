package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Opens the system share sheet for the text and url of the link.
 */
public class SystemShareActionResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "SYSTEM_SHARE" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);
		// The shared text is the text parameter, followed by the url parameter when there is one.
		String text = ycurl.getQueryParameter("text");
		if (text == null) text = "";
		if (!TextUtils.isEmpty(url)) text = TextUtils.isEmpty(text) ? url : text + " " + url;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		if (!TextUtils.isEmpty(title)) send.putExtra(Intent.EXTRA_SUBJECT, title);
		return Intent.createChooser(send, title);
	}
}
