/*
 * Builds a complete LogInContract.State from each collected InputState. The other fields come from
 * the view model's config, version provider and app info, and from the current region's help URL.
 * All are read again on every emit.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import com.belrelia.sdk.shared.models.AXSRegionData
import kotlinx.coroutines.flow.FlowCollector

internal class LogInStateCollector(
    private val downstream: FlowCollector<LogInContract.State>,
    private val model: LogInViewModel,
) : FlowCollector<LogInContract.InputState> {
    override suspend fun emit(value: LogInContract.InputState) {
        // hasSavedSession depends only on whether the host is the AXS app, never on the input
        // state.
        downstream.emit(
            LogInContract.State(
                socialLoginOptions = model.sdkConfig.socialLoginOption,
                distilUrl = AXSRegionData.current.distilHelpUrl,
                inputState = value,
                sdkVersion = model.versionProvider.sdkVersion,
                hasSavedSession = !model.appInfoManager.isAxsApp(),
            )
        )
    }
}
