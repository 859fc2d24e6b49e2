/*
 * Builds an InjuryActivity Intent from a team or game id in the query and tags it with a report
 * type. How that type is encoded depends on Config.USE_CUSTOM_INJURY_FRAGMENT, and
 * addDefaultIntentExtras then adds the shared extras.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.injury.CustomInjuryFragment;
import com.belravel.nba.mobile.injury.InjuryActivity;
import com.belravel.nba.mobile.util.config.Config;

public class InjuryReportResolver extends AbstractYcUrlResolver
{

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{

		parseYCUrl(ycurl);

		final Intent intent = new Intent(context, InjuryActivity.class);
		
		final String teamID = ycurl.getQueryParameter("teamID");
		final String gameID = ycurl.getQueryParameter("gameID");
		
		// In custom mode the ordinals of CustomInjuryFragment.Type are stored; otherwise the fixed
		// codes 1 and 2 are used, so the receiving side must read the matching scheme.
		if (Config.USE_CUSTOM_INJURY_FRAGMENT) {
			if (!TextUtils.isEmpty(teamID)) {
				intent.putExtra("YinzMenuActivity id param", teamID);
				intent.putExtra("Injury Activity extra report type", CustomInjuryFragment.Type.TEAM.ordinal());
			}
			// The game checks run after the team checks and write the same two keys, so a link
			// with both teamID=7 and gameID=42 ends with id 42 and the game type.
			if (!TextUtils.isEmpty(gameID)) {
				intent.putExtra("YinzMenuActivity id param", gameID);
				intent.putExtra("Injury Activity extra report type", CustomInjuryFragment.Type.GAME.ordinal());
			}
		} else {
			if (!TextUtils.isEmpty(teamID)) {
				intent.putExtra("YinzMenuActivity id param", teamID);
				intent.putExtra("Injury Activity extra report type", 1);
			}

			// The same overwrite order holds in this branch: when both are present, gameID wins
			// over teamID.
			if (!TextUtils.isEmpty(gameID)) {
				intent.putExtra("YinzMenuActivity id param", gameID);
				intent.putExtra("Injury Activity extra report type", 2);
			}
		}

		addDefaultIntentExtras(intent, ycurl);

		// Handled intent
		return intent;
	}

	@Override
	public String[] getFeatures() {
		return new String[]{"INJ"};
	}
}
