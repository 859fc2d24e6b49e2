/*
 * Builds the resale hub's state by combining the seller data, the listings and the authorization
 * state, then laying the 1099 loading flag over the result. The auth state also drives two side
 * effects started in init: reloading the orders and reporting the screen view. Screen events start
 * the 1099 check, which ends in an effect that either opens resale or shows the form alert. Other
 * events force a 1099 status reload, reload the profile or report the start of the identity check.
 */
package com.belrelia.sdk.resale.ui

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizationEntryHandler
import com.belrelia.sdk.payments.managers.Form1099Manager
import com.belrelia.sdk.payments.managers.Form1099UrlsProvider
import com.belrelia.sdk.resale.analytics.ResaleAnalytics
import com.belrelia.sdk.resale.ui.reducers.ResaleReducer
import com.belrelia.sdk.resale.ui.reducers.UserReducer
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.ui.base.BaseStateViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

/**
 * The resale hub: the member's listings from the order history, what the seller's account still
 * needs, and the 1099 check that runs before selling.
 */
@KoinViewModel
internal class ResaleViewModel(
    val authEntryHandler: AxsAuthorizationEntryHandler,
    private val profileManager: ProfileManager,
    userReducer: UserReducer,
    resaleReducer: ResaleReducer,
    private val ordersManager: OrdersManager,
    private val form1099Manager: Form1099Manager,
    private val form1099UrlsProvider: Form1099UrlsProvider,
    private val analytics: ResaleAnalytics,
    private val load: AsyncLoader,
) : BaseStateViewModel<ResaleContract.State, ResaleContract.Event, ResaleContract.Effect>() {

    /**
     * This is passed to the loader only by CheckSellState, so only that check shows as loading.
     * The forced reload in ReloadForm1099 leaves it unchanged.
     */
    private val form1099Loading = MutableStateFlow(false)

    // The content is shown only to an authorized member.
    private val showContent: Flow<Boolean> = authEntryHandler.authState
        .map { it is AxsAuthorizationEntryHandler.CurrentAuthState.Authorized }
        .distinctUntilChanged()

    override val effect: MutableSharedFlow<ResaleContract.Effect> = _effect

    override val initialState = ResaleContract.State()

    /**
     * The loading flag is combined outside the other three inputs. A change of it alone reuses the
     * last built state instead of running the combiner again. Nothing is emitted until
     * userReducer, resaleReducer, showContent and the flag have each emitted once.
     */
    override val uiState: Flow<ResaleContract.State> =
        combine(userReducer.data, resaleReducer.data, showContent) { user, resale, showContent ->
            ResaleUiStateCombiner()(user, resale, showContent)
        }.combine(form1099Loading) { state, form1099Loading -> state.copy(form1099Loading = form1099Loading) }

    init {
        // Each time the member is (again) authorized, the orders behind the listings are reloaded.
        listen(authEntryHandler.authState) { authState ->
            ReloadOrdersFilterCollector<Any>(FlowCollector { ordersManager.reload().execute() }).emit(authState)
        }
        // The screen counts as viewed once its content shows, with the listings it shows.
        listen(showContent) { shown ->
            TrackScreenViewedFilterCollector<Boolean>(FlowCollector {
                // first() takes the listings current at that moment, so the reported counts are a
                // snapshot from when the content appeared. Later changes to the listings are not
                // reported again.
                val resale = resaleReducer.data.first()
                analytics.screenViewed(resale.activeListings.size, resale.soldListings.size)
            }).emit(shown)
        }
    }

    override fun handleEvent(event: ResaleContract.Event) {
        super.handleEvent(event)

        when (event) {
            // Selling waits for the 1099 status: a member who must fill the form is shown its alert.
            ResaleContract.Event.CheckSellState -> load.load(
                scope = viewModelScope,
                data = { form1099Manager.reload1099Status().execute() },
                flow = form1099Loading,
                onLoadingFinished = {
                    if (form1099Manager.shouldFillForm(AXSRegionData.current)) {
                        setEffect { ResaleContract.Effect.ShowForm1099Alert(form1099UrlsProvider.getForm1099Url()) }
                    } else {
                        setEffect { ResaleContract.Effect.GoToResale }
                    }
                },
            )

            ResaleContract.Event.KYCStarted -> analytics.kycStarted()

            // Unlike CheckSellState, this forces a fresh status, does not set form1099Loading and
            // sends no effect afterwards.
            ResaleContract.Event.ReloadForm1099 -> load(viewModelScope) {
                form1099Manager.reload1099Status(forceReload = true).execute()
            }

            // The profile reload's result reaches the screen through profileManager's flow, which
            // UserReducer collects, not through this call.
            ResaleContract.Event.ReloadProfile -> load(viewModelScope) {
                profileManager.reloadUserProfile().execute()
            }
        }
    }
}
