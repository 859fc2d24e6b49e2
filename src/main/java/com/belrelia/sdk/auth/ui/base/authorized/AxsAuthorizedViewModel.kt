package com.belrelia.sdk.auth.ui.base.authorized

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * Defines an abstract base class for Authorized ViewModels, extending
 * [BaseFlowViewModel] along with the generic type of states, events and side effects.
 *
 * In addition to that, this class provides an authorization flow for subclasses.
 * To determine whether the user is authenticated, an instance of [ProfileManager]
 * is required.
 *
 * [authState] represents a flow that holds information about the current user's authorization state.
 * It begins as [CurrentAuthState.Authenticating] until authentication is considered complete.
 * After the authentication is resolved, it transitions to either:
 * * [CurrentAuthState.Authorized] with [AXSUserProfile]
 * * [CurrentAuthState.Unauthorized] if no profile is available
 */
abstract class AxsAuthorizedViewModel<State : UIState, Event : UIEvent, Effect : UIEffect>(
	protected val profileManager: ProfileManager,
) : BaseFlowViewModel<State, Event, Effect>() {

	/**
	 * Every authState emission is exactly one of these three cases.
	 */
	sealed interface CurrentAuthState {

		data class Authorized(val profile: AXSUserProfile) : CurrentAuthState

		data class Unauthorized(val justSignedOut: Boolean) : CurrentAuthState

		data object Authenticating : CurrentAuthState
	}

	private val _screenVisits = MutableStateFlow(0)
	protected val authenticationInitiatedFromCurrentScreen = MutableStateFlow(false)

	/**
	 * A plain field, not a flow, so setting it alone never re-emits authState. It is reset to
	 * false once Unauthorized(true) is reported, so a later null profile does not report it again.
	 */
	private var signedOut = false

	/**
	 * combine emits only after both flows have produced a value, then again on every change of
	 * either.
	 */
	val authState: Flow<CurrentAuthState> = _screenVisits.combine(
		profileManager.profileFlow,
	) { screenVisits, profile ->
		when {
			profile != null -> CurrentAuthState.Authorized(profile)
			signedOut -> {
				signedOut = false
				CurrentAuthState.Unauthorized(true)
			}
			// Counts 0 and 1 still wait for a profile. The second visit without a profile (count
			// 2) resolves to Unauthorized(false).
			screenVisits <= 1 -> CurrentAuthState.Authenticating
			else -> CurrentAuthState.Unauthorized(false)
		}
	}

	fun screenVisited() {
		_screenVisits.value = _screenVisits.value + 1
	}

	fun authenticating() {
		authenticationInitiatedFromCurrentScreen.value = true
	}

	protected open fun onAuthStatusChanged(profile: AXSUserProfile?) {}

	/**
	 * Marks the user as signed out and resets the screen visit count to 0.
	 *
	 * The next time no profile is available afterwards, [authState] reports
	 * [CurrentAuthState.Unauthorized] with `justSignedOut` set.
	 */
	open fun signOut() {
		signedOut = true
		// A StateFlow emits only distinct values, so if the count is already 0, authState is not
		// recomputed until the next visit or profile change.
		_screenVisits.value = 0
	}
}
