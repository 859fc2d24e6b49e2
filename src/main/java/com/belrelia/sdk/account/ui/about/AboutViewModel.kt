/*
 * Supplies the About screen's state: fixed region URLs, the app version, and two flows that the
 * loader fills. Construction starts the first load of the current locale's legal data, and Retry
 * repeats that load. The loader drives isLoading, a success replaces data, and a failure becomes a
 * ShowError effect.
 */
package com.belrelia.sdk.account.ui.about

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.utils.VersionProvider

import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.Provided

@KoinViewModel
class AboutViewModel(
    private val regionsManager: RegionsManager,
    @Provided private val versionProvider: VersionProvider,
    private val asyncLoader: AsyncLoader,
) : BaseFlowViewModel<AboutContract.State, AboutContract.Event, AboutContract.Effect>() {

    /**
     * Both flows are handed to the state as they are, so the values written here reach the UI
     * without a new state copy.
     */
    private val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val data: MutableStateFlow<AXSLegalData?> = MutableStateFlow(null)
    override fun createInitialState(): AboutContract.State {
        return AboutContract.State(
            aboutAxsUrl = AXSRegionData.current.aboutAxsUrl,
            patentsUrl = AXSRegionData.current.patentsUrl,
            version = versionProvider.appVersion,
            isLoading = isLoading,
            data = data,
        )
    }

    init {
        load()
    }

    override fun handleEvent(event: AboutContract.Event) {
        super.handleEvent(event)
        when (event) {
            AboutContract.Event.Retry -> load()
        }
    }


    private fun load() {
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                // getSupportedLocales answers from its cache when it holds the locales.
                regionsManager.getSupportedLocales().execute()
                    .map { it.currentLocaleData }
            },
            flow = isLoading,
            onLoadingFinished = { result ->
                if (result.isSuccess) {
                    // On failure data keeps its previous value, so a failed retry leaves any
                    // earlier legal data in place.
                    this.data.value = result.getOrNull()
                }
                result.exceptionOrNull()?.let {
                    setEffect { AboutContract.Effect.ShowError(it) }
                }
            },
        )
    }
}
