/*
 * Exposes the settings manager's appearance and distance-unit flows as screen state and writes
 * each set event back through the manager, so the screen changes only through those flows.
 */
package com.belrelia.sdk.account.ui.settings.app

import com.belrelia.sdk.account.settings.SettingsManager
import com.belrelia.sdk.ui.base.BaseViewModel
import org.koin.android.annotation.KoinViewModel

/**
 * App settings: the appearance (theme) and the distance unit, both saved by the settings manager.
 */
@KoinViewModel
internal class AppSettingsViewModel(
    private val settingsProvider: SettingsManager,
) : BaseViewModel<AppSettingsContract.State, AppSettingsContract.Event, AppSettingsContract.Effect>() {

    override fun createInitialState() = AppSettingsContract.State(
        appearance = settingsProvider.appearance,
        distanceUnit = settingsProvider.distanceUnit,
    )

    override fun handleEvent(event: AppSettingsContract.Event) {
        super.handleEvent(event)
        // Events only save, and no state is touched here, because the saved value comes back
        // through the flows held in the state.
        when (event) {
            is AppSettingsContract.Event.SetAppearance -> settingsProvider.saveAppearance(event.appearance)
            is AppSettingsContract.Event.SetDistanceUnit -> settingsProvider.saveDistanceUnit(event.unit)
        }
    }
}
