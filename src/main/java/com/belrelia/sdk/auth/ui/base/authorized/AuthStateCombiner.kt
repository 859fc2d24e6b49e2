package com.belrelia.sdk.auth.ui.base.authorized

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizationEntryHandler.CurrentAuthState

/**
 * Precedence matters: a non-null profile always wins, even right after sign-out. justSignedOut
 * counts only while screenVisits <= 1. For example, visits 0 or 1 give Authenticating, and visits
 * 2 give Unauthorized(false).
 */
class AuthStateCombiner {

	/**
	 * Computes the current authorization state. The user is assumed to be
	 * authenticating until a profile is available.
	 *
	 * If no profile is available and the screen has been visited at most once,
	 * the user is treated as authenticating (or as just signed out, if that is the case).
	 * If there is still no profile after more than one screen visit, access is denied
	 * and the state becomes unauthorized.
	 *
	 * @param screenVisits The number of times the user has visited the current screen.
	 * @param profile The user's profile (null if not authenticated).
	 * @param justSignedOut Whether the user has just signed out.
	 */
	operator fun invoke(screenVisits: Int, profile: AXSUserProfile?, justSignedOut: Boolean): CurrentAuthState {
		return when {
			profile != null -> CurrentAuthState.Authorized(profile)
			justSignedOut && screenVisits <= 1 -> CurrentAuthState.Unauthorized(true)
			screenVisits <= 1 -> CurrentAuthState.Authenticating
			else -> CurrentAuthState.Unauthorized(false)
		}
	}
}
