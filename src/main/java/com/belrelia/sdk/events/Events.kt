package com.belrelia.sdk.events

import android.content.Context
import com.belrelia.sdk.events.managers.InAppPurchaseDataProvider
import com.belrelia.sdk.events.managers.WebHostPurchaseDataProvider
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Module

/** The Koin module of the events plugin; its definitions are in the generated Events module. */
@Module
@ComponentScan
class Events {
    @Factory
    internal fun purchaseDataProvider(context: Context): InAppPurchaseDataProvider = WebHostPurchaseDataProvider(context)
}
