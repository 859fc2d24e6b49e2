package com.belrelia.sdk.ui.widgets.inputs

import android.view.ActionMode
import android.view.View
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus

/**
 * Custom implementation of [TextToolbar] that shows a floating action mode
 * with the standard text operations (Cut, Paste, Copy, Select All),
 * leaving out any operation listed in [excludeOptions].
 */
internal class InputFieldToolbar(
    private val view: View,
    private val excludeOptions: List<MenuItemOption> = listOf()
) : TextToolbar {

    /**
     * Null whenever no floating mode is active. It is cleared by hide() and by the destroy
     * callback below.
     */
    private var actionMode: ActionMode? = null

    override var status: TextToolbarStatus = TextToolbarStatus.Hidden
        private set

    /**
     * [onCopyRequested] Is a lambda that will get invoked when the text needs to be copied to clipboard.
     * [onCutRequested] Is a lambda that will get invoked when the text needs to be deleted from the text-field and put into clipboard.
     * [onPasteRequested] Is a lambda that will get invoked when the text needs to be fetched and pasted from clipboard.
     * [onSelectAllRequested] Is a lambda that will get invoked when the whole text needs to be selected.
     *
     * Callbacks whose option is excluded are dropped. Starts the floating action mode if it is not
     * shown yet, otherwise replaces the current one so it uses the new rect and callbacks.
     */
    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?
    ) {

        // Excluded options are passed on as null, exactly like an operation the caller did not
        // offer.
        val onCopy = if (excludeOptions.contains(MenuItemOption.Copy)) {
            null
        } else {
            onCopyRequested
        }

        val onCut = if (excludeOptions.contains(MenuItemOption.Cut)) {
            null
        } else {
            onCutRequested
        }
        val onPaste = if (excludeOptions.contains(MenuItemOption.Paste)) {
            null
        } else {
            onPasteRequested
        }
        val onSelectAll = if (excludeOptions.contains(MenuItemOption.SelectAll)) {
            null
        } else {
            onSelectAllRequested
        }


        // Resetting actionMode on destroy makes the next showMenu start a fresh mode instead of
        // invalidating one that has ended.
        val textActionModeCallback = TextActionModeCallback(
            onActionModeDestroy = { actionMode = null },
            rect,
            onCopyRequested = onCopy,
            onPasteRequested = onPaste,
            onCutRequested = onCut,
            onSelectAllRequested = onSelectAll
        )
        if (actionMode == null) {
            status = TextToolbarStatus.Shown
            // startActionMode can return null, which leaves actionMode null, so the next showMenu
            // call starts a mode again.
            actionMode = view.startActionMode(
                FloatingTextActionModeCallback(textActionModeCallback),
                ActionMode.TYPE_FLOATING
            )
        } else {
            // The shown mode still holds the previous callback, so a new mode is started with
            // the current one.
            actionMode?.finish()
            actionMode = view.startActionMode(
                FloatingTextActionModeCallback(textActionModeCallback),
                ActionMode.TYPE_FLOATING
            )
        }
    }

    override fun hide() {
        status = TextToolbarStatus.Hidden
        actionMode?.finish()
        // Cleared here as well, so this does not depend on when finish() runs the destroy
        // callback.
        actionMode = null
    }
}
