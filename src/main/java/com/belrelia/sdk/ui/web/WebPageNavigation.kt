package com.belrelia.sdk.ui.web

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.ui.AXSWebUI
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.core.parameter.parametersOf

/** The graph of the web UI plugin: one destination, a web page. */
class WebPageNavigation : AxsNavigationGraph() {
    override fun register(builder: NavGraphBuilder) {
        builder.screen<AXSWebUI.WebPage, WebPageViewModel>(
            screen = WebPageScreen,
            parameters = { route -> parametersOf(route.url, route.title, route.appRedirectUrl, route.handleErrors) },
        )
    }
}
