package verticalVideo

import android.content.Intent

import androidx.lifecycle.MutableLiveData

import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

import verticalVideo.carousel.VerticalVideoPageModel
import verticalVideo.pageTypes.ExoVideoPageFragment

/**
 * The stories screen of the NFL builds (NBAMobileApplication registers it when Config.isNFLApp()):
 * video pages, their links resolved without launching so the screen starts them.
 */
class VerticalVideoActivity_Impl_nfl : VerticalVideoActivity() {
    override fun getIntent(url: String): Intent? =
        YCUrlResolver.get().resolveUrl(YCUrl(url), this, URLResolver.LaunchType.DO_NOT_LAUNCH)

    override fun createNewVideoPageFragment(
        page: VerticalVideoPageModel,
        selectedPageData: MutableLiveData<Int>,
        openCallback: (String?) -> Unit
    ): ExoVideoPageFragment = ExoVideoPageFragment(page, selectedPageData, openCallback)
}
