package com.belrelia.sdk.ui.base.integration

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.belrelia.sdk.AXSSdk
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * The base of the SDK's activities: shows [Content] and resolves its dependencies from the SDK's
 * Koin container, so AXSSdk.init must have run.
 */
abstract class AXSIntegrationActivity : ComponentActivity(), KoinComponent {

    override fun getKoin(): Koin = AXSSdk.getKoin()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { Content() }
    }

    @Composable
    protected abstract fun Content()
}
