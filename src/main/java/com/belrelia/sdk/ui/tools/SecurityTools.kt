/*
 * Wraps composable content so its text toolbar is an InputFieldToolbar built from the current view
 * and the given menu options, Copy by default, instead of the standard one.
 */
package com.belrelia.sdk.ui.tools

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.platform.LocalView
import com.belrelia.sdk.ui.widgets.inputs.InputFieldToolbar
import com.belrelia.sdk.ui.widgets.inputs.MenuItemOption

@Composable
fun DisableContextOptions(
    list: List<MenuItemOption> = listOf(MenuItemOption.Copy),
    block: @Composable () -> Unit
) {
    val view = LocalView.current
    CompositionLocalProvider(
        LocalTextToolbar provides InputFieldToolbar(view, list)
    ) {
        block()
    }
}
