/*
 * Wraps the Compose Dialog so callers can also set the hosting window's dim amount and animation
 * style, reaching that window through the dialog view's DialogWindowProvider parent.
 */
package com.belravel.common.android.ui

import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider

@Composable
fun getDialogWindow(): Window? {
    // Yields null when the current view's parent is not a DialogWindowProvider, so settings are
    // silently skipped outside a Dialog.
    return (LocalView.current.parent as? DialogWindowProvider)?.window
}

@Composable
fun BasicDialog(
    scrimAlpha: Float = Float.NaN,
    windowAnimationRes: Int = 0,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    decorFitsSystemWindows: Boolean = false,
    usePlatformDefaultWidth: Boolean = false,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = usePlatformDefaultWidth,
            decorFitsSystemWindows = decorFitsSystemWindows,
        )
    ) {
        val window = getDialogWindow()
        // Runs after every successful recomposition; NaN alpha and resource 0 mean leave the
        // window unchanged, so scrimAlpha 0.5 sets half dimming while the defaults change nothing.
        SideEffect {
            window?.let {
                if (!scrimAlpha.isNaN()) {
                    it.setDimAmount(scrimAlpha)
                }
                if (windowAnimationRes != 0) {
                    it.setWindowAnimations(windowAnimationRes)
                }
            }
        }
        content()
    }
}
