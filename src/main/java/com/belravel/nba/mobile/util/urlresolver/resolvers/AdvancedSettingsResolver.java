package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.cms.CMSAuthManager;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;

/**
 * Opens the hidden settings behind a CMS sign-in: CMSAuthActivity sends the CMS page the advanced
 * settings permission to check and starts HiddenSettingsActivity once the page calls back.
 */
public class AdvancedSettingsResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "ADVANCED_SETTINGS" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		return CMSAuthManager.INSTANCE.cmsAdvancedSettingsIntent(context, new Intent(context, HiddenSettingsActivity.class));
	}
}
