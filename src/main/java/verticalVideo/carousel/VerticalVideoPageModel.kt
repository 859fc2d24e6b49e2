package verticalVideo.carousel

import android.content.Context
import android.content.Intent

import com.belravel.common.android.xml.Node

/**
 * One page of a story: a video (or a still image when it has no video), its title and text, and
 * the link its call-to-action button opens. A page counts as read once it has been shown; the
 * story cards listen for isReadBroadcastAction() to redraw their read overlay.
 */
class VerticalVideoPageModel(val node: Node) {
    val id: String = node.getAttributeWithName("ID")
    val title: String = node.getTextForChild("Title")
    val description: String = node.getTextForChild("Description")
    val videoUrl: String = node.getTextForChild("VideoURL")
    val imageUrl: String = node.getTextForChild("ImageURL")
    val ctaTitle: String = node.getTextForChild("CTATitle")
    val ctaUrl: String = node.getTextForChild("CTAURL")
    /** How long a page without a video stays on screen, in seconds. */
    val duration: Int = node.getIntChildWithName("Duration", 5)

    fun isRead(context: Context): Boolean = prefs(context).getBoolean(id, false)

    /** Marks the page read and tells the story cards to refresh. */
    fun setRead(context: Context) {
        if (isRead(context)) return
        prefs(context).edit().putBoolean(id, true).apply()
        context.sendBroadcast(Intent(isReadBroadcastAction()).setPackage(context.packageName))
    }

    companion object {
        private const val PREFS = "vertical_video_read_pages"

        fun isReadBroadcastAction(): String = "verticalVideo.PAGE_READ"

        private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }
}
