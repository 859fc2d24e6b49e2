/*
 * Lets the page's JavaScript set a shared Compose boolean that shows or hides the see-more button.
 */
package com.belrelia.sdk.ui.widgets.custom

import android.webkit.JavascriptInterface
import androidx.compose.runtime.MutableState

internal class SeeMoreJsInterface(private val seeMoreState: MutableState<Boolean>) {
    @JavascriptInterface
    fun changeButtonVisibility(visible: Boolean) {
        // This write recomposes whatever reads the state.
        seeMoreState.value = visible
    }
}
