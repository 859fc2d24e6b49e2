package com.belravel.nba.mobile.settings.application

/**
 * The hidden settings of the app's testers. Preview mode asks the card servers for the preview
 * version of each card list (off unless a tester turns it on).
 */
class HiddenSettingsActivity {
    companion object {
        @JvmStatic
        var isInPreviewMode: Boolean = false
    }
}
