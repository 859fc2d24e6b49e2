/*
 * Turns DOWNLOAD_FILE links into a download queued with the system DownloadManager, titled by the
 * link's title when it has one. It returns null in every case, since no screen opens.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.app.DownloadManager;
import android.net.Uri;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Downloads the file at the url parameter with the system download manager.
 */
public class DownloadFileResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "DOWNLOAD_FILE" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);
		// A null or empty url ends here, before any request is built.
		if (TextUtils.isEmpty(url)) return null;
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// The notification shows while the file downloads and stays after the download completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		if (!TextUtils.isEmpty(title)) request.setTitle(title);
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		return null;
	}
}
