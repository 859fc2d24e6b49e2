package com.belrelia.sdk.ui.base.integration

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.belrelia.sdk.AXSSdk
import org.koin.compose.KoinIsolatedContext
import org.koin.core.Koin
import org.koin.core.annotation.KoinExperimentalAPI
import org.koin.core.component.KoinComponent

/**
 * The base of the SDK's activities: shows [Content] and resolves its dependencies from the SDK's
 * Koin container, so AXSSdk.init must have run.
 */
abstract class AXSIntegrationActivity : ComponentActivity(), KoinComponent {

    override fun getKoin(): Koin = AXSSdk.getKoin()

    @OptIn(KoinExperimentalAPI::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK's screens resolve their dependencies from its own container, not the global one.
        setContent { KoinIsolatedContext(context = AXSSdk.koinApp) { Content() } }
    }

    @Composable
    protected abstract fun Content()
}
