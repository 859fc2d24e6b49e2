/*
 * Builds the dashboard state and turns the LogOut event into an ended web session followed by a
 * Close effect. Each option from the dashboard config is paired with a URL that carries the SDK's
 * fan-account skin. The user profile, locale legal data and current region are read from their
 * managers when the state is created.
 */
package com.belrelia.sdk.fa.dashboard.ui

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.fa.dashboard.AXSDashboardConfig
import com.belrelia.sdk.fa.dashboard.AXSDashboardOption
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSSignOutMethod
import com.belrelia.sdk.ui.WebLoginManager
import com.belrelia.sdk.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.Provided

@KoinViewModel
internal class FADashboardViewModel(
    private val regionsManager: RegionsManager,
    private val profileManager: ProfileManager,
    private val webLoginManager: WebLoginManager,
    @Provided private val config: AXSDashboardConfig,
    @Provided private val sdkConfig: AXSSdk.Config,
) : BaseViewModel<FADashboardContract.State, FADashboardContract.Event, FADashboardContract.Effect>() {

    /**
     * A null result from getProfile makes the !! throw here, so this state needs a signed-in user.
     */
    override fun createInitialState(): FADashboardContract.State = FADashboardContract.State(
        options = config.options.map {
            FADashboardContract.Option(dashboardOption = it, url = getWebInterfaceUrl(it))
        },
        user = profileManager.getProfile()!!,
        legals = regionsManager.getCurrentLocaleData(),
        regionData = AXSRegionData.current,
    )

    override fun handleEvent(event: FADashboardContract.Event) {
        super.handleEvent(event)

        when (event) {
            FADashboardContract.Event.LogOut -> {
                // Close is sent only after execute returns, so the screen leaves after the session
                // has ended; if viewModelScope is cancelled first, no effect is sent.
                viewModelScope.launch {
                    webLoginManager.endSession(AXSSignOutMethod.Manual).execute()
                    setEffect { FADashboardContract.Effect.Close }
                }
            }
        }
    }

    /**
     * Appends skin to any existing query, e.g. a URL ending in page?a=1 with skin dark becomes
     * page?a=1&skin=dark; toHttpUrl throws IllegalArgumentException for a URL it cannot parse.
     */
    private fun getWebInterfaceUrl(option: AXSDashboardOption): String =
        option.url.toHttpUrl()
            .newBuilder()
            .addQueryParameter(name = "skin", value = sdkConfig.fanAccountSkin)
            .build()
            .toString()
}
