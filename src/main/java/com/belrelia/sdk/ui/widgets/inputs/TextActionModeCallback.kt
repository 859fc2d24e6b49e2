/*
 * Builds the text selection menu for an Android floating ActionMode. TextActionModeCallback holds
 * the operation callbacks and the selection rectangle. FloatingTextActionModeCallback forwards
 * each ActionMode.Callback2 call to it and reports that rectangle so the framework can place the
 * menu. Items are added when the mode is created, one for each callback set at that moment. A tap
 * runs the matching callback and finishes the mode, which ends in onActionModeDestroy.
 */
package com.belrelia.sdk.ui.widgets.inputs

import android.graphics.Rect as AndroidRect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.compose.ui.geometry.Rect

/**
 * The text operations of an [InputFieldToolbar] menu: an item is added only for an operation
 * whose callback is given, and tapping it runs that callback and closes the menu.
 */
internal class TextActionModeCallback(
    val onActionModeDestroy: (() -> Unit)? = null,
    var rect: Rect = Rect.Zero,
    var onCopyRequested: (() -> Unit)? = null,
    var onPasteRequested: (() -> Unit)? = null,
    var onCutRequested: (() -> Unit)? = null,
    var onSelectAllRequested: (() -> Unit)? = null,
) {
    fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // A null mode or menu throws IllegalArgumentException here instead of building an empty
        // menu.
        requireNotNull(menu)
        requireNotNull(mode)
        // The order values set the menu order: copy, paste, cut, then select all.
        onCopyRequested?.let { menu.add(0, ID_COPY, ORDER_COPY, android.R.string.copy) }
        onPasteRequested?.let { menu.add(0, ID_PASTE, ORDER_PASTE, android.R.string.paste) }
        onCutRequested?.let { menu.add(0, ID_CUT, ORDER_CUT, android.R.string.cut) }
        onSelectAllRequested?.let { menu.add(0, ID_SELECT_ALL, ORDER_SELECT_ALL, android.R.string.selectAll) }
        return true
    }

    /**
     * Returning false tells the framework the menu was not changed.
     */
    fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // An unknown item id returns false, so the tap is not consumed and the mode stays open.
        when (item?.itemId) {
            ID_COPY -> onCopyRequested?.invoke()
            ID_PASTE -> onPasteRequested?.invoke()
            ID_CUT -> onCutRequested?.invoke()
            ID_SELECT_ALL -> onSelectAllRequested?.invoke()
            else -> return false
        }
        // Finishing the mode closes the menu, and the framework then calls onDestroyActionMode.
        mode?.finish()
        return true
    }

    fun onDestroyActionMode() {
        onActionModeDestroy?.invoke()
    }

    private companion object {
        const val ID_COPY = 0
        const val ID_PASTE = 1
        const val ID_CUT = 2
        const val ID_SELECT_ALL = 3
        const val ORDER_COPY = 0
        const val ORDER_PASTE = 1
        const val ORDER_CUT = 2
        const val ORDER_SELECT_ALL = 3
    }
}

/** Shows a [TextActionModeCallback] as a floating menu placed over the selection's rectangle. */
internal class FloatingTextActionModeCallback(
    private val callback: TextActionModeCallback,
) : ActionMode.Callback2() {
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean =
        callback.onCreateActionMode(mode, menu)

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean =
        callback.onPrepareActionMode(mode, menu)

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean =
        callback.onActionItemClicked(mode, item)

    override fun onDestroyActionMode(mode: ActionMode?) = callback.onDestroyActionMode()

    override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: AndroidRect?) {
        val rect = callback.rect
        // The float edges are truncated to whole pixels, and a null outRect is left unset.
        outRect?.set(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
    }
}
