package com.belravel.common.android.model

import com.belravel.common.android.xml.Node
import java.io.Serializable
import java.util.Locale

/**
 * What a card list's Style block puts in the title bar: for the left, middle and right places a
 * view type, its image (by URL or by name) and the link a tap opens.
 */
class DynamicTitleBarData(style: Node) : Serializable {
    enum class Type {
        WORDMARK, GENERIC, HEADSHOT, RADIO, MODE_SWITCHER, UNKNOWN;

        companion object {
            @JvmStatic
            fun fromString(value: String?): Type =
                values().firstOrNull { it.name == value?.trim()?.uppercase(Locale.US)?.replace(' ', '_') } ?: UNKNOWN
        }
    }

    val leftViewType: Type = Type.fromString(style.getTextForChild("TitleBarLeftLocationType"))
    val middleViewType: Type = Type.fromString(style.getTextForChild("TitleBarMidLocationType"))
    val rightViewType: Type = Type.fromString(style.getTextForChild("TitleBarRightLocationType"))
    val leftImageUrl: String = style.getTextForChild("TitleBarLeftImageUrl") ?: ""
    val middleImageUrl: String = style.getTextForChild("TitleBarMidImageUrl") ?: ""
    val rightImageUrl: String = style.getTextForChild("TitleBarRightImageUrl") ?: ""
    val leftImageName: String = style.getTextForChild("TitleBarLeftImageName") ?: ""
    val middleImageName: String = style.getTextForChild("TitleBarMidImageName") ?: ""
    val rightImageName: String = style.getTextForChild("TitleBarRightImageName") ?: ""
    val leftImageClickUrl: String = style.getTextForChild("TitleBarLeftClickUrl") ?: ""
    val middleImageClickUrl: String = style.getTextForChild("TitleBarMidClickUrl") ?: ""
    val rightImageClickUrl: String = style.getTextForChild("TitleBarRightClickUrl") ?: ""
}
