package com.belrelia.sdk.ui.scaffolds

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString

import com.belrelia.sdk.ui.widgets.custom.BannerColorType

/**
 * Banner notification with different types of presentation depends on subclass.
 *
 * @param type type of notification, will change background color of notification
 * @param action callback function on notification close
 */
sealed class AxsBannerNotification(val type: BannerColorType, val action: () -> Unit) {

    /**
     * Banner notification which is cannot be closed and contains only string as notification text
     *
     * @param type type of notification, will change background color of notification
     * @param text notification text string
     */
    class NonCloseable(type: BannerColorType = BannerColorType.Warning,
                       val text: AnnotatedString) : AxsBannerNotification(type, { })
    {
        // Wraps plain text in an unstyled AnnotatedString. The base action is an empty lambda, so
        // this banner has no close callback.
        constructor(type: BannerColorType = BannerColorType.Warning,
                    text: String
        ) : this(type, AnnotatedString(text))
    }

    /**
     * Banner notification which is cannot be closed and contains custom composable as a content
     *
     * @param type type of notification, will change background color of notification
     * @param text notification content composable
     */
    class NonCloseableCustom(type: BannerColorType = BannerColorType.Warning, val text: @Composable (modifier: Modifier) -> Unit) :
        AxsBannerNotification(type, {})

    /**
     * Banner notification with close icon on the right side and contains string as notification text
     *
     * @param type type of notification, will change background color of notification
     * @param text notification text string
     * @param action callback function on notification close
     */
    class Closeable(type: BannerColorType = BannerColorType.Warning,
                    val text: AnnotatedString,
                    action: () -> Unit
    ) : AxsBannerNotification(type, action)
    {
        // Text defaults to an empty string, so Closeable(action = { ... }) resolves here, because
        // the primary constructor requires text.
        constructor(type: BannerColorType = BannerColorType.Warning,
                    text: String = "",
                    action: () -> Unit
        ) : this(type, AnnotatedString(text), action)
    }


    /**
     * Banner notification with close icon on the right side and contains content composable
     *
     * @param type type of notification, will change background color of notification
     * @param text notification content composable
     * @param action callback function on notification close
     */
    class CloseableCustom(type: BannerColorType = BannerColorType.Warning,
                          action: () -> Unit,
                          val text: @Composable (modifier: Modifier) -> Unit
    ) : AxsBannerNotification(type, action)


    /**
     * Banner notification with button inside the row and contains string as notification text
     *
     * @param type type of notification, will change background color of notification
     * @param text notification text string
     * @param button button label
     * @param action callback function on notification close
     */
    class WithButton(type: BannerColorType = BannerColorType.Warning,
                     val text: AnnotatedString,
                     val button: String,
                     action: () -> Unit
    ) : AxsBannerNotification(type, action)
    {
        /**
         * String overload for the button variant. The label is stored as given, and only the text
         * is converted to an AnnotatedString.
         */
        constructor(type: BannerColorType = BannerColorType.Warning,
                    text: String,
                    button: String,
                    action: () -> Unit
        ) : this(type, AnnotatedString(text), button, action)
    }


    /**
     * Banner notification with button inside the row, cannot be closed and contains string as notification text
     *
     * @param type type of notification, will change background color of notification
     * @param text notification text string
     * @param button button label
     * @param action callback function on notification close
     */
    class NonCloseableWithButton(type: BannerColorType = BannerColorType.Warning,
                                 val text: AnnotatedString,
                                 val button: String,
                                 action: () -> Unit
    ) : AxsBannerNotification(type, action)
    {
        /**
         * Unlike NonCloseable, this variant passes the caller's action to the base class rather
         * than an empty lambda.
         */
        constructor(type: BannerColorType = BannerColorType.Warning,
                    text: String,
                    button: String,
                    action: () -> Unit
        ) : this(type, AnnotatedString(text), button, action)

    }

    /**
     * Banner notification with auto-hide feature (close automatically in defined duration),
     * given the string as notification text
     *
     * @param type type of notification, will change background color of notification
     * @param text notification text string
     * @param hideDuration define duration in millis after which notification start closing
     * @param hide callback function on notification close
     */
    class AutoHide(type: BannerColorType = BannerColorType.Warning,
                   val text: AnnotatedString,
                   val hideDuration: Long = 3000,
                   val hide: () -> Unit = {}
    ) : AxsBannerNotification(type, { })
    {
        // The base action is always an empty lambda here. The close callback lives in hide, so
        // code that reads only action never triggers it. The 3000 ms default must match the
        // primary constructor's default.
        constructor(type: BannerColorType = BannerColorType.Warning,
                    text: String,
                    hideDuration: Long = 3000,
                    hide: () -> Unit = {}
        ) : this(type, AnnotatedString(text), hideDuration, hide)
    }

    /**
     * Banner notification with auto-hide feature (close automatically in defined duration),
     * given the content composable
     *
     * @param type type of notification, will change background color of notification
     * @param hideDuration define duration in millis after which notification start closing
     * @param hide callback function on notification close
     * @param text notification content composable
     */
    class AutoHideCustom(type: BannerColorType = BannerColorType.Warning,
                         val hideDuration: Long = 3000,
                         val hide: () -> Unit = {},
                         val text: @Composable (modifier: Modifier) -> Unit
    ) : AxsBannerNotification(type, { })

}
