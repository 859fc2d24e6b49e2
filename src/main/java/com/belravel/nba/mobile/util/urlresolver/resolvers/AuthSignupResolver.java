/*
 * Handles AUTH_SIGNUP links by launching registration through SSOManager, then returning null
 * instead of an intent.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.SSOManager;
import com.belravel.common.android.model.WorkflowType;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Starts the account sign-up workflow.
 */
public class AuthSignupResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "AUTH_SIGNUP" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		// A non-Activity context reaches SSOManager as null; the link's ycUrl parameter is passed
		// along, null when absent, and the BELRAVEL_REGISTER workflow is launched.
		new SSOManager(context instanceof Activity ? (Activity) context : null, ycurl.getQueryParameter("ycUrl")).launchYCRegistration(BelravelAccountManager.getWorkflow(WorkflowType.BELRAVEL_REGISTER), null);
		return null;
	}
}
