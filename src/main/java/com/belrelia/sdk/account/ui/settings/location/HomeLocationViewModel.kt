package com.belrelia.sdk.account.ui.settings.location

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.account.ui.settings.location.HomeLocationContract.Effect
import com.belrelia.sdk.account.ui.settings.location.HomeLocationContract.Event
import com.belrelia.sdk.account.ui.settings.location.HomeLocationContract.State
import com.belrelia.sdk.ui.base.BaseStateViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

/**
 * ViewModel for the home location picker, driven by a [BaseStateViewModel].
 * State and event handling are delegated to [HomeLocationHandler].
 * Emits [Effect.LocationUpdated] after a location is set or the current location is fetched and saved.
 */
@KoinViewModel
internal class HomeLocationViewModel(
  private val handler: HomeLocationHandler
) : BaseStateViewModel<State, Event, Effect>() {

  override val effect: MutableSharedFlow<Effect> = _effect

  override val initialState: State = State()

  override val uiState: Flow<State> = handler.state(viewModelScope)

  /**
   * Forwards the event to the handler and, once a location was set
   * or fetched and saved, emits [Effect.LocationUpdated].
   */
  override fun handleEvent(event: Event) {
    super.handleEvent(event)
    // Handling is launched, so handleEvent returns before the handler finishes and several events
    // can be in flight at once.
    viewModelScope.launch {
      val handled = handler.handleEvent(event)
      // This check runs only after handler.handleEvent returns in the same coroutine, so the
      // effect follows the handler's work; if the handler throws or the current location could
      // not be fetched, no effect is emitted.
      if (handled && (event is Event.SetLocation || event is Event.FetchCurrentLocation)) {
        setEffect { Effect.LocationUpdated }
      }
    }
  }
}
