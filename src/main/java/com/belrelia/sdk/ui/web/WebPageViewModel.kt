/*
 * Holds the arguments for a web page screen, passed in as injected parameters, and exposes them as
 * the screen's fixed initial state.
 */
package com.belrelia.sdk.ui.web

import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
internal class WebPageViewModel(
    @InjectedParam private val url: String,
    @InjectedParam private val title: String?,
    @InjectedParam private val appRedirectUrl: String?,
    @InjectedParam private val handleErrors: Boolean
): BaseViewModel<WebPageContract.State, UIEvent, UIEffect>() {
    /**
     * Copies the four injected parameters unchanged into the state that WebPageScreen collects.
     */
    override fun createInitialState(): WebPageContract.State = WebPageContract.State(
        url = url,
        title = title,
        appRedirectUrl = appRedirectUrl,
        handleErrors = handleErrors
    )
}
