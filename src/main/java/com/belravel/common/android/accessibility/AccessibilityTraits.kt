package com.belravel.common.android.accessibility

import android.content.Context
import com.belravel.common.android.R

/** How a card's style tells accessibility services to treat a view. */
enum class AccessibilityTraits {
    HEADER, BUTTON, IMAGE, IGNORE;

    companion object {
        /** The role a screen reader announces for the trait ("" when it has none). */
        fun getRoleFromTrait(trait: AccessibilityTraits, context: Context): String = when (trait) {
            BUTTON -> context.getString(R.string.acc_view_role_type_button)
            IMAGE -> context.getString(R.string.acc_view_role_type_image)
            else -> ""
        }
    }
}
