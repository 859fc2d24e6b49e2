/*
 * Builds an explicit QrActivity intent from a QR_CODE link after parsing it and copying the
 * default extras. The scanner screen is returned for the caller to start, not started here.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.qr.QrActivity;

/**
 * Opens the QR scanner screen; the scanned link is resolved from there.
 */
public class QRCodeResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "QR_CODE" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, QrActivity.class);
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
