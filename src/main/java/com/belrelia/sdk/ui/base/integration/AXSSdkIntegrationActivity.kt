/*
 * Hosts an SDK UI module inside an activity. Content asks the subclass for a start destination
 * from the launching intent and finishes at once when it gets null; otherwise it renders the
 * module's navigation graph through AxsSdkApp. Around that graph it applies a theme built from
 * color and font resources, where fully transparent colors become null overrides and every
 * typography style switches to one bundled font family. When the activity finishes, a closed
 * message naming the concrete subclass is posted to the shared message queue.
 */
package com.belrelia.sdk.ui.base.integration

import android.content.Intent
import androidx.annotation.ColorRes
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import com.belrelia.sdk.base.ui.R
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.SdkUiClosed
import com.belrelia.sdk.ui.base.AxsSdkApp
import com.belrelia.sdk.ui.navigation.AppInfo
import com.belrelia.sdk.ui.navigation.rememberAxsNavHostController
import com.belrelia.sdk.ui.providers.Customization
import com.belrelia.sdk.ui.providers.LocalCustomizedTheme
import com.belrelia.sdk.ui.providers.ThemeOverride
import com.belrelia.sdk.ui.theme.AxsTheme
import com.belrelia.sdk.ui.theme.axsTypography
import kotlinx.coroutines.launch
import org.koin.core.component.get

/**
 * An abstract activity hosting an AXS SDK UI module.
 *
 * It wraps the SDK UI in the theming and customization settings taken from the color and font resources.
 */
abstract class AXSSdkIntegrationActivity : AXSIntegrationActivity() {

    /**
     * Supplies the navigation graph, which Content builds by calling ui(appInfo).
     */
    protected abstract val module: AxsSdkUIPlugin

    /**
     * Null means the intent has nothing to show, so Content finishes the activity and draws
     * nothing.
     */
    protected abstract fun getStartDestination(intent: Intent): Any?

    override fun finish() {
        super.finish()
        // The close notice is sent from a coroutine after the finish call. It carries the runtime
        // subclass rather than this base class, so receivers can tell which integration closed.
        lifecycleScope.launch {
            get<MessageQueue>().send(SdkUiClosed(this@AXSSdkIntegrationActivity.javaClass))
        }
    }

    /**
     * Shows the module's navigation graph from the start destination given by the intent,
     * or finishes the activity when there is none.
     */
    @Composable
    override fun Content() {
        // The return exits the composable early, so none of the remembered state or theming below
        // is set up for a null destination.
        val startDestination = getStartDestination(intent) ?: run {
            finish()
            return
        }
        val navHostController = rememberNavController()
        val navigator = rememberAxsNavHostController(navHostController, this)
        // Each slot is null when its resource is fully transparent, so a resource set to #00000000
        // gives no color for that slot.
        val themeOverride = ThemeOverride(
            toolbarColor = colorResource(id = R.color.axsNavigationBarColor),
            toolbarTextColor = colorResource(id = R.color.axsNavigationBarTitleColor),
            toolbarIconColor = colorResource(id = R.color.axsNavigationBarTintColor),
            toolbarActionColor = colorResource(id = R.color.axsNavigationBarButtonColor),
            ctaColor = colorResource(id = R.color.axsCtaColor),
            ctaDisabledColor = colorResource(id = R.color.axsCtaDisabledColor),
            ctaTextColor = colorResource(id = R.color.axsCtaTextColor),
            ctaDisabledTextColor = colorResource(id = R.color.axsCtaDisabledTextColor),
            statusBarColor = colorResource(id = R.color.axsStatusBarColor),
        )
        // remember keeps one AppInfo across recompositions, and the same instance is passed to
        // both module.ui and AxsSdkApp.
        val appInfo = remember { AppInfo(false) }
        AxsTheme(typography = customizeTypography(axsTypography)) {
            // Makes the override available through LocalCustomizedTheme to every composable below
            // it.
            CompositionLocalProvider(
                LocalCustomizedTheme provides Customization(themeOverride = themeOverride),
            ) {
                AxsSdkApp(
                    modifier = Modifier.navigationBarsPadding(),
                    graph = module.ui(appInfo),
                    startDestination = startDestination,
                    appInfo = appInfo,
                    navController = navigator
                )
            }
        }
    }

    /** Returns the color resource, or null when it is fully transparent. */
    @Composable
    private fun colorResource(@ColorRes id: Int): Color? {
        val ctx = LocalContext.current
        // getColor returns a packed ARGB int resolved for the current context, and Color(Int)
        // unpacks it, so alpha runs from 0f to 1f.
        val color = Color(ContextCompat.getColor(ctx, id))
        if (color.alpha <= 0f) {
            return null
        }

        return color
    }

    private fun customizeTypography(base: Typography): Typography {
        // The regular font is listed without a weight and so takes FontWeight.Normal. Compose
        // picks among the four fonts by the weight each style asks for.
        val axsFont = FontFamily(
            Font(R.font.axsFontRegular),
            Font(R.font.axsFontMedium, FontWeight.Medium),
            Font(R.font.axsFontSemiBold, FontWeight.SemiBold),
            Font(R.font.axsFontBold, FontWeight.Bold),
        )
        // copy keeps the size, weight, spacing and every other property of each base style and
        // swaps only the font family.
        fun clone(b: TextStyle): TextStyle {
            return b.copy(fontFamily = axsFont)
        }
        // All fifteen styles are rebuilt, so none of them keeps the base font family.
        return Typography(
            displayLarge = clone(base.displayLarge),
            displayMedium = clone(base.displayMedium),
            displaySmall = clone(base.displaySmall),
            headlineLarge = clone(base.headlineLarge),
            headlineMedium = clone(base.headlineMedium),
            headlineSmall = clone(base.headlineSmall),
            titleLarge = clone(base.titleLarge),
            titleMedium = clone(base.titleMedium),
            titleSmall = clone(base.titleSmall),
            bodyLarge = clone(base.bodyLarge),
            bodyMedium = clone(base.bodyMedium),
            labelLarge = clone(base.labelLarge),
            labelMedium = clone(base.labelMedium),
            bodySmall = clone(base.bodySmall),
            labelSmall = clone(base.labelSmall),
        )
    }
}
