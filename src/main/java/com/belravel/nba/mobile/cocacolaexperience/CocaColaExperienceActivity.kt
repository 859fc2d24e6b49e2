/*
 * Runs a full-screen ad page whose gif reacts to device tilt. It reads image, gif, audio and
 * analytics settings from the launching intent. It loads the overlay and background with Picasso,
 * loads the gif with Glide and prepares looping audio. Once the gif load finishes, whether it
 * succeeds or fails, an Orientation instance feeds roll angles into onOrientationChanged. Small
 * tilts rotate the gif, and strong tilts push it down in steps until it falls off screen. Audio
 * starts only when both the gif and the player are ready, whichever comes last, and sensing and
 * audio pause in onStop and resume in onStart.
 */
package com.belravel.nba.mobile.cocacolaexperience

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

class CocaColaExperienceActivity: YinzMenuActivity(), Orientation.Listener {
    override fun updateAd() {

    }

    private lateinit var closeButton:ImageView
    private lateinit var overlayImage:ImageView
    private lateinit var gifView:ImageView
    private lateinit var BGImageView:ImageView
    private lateinit var mOrientation:Orientation
    /**
     * Set while a flow step animates so onOrientationChanged does not start another. It is cleared
     * only when a non-final step ends, so after the final fall it stays set.
     */
    private var isAnmationStarted = false
    /**
     * Total downward translation requested so far. It grows by 350 per step and is compared with
     * screenHeight/2.5 both in startFlowOutAnimation and in onStart.
     */
    private var flowPixel = 0f
    /**
     * Starts empty but may become null from getStringExtra, which is why the click handler checks
     * isNullOrBlank.
     */
    private var clickthroughURL:String? =""
    private var animationCount = 1
    private var gifLoadUrl = ""
    private var BGImageLoadUrl = ""
    private var overlayImageLoadUrl = ""
    private var audioLoadUrl = ""
    /**
     * Used as the analytics major resource when the intent omits it, and returned by
     * getAnalyticsMajorString.
     */
    private var majorResource = "ADCELEROMETER"
    private var minorResource = ""
    private var adId = ""
    private var teamAnalyticsId = ""
    /**
     * Key returned when the full-page ad view is started in onCreate and passed back to end it in
     * onPause.
     */
    private var adKey = ""
    private var audioPlayer: MediaPlayer? = null
    private var screenHeight = 0
    private var screenWidth = 0
    private var titleString = ""
    /**
     * This flag and isGifReady together gate playback: each readiness callback starts audio only
     * if the other side is already done.
     */
    private var isAudioPrepared = false
    private var isGifReady = false
    /**
     * Holds this activity so it can be passed from inside the anonymous Glide listener, where this
     * refers to the listener object.
     */
    private lateinit var listener:Orientation.Listener

    companion object {
        /**
         * Intent extra keys read in onCreate.
         */
        const val CLICKTHROUGH_URL = "ClickthroughURL"
        const val GIF_URL = "gifURL"
        const val BG_IMAGE_URL = "BackgroundImageURL"
        const val AUDIO_URL = "audioURL"
        const val OVERLAY_IMAGE_URL = "OverlayImageURL"
        const val MAJOR_RESOURCE = "majorResource"
        const val MINOR_RESOURCE = "minorResource"
        const val AD_ID = "adId"
        const val ANALYTICS_TEAM_ID = "analyticsTeamId"
        const val TITLE = "title"
        const val TAG = "Coca-Cola Experience"
        /**
         * Property animated by ObjectAnimator, which moves the gif vertically.
         */
        private const val ANIMATION_AXIS = "translationY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this runs before
        // setContentView and even before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        supportActionBar?.hide()
        super.onCreate(savedInstanceState)
        this@CocaColaExperienceActivity.setContentView(R.layout.activity_coca_cola_experience)
        this.mOrientation = Orientation(this)
        gifView = this.findViewById(R.id.coca_cola_experience_gif_player)
        BGImageView = this.findViewById(R.id.coca_cola_experience_bg)
        closeButton = this.findViewById(R.id.coca_cola_experience_close_button)
        overlayImage = this.findViewById(R.id.coca_cola_experience_overlay_image)
        listener = this

        if(intent.hasExtra(CocaColaExperienceActivity.CLICKTHROUGH_URL)){
                clickthroughURL = intent.getStringExtra(CocaColaExperienceActivity.CLICKTHROUGH_URL)
        }
        if(intent.hasExtra(CocaColaExperienceActivity.BG_IMAGE_URL)){
                BGImageLoadUrl = intent.getStringExtra(CocaColaExperienceActivity.BG_IMAGE_URL).toString()
        }
        if(intent.hasExtra(CocaColaExperienceActivity.OVERLAY_IMAGE_URL)){
                overlayImageLoadUrl = intent.getStringExtra(CocaColaExperienceActivity.OVERLAY_IMAGE_URL).toString()
        }
        if(intent.hasExtra(CocaColaExperienceActivity.GIF_URL)){
                gifLoadUrl = intent.getStringExtra(CocaColaExperienceActivity.GIF_URL).toString()
        }
        if(intent.hasExtra(CocaColaExperienceActivity.AUDIO_URL)){
                audioLoadUrl = intent.getStringExtra(CocaColaExperienceActivity.AUDIO_URL).toString()
        }
        if(intent.hasExtra(CocaColaExperienceActivity.MAJOR_RESOURCE)){
                majorResource = intent.getStringExtra(CocaColaExperienceActivity.MAJOR_RESOURCE).toString()
        }
        if(intent.hasExtra(CocaColaExperienceActivity.MINOR_RESOURCE)){
                minorResource = intent.getStringExtra(CocaColaExperienceActivity.MINOR_RESOURCE).toString()
        }
        // Only these two extras are also checked for a null value before being read.
        if(intent.hasExtra(CocaColaExperienceActivity.AD_ID) &&  intent.getStringExtra(CocaColaExperienceActivity.AD_ID) != null){
                adId = intent.getStringExtra(CocaColaExperienceActivity.AD_ID).toString()
        }
        if(intent.hasExtra(CocaColaExperienceActivity.ANALYTICS_TEAM_ID) && intent.getStringExtra(CocaColaExperienceActivity.ANALYTICS_TEAM_ID) != null){
                teamAnalyticsId = intent.getStringExtra(CocaColaExperienceActivity.ANALYTICS_TEAM_ID).toString()
        }
        if(intent.hasExtra(CocaColaExperienceActivity.TITLE)){
                titleString = intent.getStringExtra(CocaColaExperienceActivity.TITLE).toString()
        }

        // The analytics view starts as soon as the extras are parsed, and the returned key is kept
        // for onPause.
        adKey = AnalyticsManager.startFullPageAdView(majorResource, minorResource, adId, teamAnalyticsId)
        val displaymetrics = DisplayMetrics()

        this.windowManager
            .defaultDisplay
            .getMetrics(displaymetrics)
        screenHeight = displaymetrics.heightPixels
        screenWidth = displaymetrics.widthPixels

        // The gif is made 2.5 times the screen width and shifted left by two thirds of that width.
        // With a 1080 px screen it is 2700 px wide with a -720 px left margin, and it also gets a
        // -50 dp bottom margin.
        val layoutParams = FrameLayout.LayoutParams(
            (screenWidth * 2.5).toInt(),
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        layoutParams.setMargins((screenWidth/-1.5).toInt(),0,0, UiUtils.dpToPixels(-50))
        gifView.layoutParams = layoutParams

        // The overlay and background load only when their URLs are non-blank. The background view
        // is made visible in the gif callbacks.
        if(overlayImageLoadUrl.isNotBlank()){
            val builder : RequestCreator = Picasso.get()
                    .load(overlayImageLoadUrl)
            builder.into(overlayImage)
        }

        if(BGImageLoadUrl.isNotBlank()){
            val builder : RequestCreator = Picasso.get()
                .load(BGImageLoadUrl)
            builder.into(BGImageView)
        }

        // The spinner shown here is hidden by either Glide callback, so it disappears whether the
        // gif loads or fails.
        postShowSpinner()
        Glide.with(this as FragmentActivity)
            .load(gifLoadUrl)
            .listener(object : RequestListener<Drawable> {

                // A failed load is handled the same as a success: sensing starts and the
                // background appears, so the page still responds to tilt. Returning false leaves
                // the failure handling of the target to Glide.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    isGifReady = true
                    mOrientation.startListening(listener)
                    if (isAudioPrepared)
                        audioPlayer?.start()
                    BGImageView.show()
                    postHideSpinner()
                    return false
                }

                // Starting orientation updates makes isListening true, which lets the audio
                // prepared listener start playback later; if audio is already prepared, it starts
                // now. Returning false lets Glide put the drawable into gifView.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: com.bumptech.glide.request.target.Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    isGifReady = true
                    mOrientation.startListening(listener)
                    if (isAudioPrepared)
                        audioPlayer?.start()
                    BGImageView.show()
                    postHideSpinner()
                    return false
                }
            })
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(gifView)

        if(audioLoadUrl.isNotBlank()){
            try {
                audioPlayer = MediaPlayer()
                audioPlayer?.setDataSource(audioLoadUrl)
                audioPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)

                // Runs when prepareAsync completes, either here or after onStart prepares the
                // player again. It starts playback only while orientation listening is active,
                // which begins in the gif callbacks.
                audioPlayer?.setOnPreparedListener { mediaPlayer->
                    isAudioPrepared = true
                    if(mOrientation.isListening)
                        mediaPlayer.start()
                }
                audioPlayer?.prepareAsync()
                audioPlayer?.setOnCompletionListener { mp -> mp.reset() }
                // Looping keeps the track repeating while the page is open.
                audioPlayer?.setLooping(true)
            }
            catch (e:Exception){
                DLog.e(CocaColaExperienceActivity.TAG,"Error playing coca-cola audio")
                e.printStackTrace()
            }
        }

        // Stops audio before finishing; the player is released later in onDestroy.
        closeButton.setOnClickListener {
            if(audioPlayer?.isPlaying == true)
                audioPlayer?.stop()
            finish()
        }

        // A tap on the background opens the clickthrough URL through the URL resolver, but only
        // when a URL was supplied.
        BGImageView.setOnClickListener {
            if(!clickthroughURL.isNullOrBlank())
                YCUrlResolver.get().resolveUrl(clickthroughURL, this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Sensor updates and audio resume once the gif is shown, unless it has already fallen.
        if (isGifReady && flowPixel < screenHeight/2.5) {
            mOrientation.startListening(listener)
            // A stopped MediaPlayer must be prepared again before it can start. The flag is
            // cleared here, and the prepared listener sets it back and starts playback because
            // listening has just resumed.
            if (isAudioPrepared) {
                isAudioPrepared = false
                audioPlayer?.prepareAsync()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, while the view itself is started only once in onCreate.
        AnalyticsManager.endFullPageAdView(adKey)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing frees the native player, and nulling the field makes any later audioPlayer?.
        // calls do nothing.
        if(audioPlayer != null){
            audioPlayer?.stop()
            audioPlayer?.release();
            audioPlayer = null
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onStart: sensor updates and audio halt whenever the page is no longer
        // visible.
        mOrientation.stopListening();
        audioPlayer?.stop()
    }

    /**
     * A roll strictly between -12 and 12 rotates the gif by that many degrees; anything beyond
     * starts one flow step unless a step is already animating. For example, a roll of 8 sets the
     * rotation to 8, while a roll of 15 triggers a step and leaves the rotation unchanged.
     */
    override fun onOrientationChanged(roll: Float) {
        if (roll > -12f && roll < 12f) {
            gifView.rotation = roll
        } else if(!isAnmationStarted){
            startFlowOutAnimation()
        }
    }

    // Each tilt moves the gif further down; past the threshold it falls off screen.
    fun startFlowOutAnimation(){
        // With a 1920 px screen the threshold is 768. The first two steps reach 350 and 700 and
        // animate down, and the third reaches 1050 and triggers the fall.
        flowPixel += 350;
        isAnmationStarted = true

        if(flowPixel < screenHeight/2.5){
            val animation = ObjectAnimator.ofFloat(gifView, CocaColaExperienceActivity.ANIMATION_AXIS,
                flowPixel)
            animation.duration = 1000
            animation.addListener(object:Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Only the end of a non-final step re-enables further steps.
                override fun onAnimationEnd(animation: Animator) {isAnmationStarted = false}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animation.start()
        }
        else{
            // The final fall moves the gif to 500 px past the screen height over 1.5 s. Sensing
            // stops when the fall begins, so no more roll updates arrive, and audio stops and the
            // gif hides once it ends.
            val animation = ObjectAnimator.ofFloat(gifView, CocaColaExperienceActivity.ANIMATION_AXIS,
                (screenHeight+500).toFloat())
            animation.addListener(object:Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {
                    fadeOverlayImage()
                    mOrientation.stopListening()
                }
                override fun onAnimationEnd(animation: Animator) {
                    audioPlayer?.stop()
                    gifView.hide()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animation.duration = 1500
            animation.start()
        }

    }

    /**
     * Fades the overlay over 300 ms, then removes it from layout so it no longer takes space.
     */
    fun fadeOverlayImage(){
        overlayImage.animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    overlayImage.visibility = View.GONE
                }
            })
    }

    /**
     * Stops audio, then defers to the base back handling.
     */
    override fun handleBackPress() {
        if(audioPlayer?.isPlaying == true)
            audioPlayer?.stop()
        super.handleBackPress()
    }

    /**
     * Shows the title from the intent when one is given, otherwise hides the title bar.
     */
    override fun populateTitlebar() {
        if(titleString.isNotBlank())
            title = titleString
        else
            titlebar.hide()
    }

    override fun getAnalyticsMajorString(): String {
        return majorResource
    }

    override fun hideorshowBottomNav(): Boolean {
        return false
    }

}
