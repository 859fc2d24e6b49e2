/*
 * Plays a video through its own MediaPlayer inside a TextureView, crops it to fill the view, and
 * on API 36 and above runs an AHAP haptic pattern alongside the video. Callers call setDataSource
 * first, then setOnPreparedListener, which starts asynchronous preparation. When the player is
 * ready, onPrepared forwards to the caller's listener and waits on the main dispatcher for
 * playback to begin before launching the haptic. The surface callbacks attach and detach a
 * Surface, and detaching from the window stops and releases the player, after which isReleased
 * makes isPlaying report false.
 */
package com.belravel.common.android.ui.videosplash

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.TextureView
import com.belravel.common.android.ahap.domain.AhapVibration
import com.belravel.common.android.ahap.domain.getAhapVibrationFromStream
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class VideoSplashView @JvmOverloads constructor(c: Context, attr: AttributeSet? = null, defStyle: Int = 0) :
    TextureView(c, attr, defStyle),
    TextureView.SurfaceTextureListener,
    MediaPlayer.OnVideoSizeChangedListener,
    MediaPlayer.OnPreparedListener {

    /* Media player and listener */
    protected var mMediaPlayer : MediaPlayer? = null
    private var onPreparedListener : MediaPlayer.OnPreparedListener? = null
    private var mSurface : Surface? = null

    /* Tracks when the media player has been released. */
    protected var isReleased = false

    /**
     * Haptic work runs on the main thread; stopHaptic cancels the individual jobs, not this scope.
     */
    private val hapticScope = CoroutineScope(Dispatchers.Main)
    private var hapticJob : Job? = null
    /**
     * The polling loop started by onPrepared is kept separately so that stopHaptic can cancel it
     * before it launches the haptic.
     */
    private var hapticWaitJob : Job? = null
    private var haptic : AhapVibration? = null

    init {
        initializeMediaPlayer()
        mMediaPlayer?.setOnPreparedListener(this)
    }

    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        onPreparedListener?.onPrepared(mediaPlayer)
        // Wait until playback actually starts before starting the haptics
        hapticWaitJob = hapticScope.launch {
            // Yields the main thread on each pass until playback starts; if it never starts, the
            // loop keeps running until stopHaptic cancels it.
            while (!isPlaying(mMediaPlayer)) {
                yield()
            }
            startHaptic()
        }
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // Any earlier Surface is released before the new texture is wrapped, so it does not stay
        // alive.
        mSurface?.release()
        val s = Surface(surfaceTexture)
        mSurface = s
        mMediaPlayer?.setSurface(s)
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        mMediaPlayer?.setSurface(null)
        mSurface?.release()
        mSurface = null
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.v("Video Splash", "Detach from window")
        mMediaPlayer?.let {
            if (isPlaying(it)) {
                stop()
            }
            release()
        }
    }

    override fun onVideoSizeChanged(mediaPlayer: MediaPlayer?, width: Int, height: Int) {
        scaleVideoSize(width, height)
    }

    /*
     * Crops the video to fill the view keeping the aspect ratio
     */
    private fun scaleVideoSize(videoWidth: Int, videoHeight: Int) {
        // A zero dimension means the size is not yet known, and the divisions below would
        // otherwise divide by zero.
        if (videoWidth == 0 || videoHeight == 0) {
            return
        }

        val viewSize = Size(
            width,
            height
        )

        val videoSize = Size(
            videoWidth,
            videoHeight
        )

        val scaleX = viewSize.width.toFloat() / videoSize.width
        val scaleY = viewSize.height.toFloat() / videoSize.height
        // TextureView already stretches the frame to the view, so the scale factors restore the
        // aspect ratio. For example, with a 1080x1920 view and a 1920x1080 video, scaleX is 0.5625
        // and scaleY is about 1.778. The matrix then scales x by about 3.16 and y by 1, and the
        // centre pivot crops both sides evenly.
        val maxScale = max(scaleX, scaleY)

        val pivotPointX = viewSize.width / 2.0f
        val pivotPointY = viewSize.height / 2.0f
        val matrix = getMatrix(maxScale/scaleX, maxScale/scaleY, pivotPointX, pivotPointY)

        if(matrix!=null) { setTransform(matrix) }

    }

    private fun initializeMediaPlayer() {
        // The first call creates the player and registers the texture listener. Later calls only
        // reset the existing player to idle, so that a new data source can be set.
        if (mMediaPlayer == null) {
            isReleased = false
            mMediaPlayer = MediaPlayer().apply {
                setOnVideoSizeChangedListener(this@VideoSplashView)
                setOnPreparedListener(this@VideoSplashView)
            }
            setSurfaceTextureListener(this)
        }
        else {
            reset()
        }
    }

    fun setDataSource(videoPath:String, hapticPath:String?){
        initializeMediaPlayer()
        mMediaPlayer?.setDataSource(videoPath)
        // A haptic is parsed only when the file exists; otherwise the field keeps any earlier
        // value, because reset does not clear it.
        if (Build.VERSION.SDK_INT >= 36 && hapticPath != null) {
            val hapticFile = File(hapticPath)
            if (hapticFile.exists()) {
                haptic = getAhapVibrationFromStream(context, hapticFile.inputStream())
            }
        }
    }

    // Release the video from the video view
    fun release() {
        Log.v("Video Splash", "release")
        reset()
        // Setting this flag before the player is released makes isPlaying return false from here
        // on.
        isReleased = true
        mMediaPlayer?.release()
        mMediaPlayer = null
        stopHaptic()
        haptic = null
    }

    fun reset() {
        mMediaPlayer?.reset()
        stopHaptic()
    }

    fun stop() {
        Log.v("Video Splash", "stop")
        mMediaPlayer?.stop()
        stopHaptic()
    }

    fun start() {
        mMediaPlayer?.start()
        startHaptic()
    }

    private fun startHaptic() {
        hapticJob?.cancel()
        // The earlier job is always cancelled, but a new one is launched only while the video is
        // actually playing.
        if (isPlaying(mMediaPlayer) && Build.VERSION.SDK_INT >= 36) {
            haptic?.let { haptic ->
                hapticJob = hapticScope.launch {
                    haptic.vibrate(context)
                }
            }
        }
    }

    private fun stopHaptic() {
        hapticJob?.cancel()
        hapticJob = null
        hapticWaitJob?.cancel()
        hapticWaitJob = null
    }

    fun isPlaying(mediaPlayer: MediaPlayer?): Boolean {
        // Exceptions thrown by isPlaying in an illegal player state are logged and treated as not
        // playing.
        return if (mediaPlayer == null || isReleased) {
            false
        } else try {
            mediaPlayer.isPlaying
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun getMatrix(sx: Float, sy: Float, px: Float, py: Float): Matrix? {
        val matrix = Matrix()
        matrix.setScale(sx, sy, px, py)
        return matrix
    }

    /**
     * These listeners attach to the current player only, so a player re-created after release
     * needs them set again.
     */
    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        mMediaPlayer?.setOnCompletionListener(listener)
    }

    fun setOnErrorListener(listener: MediaPlayer.OnErrorListener?) {
        mMediaPlayer?.setOnErrorListener(listener)
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener) {
        this.onPreparedListener = listener
        // The data source must already be set, since preparation starts here and onPrepared later
        // calls the stored listener.
        mMediaPlayer?.prepareAsync()
    }
}
