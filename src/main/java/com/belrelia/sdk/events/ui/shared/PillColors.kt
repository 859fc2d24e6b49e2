package com.belrelia.sdk.events.ui.shared

import androidx.compose.ui.graphics.Color
import com.belrelia.sdk.ui.theme.AxsColors

// The pill colours of the events screens, read as palette entries inside AxsColors.themeColor:
// a cool grey pill, and the purple events-count pill with its border and text, each for the light
// and the dark theme.

internal val AxsColors.cool60: Color get() = Color(0xFFE4E8EE)
internal val AxsColors.cool40: Color get() = Color(0xFF3B4351)

internal val AxsColors.pillColorPurple: Color get() = Color(0xFFEEE9FD)
internal val AxsColors.pillColorPurpleDark: Color get() = Color(0xFF2C2260)
internal val AxsColors.pillColorLightPurple: Color get() = Color(0xFFD6CAFA)
internal val AxsColors.pillColorLightPurpleDark: Color get() = Color(0xFF4A3A99)
internal val AxsColors.purpleSoft: Color get() = purple800
internal val AxsColors.purpleSoftDark: Color get() = Color(0xFFCBBEFF)
