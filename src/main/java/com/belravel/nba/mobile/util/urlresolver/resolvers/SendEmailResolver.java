/*
 * Builds an ACTION_SENDTO mailto intent from the link's email, subject and body parameters. Any
 * missing one becomes an empty string through nonNull.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Starts the e-mail app with the address, subject and body of the link.
 */
public class SendEmailResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "SEND_EMAIL" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(nonNull(ycurl.getQueryParameter("email")))));
		intent.putExtra(Intent.EXTRA_SUBJECT, nonNull(ycurl.getQueryParameter("subject")));
		intent.putExtra(Intent.EXTRA_TEXT, nonNull(ycurl.getQueryParameter("body")));
		return intent;
	}

	/**
	 * Maps null to "" so neither the address nor the extras are ever null; any other value passes
	 * through unchanged.
	 */
	private static String nonNull(String s)
	{
		return s == null ? "" : s;
	}
}
