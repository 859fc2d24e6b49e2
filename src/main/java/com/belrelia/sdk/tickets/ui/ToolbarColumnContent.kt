/*
 * Builds the events toolbar with the given menu, and gives it a back action only when isAxsApp is
 * false.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.runtime.Composable

import com.belrelia.sdk.ui.navigation.AxsNavHostController

@Composable
internal fun ToolbarColumnContent(isAxsApp: Boolean,
                                  navigate: (YourEventsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
                                  toolbarMenu: @Composable () -> Unit) = Toolbar(
    onBack = if (!isAxsApp) { { navigate { close() } } } else null,
    menu = toolbarMenu
)
