package com.belrelia.sdk.events.managers

import android.content.Context
import com.belrelia.sdk.shared.models.AXSMinorCategory

/** The label an artist's minor category is shown under. */
class MinorCategoryManager(private val context: Context) {

    /** The category's name in words: "LecturesSeminars" reads "Lectures Seminars". */
    fun getCategoryLabel(category: AXSMinorCategory): String =
        category.name.replace(Regex("(?<=[a-z])(?=[A-Z])"), " ")
}
