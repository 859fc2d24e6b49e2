package com.belravel.common.android.accessibility

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Sets what screen readers announce for the app's custom views. */
object AccessibilityHelper {

    /**
     * Announces the views as one list: each view's description is followed by its position, and
     * the first one also names the list.
     */
    @JvmStatic
    fun createAccessibilityList(listName: String, views: Map<View, String>) {
        val count = views.size
        views.entries.forEachIndexed { index, (view, description) ->
            val position = "${index + 1} of $count"
            view.contentDescription = if (index == 0 && listName.isNotEmpty()) {
                "$listName, $description, $position"
            } else {
                "$description, $position"
            }
        }
    }

    /**
     * Reads the view after traversalAfter, names its click action, and marks it as a heading
     * when asked.
     */
    @JvmStatic
    fun setCustomAccessibilityNodeInfo(view: View, traversalAfter: View?, clickActionLabel: String?, isHeading: Boolean) {
        if (traversalAfter != null) {
            if (traversalAfter.id == View.NO_ID) traversalAfter.id = View.generateViewId()
            view.accessibilityTraversalAfter = traversalAfter.id
        }
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (!clickActionLabel.isNullOrEmpty()) {
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, clickActionLabel)
                    )
                }
                info.isHeading = isHeading
            }
        })
    }

    /** The role a screen reader announces for the view ("" announces none). */
    @JvmStatic
    fun setRoleDescription(view: View, role: String) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.roleDescription = role
            }
        })
    }
}
