package com.belravel.nba.mobile.accounts;

import com.belravel.common.android.accounts.api.base.SSOErrorResponse;

/**
 * Interface used between the feature activities and ThirdPartySSOLoginActivity
 * to listen for the success or failure of ticketing SSO.
 */
public interface TicketingSSOListener {
	/**
	 * Called just before the login activity finishes, including when a 104 failure comes back for
	 * an already linked account.
	 */
	public abstract void onTicketingSSOSuccess();
	/**
	 * Also called just before finishing; errorResponse is the same object the account request
	 * failed with.
	 */
	public abstract void onTicketingSSOFailure(SSOErrorResponse errorResponse);
}
