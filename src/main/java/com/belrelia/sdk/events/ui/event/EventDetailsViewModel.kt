/*
 * Loads one event by id into a loadable state flow and derives the screen's state from it: tickets
 * data from the user's profile and upcoming order, offer data recomputed on every timer tick, and
 * a stack of modes shown on top of the base Event mode. Listeners set up in init record the event
 * as recently viewed, load events for its artists, schedule silent reloads until the soonest
 * future offer sale starts, and push a safety modal once. Screen events change the mode stack,
 * trigger a reload, or send navigation messages through the message queue.
 */
package com.belrelia.sdk.events.ui.event

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.events.analytics.EventsAnalytics
import com.belrelia.sdk.events.managers.OfferManager
import com.belrelia.sdk.events.managers.OrderProvider
import com.belrelia.sdk.events.managers.RecentlyViewedContentManager
import com.belrelia.sdk.events.managers.SearchManager
import com.belrelia.sdk.events.models.AXSOfferData
import com.belrelia.sdk.events.models.AXSOfferSale
import com.belrelia.sdk.network.state.ConnectionProvider
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSSafetyIcon
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.createLoadableFlow
import com.belrelia.sdk.ui.tools.Timer
import com.belrelia.sdk.ui.utils.async.AsyncLoader

import kotlin.time.Duration

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
internal class EventDetailsViewModel(
	@InjectedParam private val eventId: String,
	@InjectedParam private val tags: String?,
	@InjectedParam private val fromDeeplink: Boolean,
	private val searchManager: SearchManager,
	private val recentlyViewedContentManager: RecentlyViewedContentManager,
	private val orderProvider: OrderProvider,
	private val profileManager: ProfileManager,
	private val offerManager: OfferManager,
	private val asyncLoader: AsyncLoader,
	private val messageQueue: MessageQueue,
	private val analytics: EventsAnalytics,
	connectionProvider: ConnectionProvider,
	private val timer: Timer,
) : BaseViewModel<EventDetailsContract.State, EventDetailsContract.Event, UIEffect>() {
	/**
	 * Latch so the safety modal is pushed at most once per view model, even though every reload
	 * emits the event again.
	 */
	private val safetyModalShown = MutableStateFlow(value = false)
	/**
	 * Keeps the deeplink analytics call to the first successful load; it is set inside reload's
	 * data block.
	 */
	private var deeplinkOpenReported = false

	companion object {
		private val SAFETY_MODAL_STATUSES = listOf(
			AXSSafetyIcon.Category.VaccinationRequired,
			AXSSafetyIcon.Category.NegativeTestRequired,
		)
	}

	init {
		// Connects the event state to the connection provider so that a restored connection can
		// run a normal, non-silent reload.
		currentState.eventState.enableReloadOnConnectionRestore(
			connectionProvider
		) { reload() }

		val eventFlow = currentState.eventState
			.filterIsInstance<AxsLoadable.Loaded<AXSEvent>>()
			.map { it.data }

		eventFlow
			.listen { recentlyViewedContentManager.storeEventAsViewed(it) }

		// Null headliner or supporting-act lists count as empty, so an event with neither still
		// loads artist events for an empty list.
		eventFlow
			.map { (it.headliners ?: emptyList()) + (it.supportingActs ?: emptyList()) }
			.listen { loadArtistEvents(it) }

		// Reload periodically until the soonest upcoming offer sale becomes enabled
		currentState.eventState
			.filterIsInstance<AxsLoadable.Loaded<AXSEvent>>()
			.map { it.data }
			.map { offerManager.getOffers(it, tags) }
			.filterIsInstance<AXSOfferData.MultipleOffers>()
			.map { it.offerSales }
			.map { sales ->
				sales.mapNotNull(AXSOfferSale::startsIn)
					.filter { duration -> duration > Duration.ZERO }
					.minOrNull()
			}
			.listen {
				// Null and non-positive start times are dropped before the minimum is taken; sales
				// starting in 0, 5 minutes and 2 hours give a 5-minute interval, and no future
				// sale gives null, which disables the period.
				timer.periodEnabled = it != null
				if (it != null) timer.periodInterval = it
			}

		// Each silent reload emits the event again, so the chain above recomputes the interval
		// from the fresh data.
		timer.onPeriod
			.listen { reload(silent = true) }

		// Filtering on the offer's class means repeated emissions of the same offer type, such as
		// one per tick, do not call start again.
		currentState.offer.distinctUntilChangedBy { it::class }
			.filter { it is AXSOfferData.OnSaleToday || it is AXSOfferData.MultipleOffers }
			.listen { timer.start(viewModelScope) }

		// Show the safety modal once for events requiring vaccination or a negative test
		eventFlow
			.map { event -> event.safetyBadges.any { badge -> badge.getCategory() in SAFETY_MODAL_STATUSES } }
			.combine(safetyModalShown) { a, b -> a && !b }
			.filter { it }
			.listen {
				// The modal goes into the user-triggered list, so CloseModal, which drops the last
				// entry, can dismiss it.
				changeModes { modes -> modes + EventDetailsContract.Mode.SafetyModal }
				// Setting the latch makes the combine emit false, so the modal is not added again.
				safetyModalShown.value = true
			}

		reload()
	}

	override fun createInitialState(): EventDetailsContract.State {
		val eventFlow = createLoadableFlow<AXSEvent>()

		val eventDataFlow = eventFlow
			.filterIsInstance<AxsLoadable.Loaded<AXSEvent>>()
			.map { it.data }

		// Holds only user-triggered modes; for example, [SafetyModal] is exposed as [Event,
		// SafetyModal] through modes.
		val modeFlow = MutableStateFlow<List<EventDetailsContract.Mode>>(value = emptyList())

		val eventModalFlow = flowOf(listOf(EventDetailsContract.Mode.Event))

		// The offer is recomputed from the latest event on every timer tick, so it can change as
		// time passes without a reload.
		return EventDetailsContract.State(
			eventState = eventFlow,
			modes = combine(
				eventModalFlow,
				modeFlow,
			) { eventModal, modal -> eventModal + modal },
			userTriggeredModes = modeFlow,
			ticketsData = eventDataFlow.combine(
				profileManager.profileFlow
			) { data, profile ->
				val upcomingOrder = profile
					?.let { orderProvider }
					?.getUpcomingOrderForEvent(data)

				// The result is null when there is no profile or no upcoming order; profile!!
				// holds because an order can only be found when the profile is non-null.
				upcomingOrder?.let {
					EventDetailsContract.TicketsData(
						profileData = profile!!,
						order = it.order,
						availableTicketsCount = it.availableTicketsCount,
					)
				}
			},
			offer = eventDataFlow.combine(timer.onTick) { data, _ ->
				offerManager.getOffers(
					event = data,
					tags = tags
				)
			},
			eventUrl = eventDataFlow.map { it.url },
		)
	}

	override fun handleEvent(event: EventDetailsContract.Event) {
		super.handleEvent(event)
		when (event) {
			is EventDetailsContract.Event.OpenOrder -> {
				val order = event.order
				messageQueue.trySend(EventDetailsContract.Message.OpenOrder(order))
			}

			EventDetailsContract.Event.OpenSimilarEvents -> {
				val category = (currentState.eventState.value as AxsLoadable.Loaded<AXSEvent>).data.category
				messageQueue.trySend(EventDetailsContract.Message.OpenSimilarEvents(category))
			}

			EventDetailsContract.Event.Reload -> reload()
			// Removes the most recently added mode; the base Event mode is not in this list, so it
			// is never removed.
			EventDetailsContract.Event.CloseModal -> changeModes { oldModes -> oldModes.dropLast(1) }
			is EventDetailsContract.Event.OpenModal -> changeModes { modes -> modes + event.mode }
		}
	}

	private fun changeModes(block: (List<EventDetailsContract.Mode>) -> List<EventDetailsContract.Mode>) {
		// Read-modify-write on the state flow's value.
		currentState.userTriggeredModes.apply { value = block(this.value) }
	}

	/**
	 * Timer-driven reloads pass true, while init, connection restore and the Reload event use the
	 * normal loading state.
	 */
	private fun reload(silent: Boolean = false) {
		asyncLoader.load(
			scope = viewModelScope,
			flow = currentState.eventState,
			silentLoading = silent,
			data = {
				val data = searchManager.getEventById(id = eventId)
					.execute()

				data.onSuccess {
					// This runs only after the first successful load, when the screen was
					// opened from a deeplink.
					if (fromDeeplink && !deeplinkOpenReported) {
						deeplinkOpenReported = true
						analytics.eventOpenedFromDeeplink(it)
					}
				}
			},
		)
	}

	/**
	 * Results go into the artistsLineup flow, separately from the event state.
	 */
	private fun loadArtistEvents(artists: List<AXSArtist>) {
		asyncLoader.load(
			scope = viewModelScope,
			flow = currentState.artistsLineup,
			data = { searchManager.getArtistsEvents(artists).execute() },
		)
	}
}
