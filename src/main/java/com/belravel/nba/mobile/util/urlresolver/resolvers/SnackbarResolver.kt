/*
 * Resolves TOAST URLs by showing a custom-styled, indefinite Snackbar in a YinzMenuActivity. The
 * message, colors, position, duration and tap deeplink come from the parsed URL. The bar closes
 * when tapped, which may also resolve the deeplink, or when a timer ends. Companion helpers show a
 * plain message and choose the host view, which is either an open bottom sheet or an activity
 * container.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.home.fragment.ModalCallBack
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// INFO: showing message on anything that is on top
/**
 *
 * The following schema TOAST://?title=Action failed\!&deeplink=https%3A%2F%2Fm.rover.io%2Fexperiences%2Factionsuccess&backgroundColor=ffffff&textColor=000000
 *
 * Sample Request URL:
 * TOAST://?title=Action failed!&deeplink=https//m.rover.io/experiences/actionsuccess&backgroundColor=ffffff&textColor=000000
 *
 * Parameters:
 * title - The text to show to the user in the toast.
 * deeplink - This is a URL encoded string representing where to go when you tap the toast.
 * backgroundColor - The background color of the toast
 * textColor - The color of the text of the toast
 */
class SnackbarResolver : AbstractYcUrlResolver() {

    /*
    Overrides
     */
    override fun getFeatures(): Array<String> = arrayOf("TOAST")

    override fun resolve(ycUrl: YCUrl, context: Context): Intent? {
        // Called first so that the inherited title, deeplink, color, position and duration fields
        // read below hold this URL's values.
        parseYCUrl(ycUrl)
        // Nothing is shown unless the context is a YinzMenuActivity whose side root view exists.
        // In every case the method returns null.
        if (context is YinzMenuActivity && context.findViewById<View>(YinzMenuActivity.RESOURCE_SIDE_ROOT) != null) {

            // INFO: Adding top and bottom
            val snackbar = Snackbar.make(
                context,
                getRelevantSnackbarParent(context, this.position.equals("TOP", true)),
                "",
                Snackbar.LENGTH_INDEFINITE)
            val layout = context.layoutInflater.inflate(R.layout.snackbar_custom_layout, null)
            val snackBarView = snackbar.view as Snackbar.SnackbarLayout

            // The stock Snackbar view loses its padding and background, so only the inflated
            // custom layout at index 0 is visible.
            snackBarView.setPadding(0, 0, 0, 0)
            snackBarView.setBackgroundColor(Color.TRANSPARENT)
            snackBarView.addView(layout, 0)
            snackBarView.elevation = 30f

            // Insets the bar 16dp from the sides and 8dp from the top and bottom.
            val layoutParams = (snackBarView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                rightMargin = UiUtils.dpToPixels(16)
                leftMargin = UiUtils.dpToPixels(16)
                topMargin = UiUtils.dpToPixels(8)
                bottomMargin = UiUtils.dpToPixels(8)
            }
            snackBarView.layoutParams = layoutParams

            val snackbarRoot = layout.findViewById<ViewGroup>(R.id.snackbar_root)
            // These ids come from another library's R class, so the custom layout must define them
            // or the lookups return null.
            val snackbarMessage = layout.findViewById<TextView>(io.rover.experiences.R.id.snackbar_text)
            val actionIcon = layout.findViewById<ImageView>(io.rover.experiences.R.id.snackbar_action)

            snackbarRoot.background = GradientDrawable().getStyledRectangleDrawable(
                UiUtils.colorFromHex(context, backgroundColor, io.rover.ticketmaster.R.color.white),
                UiUtils.colorFromHex(context, borderColor, io.rover.ticketmaster.R.color.white),
                2, 0)
            snackbarMessage.setTextColor(UiUtils.colorFromHex(context, textColor, io.rover.ticketmaster.R.color.black))

            actionIcon.setColorFilter(UiUtils.colorFromHex(context, textColor, io.rover.ticketmaster.R.color.black))

            snackbarMessage.text = title

            // The action icon is shown only when there is a deeplink to follow.
            if (deeplink.isNullOrEmpty()) actionIcon.hide()
            else actionIcon.show()

            // A tap always dismisses the bar, and it first resolves the deeplink when one is
            // present.
            snackbarRoot.setOnClickListener {
                if (deeplink.isNullOrEmpty()) {
                } else {
                    YCUrlResolver.get().resolveUrl(deeplink, context)
                }
                snackbar.dismiss()
            }

            // Because the bar is indefinite, only this timer or a tap closes it. The coroutine
            // runs off the main thread, so the dismissal is posted back with runOnUiThread.
            GlobalScope.launch {
                // A duration of 0 falls back to SNACKBAR_DURATION, so the wait becomes
                // delay(3000), which is 3 s.
                if (duration != null && duration == 0) duration = SNACKBAR_DURATION
                delay(duration.times(1000L))
                (context).runOnUiThread {
                    snackbar.dismiss()
                }
            }
            snackbar.show()
        }

        return null
    }


    companion object {
        val SNACKBAR_DURATION = 3

        /**
         * Shows a plain black-on-white message for LENGTH_LONG at the bottom host, using the same
         * activity checks as resolve.
         */
        fun showSnackbar(title: String, context: Context?) {
            if (context != null && context is YinzMenuActivity && context.findViewById<View>(YinzMenuActivity.RESOURCE_SIDE_ROOT) != null) {
                val snackbar = Snackbar.make(
                    context,
                    getRelevantSnackbarParent(context),
                    title,
                    Snackbar.LENGTH_LONG)
                snackbar.setTextColor(Color.BLACK)
                snackbar.setBackgroundTint(Color.WHITE)
                snackbar.show()
            }
        }

        /**
         * An open CardsBottomSheet is checked first, then a WebBottomSheet, and either one
         * supplies its own root through ModalCallBack. Otherwise top selects
         * snackbar_top_container and false selects the side root. A fragment that is found but is
         * not a ModalCallBack falls through to the activity views.
         */
        fun getRelevantSnackbarParent(context: Context, top: Boolean = false): View {
            val supportFragmentManager = (context as AppCompatActivity).supportFragmentManager
            var fragment = supportFragmentManager.findFragmentByTag("CardsBottomSheet")
            if (fragment == null) fragment = supportFragmentManager.findFragmentByTag("WebBottomSheet")
            return when {
                fragment is ModalCallBack -> fragment.getSnackBarRootView(top)
                top -> (context as YinzMenuActivity).findViewById<View>(R.id.snackbar_top_container)
                else -> (context as YinzMenuActivity).findViewById<View>(YinzMenuActivity.RESOURCE_SIDE_ROOT) as View
            }
        }
    }
}
