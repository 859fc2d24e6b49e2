package com.pelrero

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.pelrero.ads.R
import com.pelrero.data.ads.AdsContext
import com.pelrero.data.belravel.FreeWheelConfig
import com.google.gson.Gson
import com.belravel.common.android.interfaces.YCThirdPartyAdListener
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.network.OkConnectionFactory
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.video.ima.ImaVideoView
import okhttp3.Request
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object FreeWheelIntegration : YCThirdPartyAdListener {
    val TAG = "FreeWheelIntegration"

    /**
     * Stays null until a config load succeeds. initializeThirdPartyPreRoll skips ad setup while it
     * is null.
     */
    var freeWheelConfig: FreeWheelConfig? = null
    var adsContext: AdsContext<ImaVideoView>? = null

    /**
     * This method adds the FreeWheel integration as a YCThirdPartyAdListener to the BelraVel SDK
     * via the YinzThirdPartyIntegrationManager, then loads the FreeWheel config in the background
     * (retried up to 3 times).
     *
     * @param context your application context
     * @return void
     *
     */
    @JvmStatic
    fun initFreeWheelIntegration(context: Context) {
        // Add this FreeWheelIntegration as a YCThirdPartyAdListener
        // From this point, the BelraVel SDK will call {@link #initializeThirdPartyPreRoll} and
        // {@link #uninitializeThirdPartyPreRoll} as needed
        DLog.v(TAG, "Initializing FreeWheel SDK")
        // Registered before the config arrives, so preroll calls that come first are skipped
        // rather than queued.
        YinzThirdPartyIntegrationManager.getInstance().addThirdPartyAdListener(this)
        // retry(3) resubscribes to the callable, so there are up to four attempts. This includes
        // the missing url/appId error.
        getFreeWheelConfig(context)
                .retry(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<FreeWheelConfig?>() {
                    override fun onCompleted() {
                        DLog.v(TAG, "OnComplete called for getFreeWheelConfig")
                    }

                    override fun onError(e: Throwable) {
                        DLog.v(TAG, "onError called for getFreeWheelConfig with error $e")
                    }

                    override fun onNext(freeWheelConfig: FreeWheelConfig?) {
                        DLog.v(TAG, "onNext called for getFreeWheelConfig")
                        // A null value means the HTTP response was not successful. Any config
                        // already stored is kept.
                        if (freeWheelConfig != null) {
                            FreeWheelIntegration.freeWheelConfig = freeWheelConfig
                        }
                    }
                })
    }

    private fun getFreeWheelConfig(context: Context): Observable<out FreeWheelConfig?> {
        return Observable.fromCallable {
            val client = OkConnectionFactory.getCachedClient()
            val gson = Gson()
            val configUrl = context.getString(R.string.freewheel_config_url)
            val appId = context.getString(R.string.app_id)
            // Empty resource strings abort the call. The error reaches onError only after the
            // retries are used up.
            if (configUrl.isEmpty() || appId.isEmpty()) {
                try {
                    throw Exception("Missing FreeWheel config url or appId")
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
            }

            // The app id is appended to the config url with no separator, and the default query
            // parameters are then added.
            val url = ConnectionFactory.addQueryParameters(configUrl + appId, ConnectionFactory.DEFAULT_PARAMETERS)
            DLog.v(TAG, "Attempting call to $url")
            val request = Request.Builder().url(url!!).build()
            val response = client.newCall(request).execute()
            response.use {
                if (!response.isSuccessful) {
                    // A failed status completes with null instead of an error, so it is not retried.
                    return@fromCallable null
                }
                val body = response.body!!
                gson.fromJson(body.charStream(), FreeWheelConfig::class.java)
            }
        }
    }

    /**
     * Called by the BelraVel SDK in response to video start.
     * Skips ad setup until the FreeWheel config has been loaded; otherwise creates the
     * AdsContext on first use and loads the next ads block for the given media item.
     *
     * @param context the Context instance for getting resources and showing dialogs
     * @param adContainer the ad container which the ad playback should reside within
     * @param videoView the video view for content
     * @param mediaItem the {@link MediaItem} which contains content video metadata
     * @return void
     *
     */
    override fun initializeThirdPartyPreRoll(
            context: Context,
            adContainer: View?,
            videoView: View?,
            mediaItem: MediaItem
    ) {
        DLog.v(TAG, "Initializing FreeWheel")
        if (freeWheelConfig == null) {
            DLog.v(TAG, "FreeWheel config not loaded yet, skipping ad initialization")
            return
        }
        // If any argument has another type, no ads are set up and nothing is logged.
        if (context is FragmentActivity && adContainer is FrameLayout && videoView is ImaVideoView) {
            // Created once and reused. Later calls keep the first container and video view until
            // uninitializeThirdPartyPreRoll clears it.
            if (adsContext == null) {
                adsContext = AdsContext(context, adContainer, videoView)
            }
            adsContext?.let {
                // The media item is required here. A null value throws.
                it.loadNextAdsBlock(mediaItem!!)
                return
            }
        }
    }

    override fun uninitializeThirdPartyPreRoll() {
        DLog.v(TAG, "Setting FreeWheel AdsContext to null")
        // The next preroll call builds a new AdsContext. The companion state in AdsContext (ad
        // manager, played items) is kept.
        adsContext = null
    }
}
