package com.belrelia.sdk.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.belrelia.sdk.ui.providers.AXSAppearance
import com.belrelia.sdk.ui.providers.AppearanceSettingProvider

import org.koin.compose.koinInject

public object AxsColors {

    // Named colors
    public val white: Color = Color(0xFFFFFFFF)
    public val black: Color = Color(0xFF000000)

    // Brand colors
    public val blue100: Color = Color(0xFFE6F2FF)
    public val blue150: Color = Color(0xFF409DFF)
    public val blue200: Color = Color(0xFF007DFF)
    public val blue300: Color = Color(0xFF0069D6)
    public val blue400: Color = Color(0xFF0054A1)
    public val blue500: Color = Color(0xFF003268)
    public val blue600: Color = Color(0xFF11225F)
    public val blue700: Color = Color(0xFF091746)
    public val blue800: Color = Color(0xFF000E2E)
    public val blue900: Color = Color(0xFF04061A)
    public val blue1000: Color = Color(0xFF000410)

    public val indigo100: Color = Color(0xFFBBC7DC)
    public val indigo200: Color = Color(0xFFA1AEC2)
    public val indigo300: Color = Color(0xFF798DAA)
    public val indigo400: Color = Color(0xFF5F7697)
    public val indigo500: Color = Color(0xFF4A6694)
    public val indigo600: Color = Color(0xFF1D3570)

    public val purple500: Color = Color(0xFFB900ED)
    public val purple800: Color = Color(0xFF6341EC)
    public val purple900: Color = Color(0xFF6400ED)

    public val grey100: Color = Color(0xFFF6F6F6)
    public val grey200: Color = Color(0xFFEDEDED)
    public val grey300: Color = Color(0xFFDEDEDE)
    public val grey400: Color = Color(0xFFBCBCBC)
    public val grey450: Color = Color(0xFFAAAAAA)
    public val grey500: Color = Color(0xFF929292)
    public val grey600: Color = Color(0xFF717171)
    // grey700 contains an alpha channel, low alpha white
    public val grey700: Color = Color(0x4CFFFFFF)
    public val grey800: Color = Color(0xFF505050)
    public val grey900: Color = Color(0xFF383838)
    public val grey950: Color = Color(0xFF323232)
    /**
     * Unlike the other greys this one is translucent: alpha 0x33 is 51/255, about 20% black.
     */
    public val grey1000: Color = Color(0x33000000)

    // grey1100 contains an alpha channel, partially transparent black
    public val grey1100: Color = Color(0xCC000000)

    public val red400: Color = Color(0xFFEE4C51)
    public val red600: Color = Color(0xFFDA171A)

    public val raspberry400: Color = Color(0xFFF04146)
    public val raspberry500: Color = Color(0xFFE5005A)

    public val amber800: Color = Color(0xFFFFAE00)

    public val green100: Color = Color(0xFFE7F9E7)
    public val green300: Color = Color(0xFF00A7A3)
    public val greenA400: Color = Color(0xFF0FC70F)
    public val green500: Color = Color(0xFF018F00)

    @Composable
    public fun themeColor(
        light: AxsColors.() -> Color,
        dark: AxsColors.() -> Color,
    ): Color {
        // An AppearanceSettingProvider must be registered in Koin before this is composed, because
        // koinInject throws when no definition is found.
        val appearanceSettingProvider: AppearanceSettingProvider = koinInject()
        // Auto follows the system dark-mode setting at composition time, while Light and Dark
        // ignore it. Only the chosen lambda runs, with AxsColors as receiver, so callers can write
        // themeColor({ blue200 }, { white }).
        return when (appearanceSettingProvider.appearance.value) {
            AXSAppearance.Auto -> {
                if (isSystemInDarkTheme()) {
                    this.dark()
                } else {
                    this.light()
                }
            }

            AXSAppearance.Light -> this.light()
            AXSAppearance.Dark -> this.dark()
        }
    }

    /**
     * These start/end pairs reuse palette entries, so editing a palette color also changes these
     * gradients. The Mojito, Peach and Daffodil ends are standalone literals instead.
     */
    public object Special {
        public val contentColor: Color = white

        public object Mojito {
            public val start: Color = green300
            public val end: Color = Color(0xFF43EEA1)
        }

        public object Peach {
            public val start: Color = raspberry400
            public val end: Color = Color(0xFFEE4396)
        }

        public object Blue {
            public val start: Color = blue800
            public val end: Color = blue200
        }

        public object Orchid {
            public val start: Color = blue200
            public val end: Color = purple500
        }

        public object Daffodil {
            public val start: Color = Color(0xFFF19A33)
            public val end: Color = Color(0xFFEECD43)
        }
    }
}
