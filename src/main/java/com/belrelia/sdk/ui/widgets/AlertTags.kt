package com.belrelia.sdk.ui.widgets

/**
 * A container for any useful tags you need while running UI tests
 */
object AlertTags {

    /**
     * The root tag, used to identify the alert dialog and check if it's visible
     */
    const val ROOT = "Alert.Root"

    /**
     * The title of the alert dialog
     */
    const val TITLE = "Alert.Title"

    /**
     * The text in the content of the alert dialog
     */
    const val TEXT = "Alert.Text"

    /**
     * The Positive button tag
     */
    const val POSITIVE_BUTTON = "Alert.Buttons.Positive"

    /**
     * The Negative button tag
     */
    const val NEGATIVE_BUTTON = "Alert.Buttons.Negative"


}
