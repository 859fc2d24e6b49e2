package com.dranotix.authenticationsdk.internal.ui.theme

import com.dranotix.authenticationsdk.TMAuthentication

/** The colours the SDK's screens use: the integrator's TMAuthentication.ColorTheme once one is built. */
object AuthenticationTheme {
    var customColors: TMAuthentication.ColorTheme = TMAuthentication.ColorTheme()
}
