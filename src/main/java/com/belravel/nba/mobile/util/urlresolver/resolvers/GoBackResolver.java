/*
 * Handles GO_BACK links by finishing the activity passed as context and returning null.
 * ExitOnboardingActionResolver and ModalCardsListDismissResolver run the same code.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Goes back: finishes the activity that resolved the link.
 */
public class GoBackResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "GO_BACK" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		// A context that is not an Activity leaves the link with no effect.
		if (context instanceof Activity) ((Activity) context).finish();
		return null;
	}
}
