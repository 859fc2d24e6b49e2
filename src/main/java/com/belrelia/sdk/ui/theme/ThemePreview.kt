/*
 * Wraps preview content in a themed environment with its own dependency container. It builds a
 * Koin declaration that registers factories for logging, notification count, appearance and
 * location label. It then starts an isolated Koin application from that declaration and layers
 * AxsTheme, a Surface and a default image provider around the content.
 */
package com.belrelia.sdk.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.belrelia.sdk.ui.managers.LocationLabelProvider
import com.belrelia.sdk.ui.managers.NotificationsCountProvider
import com.belrelia.sdk.ui.providers.AppearanceSettingProvider
import com.belrelia.sdk.ui.providers.LocalDefaultImageProvider
import com.belrelia.sdk.utils.DefaultLogRocketManager
import com.belrelia.sdk.utils.LogRocketManager
import org.koin.compose.KoinIsolatedContext
import org.koin.core.annotation.KoinExperimentalAPI
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * The single dark flag feeds both AxsTheme and the appearance provider, so both report the same
 * mode.
 */
@OptIn(KoinExperimentalAPI::class)
@Composable
fun AxsThemePreview(
    darkTheme: Boolean = isSystemInDarkTheme(),
    background: Color = Color.Unspecified,
    content: @Composable () -> Unit,
) {
    // Isolated Koin setup for previews, rebuilt only when the theme mode changes
    val previewKoinApp: KoinAppDeclaration = remember(darkTheme) {
        {
            modules(module {
                factory<LogRocketManager> { DefaultLogRocketManager() }
                factory { NotificationsCountProvider() }
                factory<AppearanceSettingProvider> {
                    object : AppearanceSettingProvider {
                        /**
                         * Captures darkTheme, which is why the declaration is keyed on it.
                         */
                        override fun isDarkTheme(): Boolean = darkTheme
                    }
                }
                factory { LocationLabelProvider() }
            })
        }
    }
    // Content resolves dependencies from this container rather than a global Koin instance.
    KoinIsolatedContext(context = koinApplication(previewKoinApp)) {
        AxsTheme(darkTheme = darkTheme) {
            // This sits inside AxsTheme, so the Unspecified fallback reads the chosen scheme's
            // background.
            Surface(color = if (background == Color.Unspecified) MaterialTheme.colorScheme.background else background) {
                CompositionLocalProvider(LocalDefaultImageProvider provides DefaultPreviewImageProvider()) {
                    content()
                }
            }
        }
    }
}
