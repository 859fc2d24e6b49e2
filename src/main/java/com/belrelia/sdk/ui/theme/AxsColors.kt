/*
 * Defines the SDK's fixed colour palette as ARGB constants, gives each one a second capitalised
 * name, and adds a composable that picks a light or dark colour. themeColor reads the appearance
 * setting from a Koin-injected provider and, when that setting is Auto, also reads the system
 * dark-mode flag. It then runs one of two caller-supplied lambdas with this object as receiver and
 * the current Material colour scheme as argument. The nested Special object groups start/end
 * colour pairs, mostly built from the palette values above.
 */
package com.belrelia.sdk.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.belrelia.sdk.ui.providers.AXSAppearance
import com.belrelia.sdk.ui.providers.AppearanceSettingProvider

import org.koin.compose.koinInject

public object AxsColors {

    // Named colors
    public val white: Color = Color(0xFFFFFFFF)
    /**
     * Each literal is 0xAARRGGBB: the top byte is alpha, so FF means fully opaque and 00 fully
     * transparent.
     */
    public val black: Color = Color(0xFF000000)

    // Brand colors
    public val blue100: Color = Color(0xFFE6F2FF)
    /**
     * Within the blue scale, the colour gets darker as the suffix rises, from near-white blue100
     * (E6F2FF) to near-black blue1000 (000410), and blue150 sits between 100 and 200.
     */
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
     * Like grey700 and grey1100, this value is not opaque: alpha 0x33 is 51 of 255, about 20%
     * black, so its visible shade depends on what is drawn beneath it.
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

    // The same colours under the capitalised names most of the screens use.
    @get:JvmName("getWhiteColor")
    public val White: Color get() = white
    /**
     * Each capitalised getter returns the lowercase field, so the two names never diverge. The
     * JvmName renames are needed because on the JVM both white and White would otherwise compile
     * to a getter named getWhite, a signature clash, so Java callers see getWhiteColor instead.
     */
    @get:JvmName("getBlackColor")
    public val Black: Color get() = black
    @get:JvmName("getBlue100Color")
    public val Blue100: Color get() = blue100
    @get:JvmName("getBlue150Color")
    public val Blue150: Color get() = blue150
    @get:JvmName("getBlue200Color")
    public val Blue200: Color get() = blue200
    @get:JvmName("getBlue300Color")
    public val Blue300: Color get() = blue300
    @get:JvmName("getBlue400Color")
    public val Blue400: Color get() = blue400
    @get:JvmName("getBlue500Color")
    public val Blue500: Color get() = blue500
    @get:JvmName("getBlue600Color")
    public val Blue600: Color get() = blue600
    @get:JvmName("getBlue700Color")
    public val Blue700: Color get() = blue700
    @get:JvmName("getBlue800Color")
    public val Blue800: Color get() = blue800
    @get:JvmName("getBlue900Color")
    public val Blue900: Color get() = blue900
    @get:JvmName("getBlue1000Color")
    public val Blue1000: Color get() = blue1000
    @get:JvmName("getIndigo100Color")
    public val Indigo100: Color get() = indigo100
    @get:JvmName("getIndigo200Color")
    public val Indigo200: Color get() = indigo200
    @get:JvmName("getIndigo300Color")
    public val Indigo300: Color get() = indigo300
    @get:JvmName("getIndigo400Color")
    public val Indigo400: Color get() = indigo400
    @get:JvmName("getIndigo500Color")
    public val Indigo500: Color get() = indigo500
    @get:JvmName("getIndigo600Color")
    public val Indigo600: Color get() = indigo600
    @get:JvmName("getPurple500Color")
    public val Purple500: Color get() = purple500
    @get:JvmName("getPurple800Color")
    public val Purple800: Color get() = purple800
    @get:JvmName("getPurple900Color")
    public val Purple900: Color get() = purple900
    @get:JvmName("getGrey100Color")
    public val Grey100: Color get() = grey100
    @get:JvmName("getGrey200Color")
    public val Grey200: Color get() = grey200
    @get:JvmName("getGrey300Color")
    public val Grey300: Color get() = grey300
    @get:JvmName("getGrey400Color")
    public val Grey400: Color get() = grey400
    @get:JvmName("getGrey450Color")
    public val Grey450: Color get() = grey450
    @get:JvmName("getGrey500Color")
    public val Grey500: Color get() = grey500
    @get:JvmName("getGrey600Color")
    public val Grey600: Color get() = grey600
    @get:JvmName("getGrey700Color")
    public val Grey700: Color get() = grey700
    @get:JvmName("getGrey800Color")
    public val Grey800: Color get() = grey800
    @get:JvmName("getGrey900Color")
    public val Grey900: Color get() = grey900
    @get:JvmName("getGrey950Color")
    public val Grey950: Color get() = grey950
    @get:JvmName("getGrey1000Color")
    public val Grey1000: Color get() = grey1000
    @get:JvmName("getGrey1100Color")
    public val Grey1100: Color get() = grey1100
    @get:JvmName("getRed400Color")
    public val Red400: Color get() = red400
    @get:JvmName("getRed600Color")
    public val Red600: Color get() = red600
    @get:JvmName("getRaspberry400Color")
    public val Raspberry400: Color get() = raspberry400
    @get:JvmName("getRaspberry500Color")
    public val Raspberry500: Color get() = raspberry500
    @get:JvmName("getAmber800Color")
    public val Amber800: Color get() = amber800
    @get:JvmName("getGreen100Color")
    public val Green100: Color get() = green100
    @get:JvmName("getGreen300Color")
    public val Green300: Color get() = green300
    @get:JvmName("getGreenA400Color")
    public val GreenA400: Color get() = greenA400
    @get:JvmName("getGreen500Color")
    public val Green500: Color get() = green500

    /**
     * Both lambdas take AxsColors as receiver and the current ColorScheme as argument, so a caller
     * can write { it.primary } or { blue200 }. Only one lambda runs per call. For example, with
     * the setting at Auto on a device in dark mode, dark(scheme) runs and light is never
     * evaluated.
     */
    @Composable
    public fun themeColor(
        light: AxsColors.(ColorScheme) -> Color,
        dark: AxsColors.(ColorScheme) -> Color,
    ): Color {
        // Most screens pick from the Material scheme ({ it.primary }), others from the palette.
        val scheme = MaterialTheme.colorScheme
        // Koin resolves the provider during composition; if no AppearanceSettingProvider
        // definition is registered, Koin throws instead of returning a default.
        val appearanceSettingProvider: AppearanceSettingProvider = koinInject()
        // This when is used as an expression, so it must cover every AXSAppearance value; adding a
        // new appearance needs a new branch here or compilation fails.
        return when (appearanceSettingProvider.appearance.value) {
            AXSAppearance.Auto -> {
                // The system dark-mode flag is consulted only under Auto, so an explicit Light or
                // Dark setting overrides the device setting.
                if (isSystemInDarkTheme()) {
                    this.dark(scheme)
                } else {
                    this.light(scheme)
                }
            }

            AXSAppearance.Light -> this.light(scheme)
            AXSAppearance.Dark -> this.dark(scheme)
        }
    }

    /**
     * Every pair below is a start/end colour couple. Most ends reuse palette fields, so changing a
     * palette value also changes these pairs. Mojito, Peach and Daffodil also use literal colours
     * that have no palette name.
     */
    public object Special {
        /**
         * contentColor is the same opaque white as the white field.
         */
        public val contentColor: Color = white

        public object Mojito {
            public val start: Color = green300
            /**
             * This literal is not in the palette, so it must be edited here rather than through a
             * palette field.
             */
            public val end: Color = Color(0xFF43EEA1)
        }

        public object Peach {
            public val start: Color = raspberry400
            public val end: Color = Color(0xFFEE4396)
        }

        public object Blue {
            /**
             * This pair runs from the darker blue800 to the lighter blue200, the reverse of the
             * start of Orchid, which begins at blue200.
             */
            public val start: Color = blue800
            public val end: Color = blue200
        }

        public object Orchid {
            public val start: Color = blue200
            public val end: Color = purple500
        }

        public object Daffodil {
            /**
             * Both ends of Daffodil are literals, so no palette field affects this pair.
             */
            public val start: Color = Color(0xFFF19A33)
            public val end: Color = Color(0xFFEECD43)
        }
    }
}
