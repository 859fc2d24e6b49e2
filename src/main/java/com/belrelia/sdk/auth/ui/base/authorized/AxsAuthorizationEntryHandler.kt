package com.belrelia.sdk.auth.ui.base.authorized

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import org.koin.core.annotation.Factory

/**
 * The authorization of one screen entry, for view models that are not [AxsAuthorizedViewModel]s:
 * [authState] starts as [CurrentAuthState.Authenticating] and turns [CurrentAuthState.Authorized]
 * once a profile is there, or [CurrentAuthState.Unauthorized] when the screen is visited again
 * without one.
 */
@Factory
class AxsAuthorizationEntryHandler(private val profileManager: ProfileManager) {

	sealed interface CurrentAuthState {

		data class Authorized(val profile: AXSUserProfile) : CurrentAuthState

		data class Unauthorized(val justSignedOut: Boolean) : CurrentAuthState

		data object Authenticating : CurrentAuthState
	}

	private val screenVisits = MutableStateFlow(0)
	private val justSignedOut = MutableStateFlow(false)
	private val combiner = AuthStateCombiner()

	val authState: Flow<CurrentAuthState> =
		combine(screenVisits, profileManager.profileFlow, justSignedOut) { visits, profile, signedOut ->
			combiner(visits, profile, signedOut)
		}

	fun screenVisited() {
		screenVisits.value = screenVisits.value + 1
	}

	/** The next state without a profile reports the sign-out, and the visits count anew. */
	fun signOut() {
		justSignedOut.value = true
		screenVisits.value = 0
	}
}
