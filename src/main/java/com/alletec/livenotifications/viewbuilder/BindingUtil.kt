package com.alletec.livenotifications.viewbuilder

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.DrawableRes
import com.belravel.common.android.network.ConnectionFactory
import java.util.Locale

/** What the notification view builders share: images from links, tinted shapes, texts and links. */
object BindingUtil {

    /** Shows the text, or hides the view when there is none. */
    fun setTextOrGone(views: RemoteViews, id: Int, text: String?) {
        if (text.isNullOrBlank()) {
            views.setViewVisibility(id, View.GONE)
        } else {
            views.setViewVisibility(id, View.VISIBLE)
            views.setTextViewText(id, text)
        }
    }

    fun hideViews(views: RemoteViews?, vararg ids: Int) {
        ids.forEach { views?.setViewVisibility(it, View.GONE) }
    }

    /** Seconds as minutes and seconds, e.g. 90.0 -> "01:30". */
    fun toHH_MMString(seconds: Double): String {
        val s = seconds.toLong().coerceAtLeast(0)
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }

    /** The drawable drawn in the colour at the size, for a view of a notification to show. */
    fun makeColoredImage(c: Context, @DrawableRes drawable: Int, color: Int, size: Size): Bitmap {
        val bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
        c.getDrawable(drawable)?.mutate()?.apply {
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            setBounds(0, 0, size.width, size.height)
            draw(Canvas(bitmap))
        }
        return bitmap
    }

    /** Loads the image at the link into the view (on the caller's thread); no image hides it. */
    fun setBitmapUrl(views: RemoteViews, c: Context, id: Int, url: String?) {
        val bitmap = url?.takeIf { it.isNotBlank() }?.let {
            val con = ConnectionFactory.getConnection(it, ConnectionFactory.RequestMethod.GET, null, null, null, true, false)
            if (con.successfulResponse()) BitmapFactory.decodeByteArray(con.data, 0, con.data.size) else null
        }
        if (bitmap == null) {
            views.setViewVisibility(id, View.GONE)
        } else {
            views.setViewVisibility(id, View.VISIBLE)
            views.setImageViewBitmap(id, bitmap)
        }
    }

    /** The dark-mode image when the device is in night mode and one is given, else the other. */
    fun setImageUri(views: RemoteViews, c: Context, id: Int, url: String?, darkModeUrl: String?) {
        val night = (c.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        setBitmapUrl(views, c, id, if (night && !darkModeUrl.isNullOrBlank()) darkModeUrl else url)
    }

    /** A click on the view opens the app's link; no link leaves the view without one. */
    fun setClickLink(views: RemoteViews, c: Context, id: Int, link: String?) {
        if (link.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(c.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        views.setOnClickPendingIntent(
            id,
            PendingIntent.getActivity(c, link.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }
}
