package verticalVideo

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.example.verticalvideo.R
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.util.config.Config

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import verticalVideo.carousel.Stories
import verticalVideo.carousel.VerticalVideoPageModel
import verticalVideo.pageTypes.ExoVideoPageFragment

/**
 * The stories screen: loads the stories the link names (uuid, or all) from the media server's
 * story feed and pages through their pages, one page fragment each. The selected page is shared
 * with the page fragments through selectedPageData: a page moves it on when its video ends or
 * when it is tapped, and the screen closes after the last page. Subclasses say how a page's link
 * becomes an Intent and which fragment draws a page.
 */
abstract class VerticalVideoActivity : AppCompatActivity() {

    abstract fun getIntent(url: String): Intent?

    abstract fun createNewVideoPageFragment(
        page: VerticalVideoPageModel,
        selectedPageData: MutableLiveData<Int>,
        openCallback: (String?) -> Unit
    ): ExoVideoPageFragment

    /** The index of the page on screen. */
    val selectedPageData = MutableLiveData<Int>()

    var pages: List<VerticalVideoPageModel> = emptyList()
        private set

    private lateinit var pager: ViewPager2
    private lateinit var pageProgress: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vertical_video_single_page)
        pager = findViewById(R.id.pages)
        pageProgress = findViewById(R.id.page_progress)
        findViewById<View>(R.id.vertical_video_close).setOnClickListener { finish() }

        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (selectedPageData.value != position) selectedPageData.value = position
            }
        })
        selectedPageData.observe(this) { showPage(it) }

        loadStories(intent.getStringExtra(EXTRA_UUID) ?: "all")
    }

    private fun loadStories(uuid: String) = lifecycleScope.launch {
        val stories = withContext(Dispatchers.IO) {
            val connection = ConnectionFactory.getConnectionNoParameters(storiesUrl(uuid))
            if (connection.dataValid && connection.data != null) Stories.fromXml(connection.data) else null
        }
        findViewById<View>(R.id.progressSpinner).visibility = View.GONE
        if (stories == null || stories.pages.isEmpty()) {
            DLog.e(TAG, "No story pages for $uuid")
            finish()
            return@launch
        }
        onStoriesLoaded(stories.pages)
    }

    private fun onStoriesLoaded(loaded: List<VerticalVideoPageModel>) {
        pages = loaded
        pageProgress.removeAllViews()
        loaded.forEach { _ ->
            LayoutInflater.from(this).inflate(R.layout.vertical_video_progress_item, pageProgress, true)
        }
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int): Fragment =
                createNewVideoPageFragment(pages[position], selectedPageData, ::openLink)
        }
        selectedPageData.value = 0
    }

    /** Shows page [index], marks it read and fills the progress bars; past the last page, closes. */
    private fun showPage(index: Int) {
        if (pages.isEmpty()) return
        if (index >= pages.size) {
            finish()
            return
        }
        val position = index.coerceAtLeast(0)
        if (position != index) {
            selectedPageData.value = position
            return
        }
        if (pager.currentItem != position) pager.setCurrentItem(position, false)
        pages[position].setRead(this)
        for (i in 0 until pageProgress.childCount) {
            (pageProgress.getChildAt(i) as ProgressBar).progress = if (i <= position) 100 else 0
        }
    }

    /** Opens a page's link (its call to action) the way the subclass resolves it. */
    fun openLink(url: String?) {
        if (url.isNullOrBlank()) return
        getIntent(url)?.let { startActivity(it) }
    }

    companion object {
        private const val TAG = "VerticalVideoActivity"
        const val EXTRA_UUID = "Vertical video extra story uuid"

        /** The media server's story feed for one story, or for all with uuid `all`. */
        fun storiesUrl(uuid: String): String = Config.MEDIA_URL + "/V1/Media/Story?uuid=" + android.net.Uri.encode(uuid)
    }
}
