package verticalVideo

import android.content.Context
import android.content.Intent

import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl

/**
 * Opens the stories (`yc://feature/STORIES?uuid=...`) in the vertical video activity the
 * application registers it with; uuid `all` (or none) shows every story of the feed.
 */
class VerticalVideoResolver(private val activityClass: Class<out VerticalVideoActivity>) : AbstractYcUrlResolver() {

    override fun getFeatures(): Array<String> = arrayOf("STORIES")

    override fun resolve(ycurl: YCUrl, context: Context): Intent {
        parseYCUrl(ycurl)
        val intent = Intent(context, activityClass)
        intent.putExtra(VerticalVideoActivity.EXTRA_UUID, ycurl.getQueryParameter("uuid").ifEmpty { "all" })
        addDefaultIntentExtras(intent, ycurl)
        return intent
    }
}
