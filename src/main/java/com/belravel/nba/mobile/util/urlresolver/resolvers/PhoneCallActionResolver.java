/*
 * Turns a PHONE_CALL link into a dial Intent for the number held in the inherited url field and
 * adds the shared default extras. When the context is an Activity, it can also show an error
 * popup.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.rockets.R;

public class PhoneCallActionResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[]{"PHONE_CALL"};
	}
	
	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);
		
		Intent callIntent = null;
		
		try
		{
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			callIntent = new Intent(Intent.ACTION_DIAL);
			// The url is prefixed as it stands, so a url of 5551234 becomes tel:5551234.
			callIntent.setData(Uri.parse("tel:" + url));
		}
		catch (ActivityNotFoundException e)
		{
			DLog.v("Caught error invoking the phone app");
			if(context instanceof Activity)
			    Popup.popup((Activity)context, context.getString(R.string.call_error_title), context.getString(R.string.call_error_msg,url));
		}
		
		addDefaultIntentExtras(callIntent, ycurl);
		
		// Handled intent
		return callIntent;
	}
}
