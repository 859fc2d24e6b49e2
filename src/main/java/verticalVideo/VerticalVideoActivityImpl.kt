/*
 * Supplies the concrete vertical video activity. It turns URL strings into intents through the
 * shared URL resolver and builds one ExoVideoPageFragment per page, handing each the shared
 * selected-page LiveData and the open callback. The companion holds a fixed test deep link and a
 * helper that resolves that link into an intent.
 */
package verticalVideo

import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

import verticalVideo.carousel.VerticalVideoPageModel
import verticalVideo.pageTypes.ExoVideoPageFragment

class VerticalVideoActivityImpl : VerticalVideoActivity() {
    override fun getIntent(url: String): Intent? {
        // DO_NOT_LAUNCH is passed so the resolved intent comes back to the caller.
        // launchTestActivity below relies on the resolver's default launch type instead.
        return YCUrlResolver.get().resolveUrl(YCUrl(url), this, URLResolver.LaunchType.DO_NOT_LAUNCH)
    }

    override fun createNewVideoPageFragment(
        page: VerticalVideoPageModel,
        selectedPageData: MutableLiveData<Int>,
        openCallback: (String?) -> Unit
    ): ExoVideoPageFragment {
            // Each call builds a new fragment, and every fragment receives the same
            // selectedPageData instance the caller passes.
            return ExoVideoPageFragment(page, selectedPageData, openCallback)
    }

    companion object {
        private val url =
            "https://media-test.example/V1/Media/Story?uuid=all&os=iOS&" +
                    "version=15.0&ycurl_version=2&mcc=310&app_version=3.1.1&width=1080&application=APPLICATION_ID&appId=APP_ID&" +
                    "mnc=260&networkType=wifi&height=1920&os_version=14.7.1&ff=mobile&carrier=Carrier"

        /**
         * The getter builds a new YCUrl on every access.
         */
        val testYcUrl: YCUrl
            get() = YCUrl("yc://feature/STORIES?uuid=fadd7dce-fd98-477e-a512-3d1fa35c97e3")

        fun launchTestActivity(context: Context): Intent? {
            val intent =
                YCUrlResolver.get().resolveUrl(testYcUrl, context)
            return intent
        }
    }
}
