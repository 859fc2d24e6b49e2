/*
 * Turns a YC URL for one of the web features into an Intent for an in-app web activity, or into a
 * WebFragment carrying the same extras. resolve parses the target first, then picks the screen and
 * rewrites PDF addresses. Display options come from the YC URL's query parameters in
 * addDefaultIntentExtras.
 */
package com.belravel.common.android.web.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.web.PermissionWebActivity;
import com.belravel.common.android.web.WebActivity;
import com.belravel.common.android.web.WebFragment;

public class WebFeatureResolver extends AbstractYcUrlResolver {
	@Override
	public String[] getFeatures() {
		return new String[] { "WEBSITE", "WEB", "WIDE_WEBSITE", "PASSBOOK_WEBSITE", "WEBSITE_CAMERA" };
	}

	@Override
	public Fragment resolveFragment(YCUrl targetUrl, Context context) {
		Intent intent = resolve(targetUrl, context);
		if (intent == null) {
			return null;
		}
		WebFragment frag = new WebFragment();
		// The fragment receives the same extras the activity would, so both paths read one set of
		// options.
		frag.setArguments(intent.getExtras());
		return frag;
	}

	@Override
	public Intent resolve(YCUrl targetUrl, Context context) {
		Intent intent;
		// Fills the inherited url and feature fields read below; an empty url gives null here, and
		// therefore no fragment either.
		parseYCUrl(targetUrl);
		DLog.v("YCUrlResolver", "Found web url: " + url);
		if (url.length() > 0) {
			if (url.contains("snapchat")) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.putExtra("Extra default button link label", "Open in Browser");
				return intent;
			} else if (url.contains(".pdf")) {
				// pdf links are shown through the Google Docs viewer
				url = url.startsWith("https://docs.google.com") ? url : "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
			}
			// Only WEBSITE_CAMERA uses PermissionWebActivity; the other four features share
			// WebActivity.
			if (feature.equals("WEBSITE_CAMERA")) {
				intent = new Intent(context, PermissionWebActivity.class);
			} else {
				intent = new Intent(context, WebActivity.class);
			}

			addDefaultIntentExtras(intent, targetUrl);
			return intent;
		} else {
			return null;
		}
	}

	@Override
	protected void addDefaultIntentExtras(Intent intent, YCUrl ycUrl) {
		super.addDefaultIntentExtras(intent, ycUrl);
		intent.putExtra("Web Activity extra overview mode", true);
		intent.putExtra("Web Activity extra wide viewport", true);
		// Camera capture is on only when enable_camera_capture equals true, ignoring case.
		intent.putExtra("Web Activity extra enable camera capture", ycUrl.getQueryParameter("enable_camera_capture").equalsIgnoreCase("true"));
		intent.putExtra("Extra default button link label", "View Website");

		String builtInZoom = ycUrl.getQueryParameter("builtInZoom");
		// Zoom and portrait lock are set only when their parameters are present; Boolean.valueOf
		// treats anything but true, in any case, as false, so blockRotation=yes puts false.
		if (!TextUtils.isEmpty(builtInZoom)) {
			intent.putExtra("Web Activity extra enable built in zoom", Boolean.valueOf(builtInZoom));
		}
		String blockRotation = ycUrl.getQueryParameter("blockRotation");
		if (!TextUtils.isEmpty(blockRotation)) {
			intent.putExtra("Web Activity extra lock portrait", Boolean.valueOf(blockRotation));
		}
	}
}
