package verticalVideo.pageTypes

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.belravel.common.android.xml.Node
import com.bumptech.glide.Glide
import com.example.verticalvideo.R

import verticalVideo.VerticalVideoActivity
import verticalVideo.carousel.VerticalVideoPageModel

/**
 * One story page: its video played by ExoPlayer while the page is on screen (the resumed page of
 * the pager), or its image for the page's duration, with its title, text and call-to-action
 * button. A tap on the left third goes back a page, elsewhere forward; the end of the video goes
 * forward too. Moving is done by setting the shared selectedPageData.
 */
class ExoVideoPageFragment() : Fragment() {

    constructor(
        page: VerticalVideoPageModel,
        selectedPageData: MutableLiveData<Int>,
        openCallback: (String?) -> Unit
    ) : this() {
        arguments = bundleOf("page" to page.node)
        this.selectedPageData = selectedPageData
        this.openCallback = openCallback
    }

    val page by lazy { VerticalVideoPageModel(BundleCompat.getSerializable(requireArguments(), "page", Node::class.java)!!) }

    // A page that the fragment manager recreates takes these from its screen.
    private lateinit var selectedPageData: MutableLiveData<Int>
    private lateinit var openCallback: (String?) -> Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!::selectedPageData.isInitialized) (context as VerticalVideoActivity).let {
            selectedPageData = it.selectedPageData
            openCallback = it::openLink
        }
    }

    /** The player of this page while it is on screen, else null. */
    var player: ExoPlayer? = null
        private set

    private val handler = Handler(Looper.getMainLooper())
    private val nextPage = Runnable { step(1) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.vertical_video_video_page, container, false)

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.article_title).text = page.title
        view.findViewById<TextView>(R.id.article_description).text = page.description
        view.findViewById<Button>(R.id.vertical_video_cta_button).apply {
            visibility = if (page.ctaUrl.isBlank()) View.GONE else View.VISIBLE
            if (page.ctaTitle.isNotBlank()) text = page.ctaTitle
            setOnClickListener { openCallback(page.ctaUrl) }
        }
        if (page.videoUrl.isBlank() && page.imageUrl.isNotBlank()) {
            Glide.with(this).load(page.imageUrl).into(view.findViewById<ImageView>(R.id.background_image))
        }
        view.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) step(if (event.x < v.width / 3f) -1 else 1)
            true
        }
    }

    override fun onResume() {
        super.onResume()
        if (page.videoUrl.isBlank()) {
            handler.postDelayed(nextPage, page.duration * 1000L)
            return
        }
        player = ExoPlayer.Builder(requireContext()).build().apply {
            setVideoTextureView(requireView().findViewById<TextureView>(R.id.videoView))
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) step(1)
                }
            })
            setMediaItem(MediaItem.fromUri(page.videoUrl))
            playWhenReady = true
            prepare()
        }
    }

    override fun onPause() {
        handler.removeCallbacks(nextPage)
        player?.release()
        player = null
        super.onPause()
    }

    private fun step(by: Int) {
        selectedPageData.value = (selectedPageData.value ?: 0) + by
    }
}
