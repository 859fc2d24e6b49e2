/*
 * Switches the app mode named by the id query parameter and notifies the context if it listens for
 * mode switches. It then pops navigation to the root unless the context is the onboarding
 * activity. Its work is done through these side effects, and every path returns null.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;

public class ModeChangeResolver extends AbstractYcUrlResolver
{
	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		String newModeId = ycurl.getQueryParameter("id");
		// The empty-string default means getModeWithId and the listener receive a non-null
		// redirect when ycURL is absent or empty.
		String redirectUrl = "";

		if(!TextUtils.isEmpty(ycurl.getQueryParameter("ycURL")))
			redirectUrl = ycurl.getQueryParameter("ycURL");

		// Before ModeManager is initialized, nothing happens at all, not even the pop to root.
		if(!ModeManager.isInitialized)
			return null;

		Mode newMode = ModeManager.getModeWithId(newModeId, redirectUrl);
		if(newMode != null)
		{
			ModeManager.setCurrentMode(newMode, false);

			if(context instanceof ModeManager.OnModeSwitchListener)
			{
				((ModeManager.OnModeSwitchListener)context).onModeSwitched(newMode, redirectUrl, false);
			}
		}

		// This runs even when no mode matched the id, so an unknown id still returns the user to
		// the root.
		if (!(context instanceof ModernOnboardingActivity)) {
			NavigationManager.popToRoot();
		}

		return null;
	}

	@Override
	public String[] getFeatures() {
		return new String[]{"CHANGE_MODE"};
	}
}
