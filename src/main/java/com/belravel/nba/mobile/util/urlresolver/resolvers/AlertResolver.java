package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import androidx.appcompat.app.AlertDialog;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Shows a dialog with the title and message of the link.
 */
public class AlertResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "ALERT" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);
		// title and message are shown; the button (buttonText, default OK) resolves deeplink when given.
		String message = ycurl.getQueryParameter("message");
		String button = ycurl.getQueryParameter("buttonText");
		final String link = deeplink;
		final String dialogTitle = title;
		// a follow-up link (HTTP_REQUEST, LOCATION_CHECK) comes on a background thread: the dialog is shown on the main thread
		Runnable show = () -> new AlertDialog.Builder(context)
				.setTitle(dialogTitle)
				.setMessage(message)
				.setPositiveButton(TextUtils.isEmpty(button) ? context.getString(android.R.string.ok) : button, (dialog, which) -> {
					if (!TextUtils.isEmpty(link)) YCUrlResolver.get().resolveUrl(link, context);
				})
				.show();
		if (Looper.myLooper() == Looper.getMainLooper()) show.run();
		else new Handler(Looper.getMainLooper()).post(show);
		return null;
	}
}
