package com.belravel.common.android.interfaces

import android.content.Context
import android.view.View
import com.belravel.common.android.model.MediaItem

/**
 * The two calls bracket one pre-roll: initialize first, then uninitialize. The inline player calls
 * initialize from each of its two setters, so the first call has no container or no video view yet.
 */
interface YCThirdPartyAdListener {
    fun initializeThirdPartyPreRoll(context: Context, adContainer: View?, videoViewRootLayout: View?, mediaItem: MediaItem)
    fun uninitializeThirdPartyPreRoll()
}
