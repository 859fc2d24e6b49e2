/*
 * Turns a text-message link into an ACTION_SENDTO intent on an smsto: uri, which the system hands
 * to a messaging app.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Starts the messaging app with the number and body of the link.
 */
public class TextMessageResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "TEXT_MESSAGE" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);
		String number = ycurl.getQueryParameter("number");
		// A missing number gives a bare smsto: uri, so the app opens with no recipient. Uri.encode
		// escapes the number, so "+1 555" becomes "%2B1%20555".
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : Uri.encode(number))));
		String body = ycurl.getQueryParameter("body");
		// sms_body is the extra messaging apps read as the prefilled text. It is left out when the
		// link has no body.
		if (body != null) intent.putExtra("sms_body", body);
		return intent;
	}
}
