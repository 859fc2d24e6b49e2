/*
 * Carries app flags into navigation graph setup; isAxsApp defaults to false.
 */
package com.belrelia.sdk.ui.navigation

data class AppInfo(
    val isAxsApp: Boolean = false
)
