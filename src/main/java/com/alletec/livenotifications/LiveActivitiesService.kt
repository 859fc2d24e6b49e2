/*
 * Keeps one ongoing foreground notification that draws the first live activity of the latest
 * LiveActivitiesDataModel, using the custom views from that activity's view builder. Data arrives
 * in one of two ways: a JSON content state in the start intent, applied to a LiveActivity saved
 * under its id in the "LIVE_ACTIVITIES" preferences, or a config fetched by loadLiveActivities,
 * which saves each activity there. sendNotification records the data in mostRecentData. The
 * once-a-second playClock loop counts that data down, refreshes it, and shuts the service an hour
 * after the game ends. Dismissal sets a flag in the same preferences, and the companion's
 * updateLiveActivities checks it before starting the service.
 */
package com.alletec.livenotifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.edit
import com.alletec.livenotifications.viewbuilder.NotificationViewBuilder
import com.belravel.common.android.network.ConnectionFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Opens the same private file that saveLiveActivities writes by name, so saved activities and the
 * dismissal flag live in one store.
 */
val Context.liveActivitiesPrefs: SharedPreferences
    get() {
    return getSharedPreferences(
        "LIVE_ACTIVITIES",
        Context.MODE_PRIVATE)
    }

/** The string resource; a string that is missing gives "" rather than null. */
internal fun Context.stringNotNull(id: Int): String = getString(id) ?: ""

/** The collapsed view of the notification: the first live activity drawn by its builder. */
internal suspend fun notificationLayout(builder: NotificationViewBuilder, data: LiveActivitiesDataModel): RemoteViews? =
    data.liveActivities?.firstOrNull()?.let { builder.buildCollapsedView(it) }

/** The expanded view of the notification. */
internal suspend fun notificationLayoutExpanded(builder: NotificationViewBuilder, data: LiveActivitiesDataModel): RemoteViews? =
    data.liveActivities?.firstOrNull()?.let { builder.buildExpandedView(it) }

/**
 * onCreate puts a loading notification in the foreground and loads the config. Each start command
 * may apply a content state or terminate, and onDestroy cancels the notification and the clock.
 * Every notification uses LiveActivitiesManager.NOTIFICATION_ID, so each one replaces the last.
 */
class LiveActivitiesService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * The companion's updateLiveActivities writes these keys as the literals "activityId" and
     * "contentState", so the two must change together.
     */
    private val EXTRA_LIVEACTIVITY_ID = "activityId"
    private val EXTRA_TERMINATE = "TERMINATE"
    private val EXTRA_CONTENT_STATE = "contentState"

    /**
     * Assigned only in updateCountdownClock, which sendNotification calls, and null until the
     * first send; playClock and playClockRunning read its first activity.
     */
    private var mostRecentData: LiveActivitiesDataModel? = null
    /**
     * -1 means no end is scheduled; playClock sets it once to an absolute time in milliseconds and
     * stops the service when that time passes.
     */
    var gameEndTimestamp: Long = -1

    //updates Live Activity every second to simulate a timer
    private val playClock = GlobalScope.launch(Dispatchers.Main) {

        var lastLoadTimestamp = System.currentTimeMillis()
        while (true) {

            delay(1000)

            //identifies the time when we should no longer see Live Activities, this needs to remain running even if view is backgrounded
            if(gameEndTimestamp > 0 && System.currentTimeMillis() > gameEndTimestamp){
                stopForeground(true)
                stopSelf()
                dismissLiveActivities(this@LiveActivitiesService)
                playClockRunning = false
                return@launch
            }

            // Counts down only while the clock runs and does not count up, one unit per tick, and
            // re-sends the notification only on reaching zero. For example, 0.5 becomes -0.5 after
            // one tick, is clamped to 0.0, the clock stops and a send follows.
            if (playClockRunning && !mostRecentData!!.liveActivities!![0].playClockCountsUp) {
                mostRecentData!!.liveActivities!![0].contentState!!.playPeriodTimeRemaining--
                if (mostRecentData!!.liveActivities!![0].contentState!!.playPeriodTimeRemaining <= 0) {
                    playClockRunning = false
                    mostRecentData!!.liveActivities!![0].contentState!!.playPeriodTimeRemaining = 0.0
                    sendNotification(this@LiveActivitiesService, mostRecentData!!)
                }
            }

            //identifies when we get a game ended contentState, this needs to remain running even if view is backgrounded
            if(mostRecentData?.liveActivities?.get(0)?.contentState?.gameEnded == true && gameEndTimestamp == -1L){
                gameEndTimestamp = System.currentTimeMillis() + 1000 * 60 * 60 * 1
            }

            //30 min refresh, in case our background refreshes fail us;
            //expired data is retried with a 2 min back-off
            if (System.currentTimeMillis() - lastLoadTimestamp > 60 * 1000 * 30 ||
                (mostRecentData?.dataIsExpired() == true && System.currentTimeMillis() - lastLoadTimestamp > 60 * 1000 * 2)) {
                lastLoadTimestamp = System.currentTimeMillis()
                manuallyUpdateLiveActivities(false)
            }
        }
    }

    /**
     * Stored in the first activity's content state rather than in a field. It reads false when
     * there is no data, a write is dropped when there is no data, and each new content state from
     * a send brings its own value.
     */
    private var playClockRunning: Boolean
        get() = mostRecentData?.liveActivities?.getOrNull(0)?.contentState?.playClockRunning ?: false
        set(v) {
          mostRecentData?.liveActivities?.getOrNull(0)?.contentState?.playClockRunning = v
        }

    /**
     * Loads on IO and resumes on main; a null or invalid result stops the service, and anything
     * else is drawn. onCreate calls this with registration, and the clock refresh calls it
     * without.
     */
    private fun manuallyUpdateLiveActivities(shouldRegister: Boolean = true) = GlobalScope.launch(Dispatchers.Main) {
        val data = loadLiveActivities(this@LiveActivitiesService, shouldRegister).await()
        if (data?.isValid() != true) {
            stopSelf()
        } else {
            sendNotification(this@LiveActivitiesService, data)
        }
    }

    /**
     * A non-blank activity id applies the intent's content state first. After that, a terminate
     * extra or ACTION_DELETE, both of which the notification's delete intent sets, dismisses and
     * stops the service.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.getStringExtra(EXTRA_LIVEACTIVITY_ID)?.takeIf { it.isNotBlank() }
            ?.let { updateLiveActivities(intent, it) }

        if (intent?.hasExtra(EXTRA_TERMINATE) == true || intent?.action == Intent.ACTION_DELETE) {
            dismissLiveActivities(this@LiveActivitiesService)
            stopSelf()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Does nothing when no activity is saved under the id. A missing extra becomes "", which Gson
     * reads as null, so the activity is then sent with a null content state.
     */
    private fun updateLiveActivities(intent: Intent, liveActivityId: String) {
        getSavedLiveActivity(this, liveActivityId)?.let { liveActivity ->
            val contentState = intent.getStringExtra(EXTRA_CONTENT_STATE) ?: ""
            try {
                liveActivity.contentState = Gson().fromJson(contentState, ContentState::class.java)
                GlobalScope.launch(Dispatchers.Main) {
                    sendNotification(this@LiveActivitiesService, LiveActivitiesDataModel().apply { liveActivities = listOf(liveActivity)  })
                }
            } catch (e: Exception) {
                // Reached when parsing fails: logs the saved activity, the raw content state, the
                // intent and its extras, records the exception, and sends nothing. Errors inside
                // the launched send are not caught here.
                FirebaseCrashlytics.getInstance().apply {
                    log("liveActivity: " + Gson().toJson(liveActivity))
                    log("contentState:" + contentState)
                    log("notification:" + intent)
                    log("extras:" + intent.extras)
                    recordException(e) 
                }
            }
        }
    }

    /**
     * A service started with startForegroundService must call startForeground promptly, so the
     * placeholder goes up before the network load.
     */
    override fun onCreate() {
        super.onCreate()
        showLoadingNotification()
        manuallyUpdateLiveActivities()
    }

    private fun showLoadingNotification() {
        createChannel(this)
        val notification = NotificationCompat.Builder(this, getString(R.string.live_activity_notification_channel_id))
            .setContentTitle(getString(R.string.live_activities_loading))
            .setSilent(true)
            .setOngoing(true)
            .setSmallIcon(R.drawable.app_push)
            .build()
        with(getSystemService(NOTIFICATION_SERVICE) as NotificationManager) {
            notify(LiveActivitiesManager.NOTIFICATION_ID, notification)
        }

        ServiceCompat.startForeground(
            this,
            LiveActivitiesManager.NOTIFICATION_ID,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING
        )
    }

    private fun updateCountdownClock(data: LiveActivitiesDataModel) {
        mostRecentData = data
    }

    internal suspend fun sendNotification(ctx: Service, data: LiveActivitiesDataModel) {
        createChannel(ctx)
        updateCountdownClock(data)
        // Returns silently when there is no first activity or no view binding, after
        // mostRecentData has already been replaced.
        val viewBinding = data.liveActivities?.getOrNull(0)?.getViewBinding(ctx) ?: return
        // An unsupported activity removes the foreground notification and stops the service
        // instead of drawing.
        if (!viewBinding.isSupported(data.liveActivities!![0])) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return
        }
        // Both layouts build concurrently on IO and are awaited while the builder is filled in.
        val smallLayout = GlobalScope.async(Dispatchers.IO) { notificationLayout(viewBinding, data) }
        val bigLayout = GlobalScope.async(Dispatchers.IO) { notificationLayoutExpanded(viewBinding, data) }
        val notification = NotificationCompat.Builder(ctx, ctx.getString(R.string.live_activity_notification_channel_id)).apply {
            setSmallIcon(R.drawable.app_push)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setCustomContentView(smallLayout.await())
            setCustomBigContentView(bigLayout.await())
            setSilent(true)

            val deleteIntent = Intent(this@LiveActivitiesService, LiveActivitiesService::class.java).apply {
                action = Intent.ACTION_DELETE
                putExtra(EXTRA_TERMINATE, true)
            }
            // The request code and the intent are the same on every send, so each send yields a
            // matching PendingIntent.
            setDeleteIntent(PendingIntent.getService(this@LiveActivitiesService, 678, deleteIntent, PendingIntent.FLAG_IMMUTABLE))
            priority = NotificationCompat.PRIORITY_MAX
        }.build()
        with(ctx.getSystemService(NOTIFICATION_SERVICE) as NotificationManager) {
            notify(LiveActivitiesManager.NOTIFICATION_ID, notification)
        }

        ServiceCompat.startForeground(
            this,
            LiveActivitiesManager.NOTIFICATION_ID,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING
        )
    }

    /**
     * Returns null when the id is absent or saved as an empty string; a parse error propagates to
     * the caller.
     */
    internal fun getSavedLiveActivity(c: Context, id: String): LiveActivity? {
        return liveActivitiesPrefs.getString(id, null)
            //empty saved values are treated as missing
            ?.takeIf { it.length > 0 }
            ?.let { Gson().fromJson(it, LiveActivity::class.java) }
    }

    /**
     * Cancelling playClock here also ends its scheduled shutdown and refreshes.
     */
    override fun onDestroy() {
        super.onDestroy()
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(LiveActivitiesManager.NOTIFICATION_ID)
        playClock.cancel()
    }

    companion object {

        /**
         * Requests the Live Activities config file from the configured base url at /Config/LiveActivities
         */
        internal suspend fun loadLiveActivities(
            c: Context, shouldRegister: Boolean = true
        ) = GlobalScope.async(Dispatchers.IO) {
            val con = ConnectionFactory.getConnection(
                c.stringNotNull(R.string.config_base_url) + "/Config/LiveActivities",
                ConnectionFactory.RequestMethod.GET,
                null,
                null,
                null,
                false,
                true
            )

            // Waits up to five seconds for push notifications to be enabled, sleeping one second
            // per pass only while they are off; if they turn on after two seconds, the wait is
            // about two seconds.
            for (i in 0 until 5) {
                if (LiveActivitiesManager.helper?.pushNotificationsEnabled != true) delay(1000)
            }

            if (LiveActivitiesManager.helper?.pushNotificationsEnabled != true) {
                return@async null
            }

            if (con.successfulResponse()) {
                val model = Gson().fromJson(
                    String(con.data), LiveActivitiesDataModel::class.java
                )
                saveLiveActivities(c, model)
                if (shouldRegister) RegisterForLiveActivitiesTask.registerForAll(c, model)
                model.liveActivities?.mapNotNull { it.id }?.toHashSet()
                    ?.let(LiveActivitiesManager::setNotificationTags)
                // Returns the model only if its first activity has a view binding; otherwise it
                // returns null, even though the model has already been saved and tagged.
                if (model.liveActivities?.isNotEmpty() == true && model.liveActivities!![0].getViewBinding(c) != null) {
                    return@async model
                }
            }

            return@async null
        }

        /**
         * Saves Live Activity config data as a string
         */
        internal fun saveLiveActivities(c: Context, activities: LiveActivitiesDataModel) {
            // Each activity is stored as JSON under its id, and apply writes asynchronously; keys
            // for ids missing from this model are left as they are.
            with(c.getSharedPreferences("LIVE_ACTIVITIES", MODE_PRIVATE).edit()) {
                activities.liveActivities?.forEach { liveActivity ->
                    putString(liveActivity.id, Gson().toJson(liveActivity))
                }
                apply()
            }
        }

        //starts the service if a valid config and a valid contentState exist
        fun updateLiveActivities(cts: Context, intent: Intent? = null, liveActivityId: String? = null) =
            GlobalScope.launch(Dispatchers.Main) {

                for (i in 0 until 5) {
                    if (!LiveActivitiesManager.helper!!.pushNotificationsEnabled) delay(1000)
                }

                if (!LiveActivitiesManager.helper!!.pushNotificationsEnabled) {
                    return@launch
                }

                val serviceIntent = Intent(cts, LiveActivitiesService::class.java)
                if (!liveActivityId.isNullOrEmpty()) {
                    serviceIntent.putExtra("activityId", liveActivityId)
                }
                serviceIntent.putExtra("contentState", intent?.getStringExtra("LIVE_ACTIVITY") ?: "")

                // A dismissed state stops here, before any load or service start.
                if (cts.liveActivitiesAreDismissed()){
                    return@launch
                }

                //if a data object was not sent to service in notification we need to manually load our config
                if (intent?.hasExtra("LIVE_ACTIVITY") != true) {
                    loadLiveActivities(cts, false).await()
                        ?.takeIf { it.isValid() }
                        ?: run {
                            Log.e("test","test")
                            return@launch
                        }
                }

                // Exceptions from the start, such as a refused foreground start from the
                // background, are printed and dropped.
                try {
                    cts.startForegroundService(serviceIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        /**
         * Runs before every notification; recreating an existing channel id only updates its name
         * and description.
         */
        private fun createChannel(c: Context) {

            val channel = NotificationChannel(
                c.getString(R.string.live_activity_notification_channel_id),
                c.getString(R.string.live_activity_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH //TODO is this right?
            )
            channel.description = c.getString(R.string.live_activity_notification_channel_desc)

            val notificationManager = c.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        fun Context.liveActivitiesAreDismissed() =
            liveActivitiesPrefs.getBoolean("dismissedLiveActivity", false)

        fun Context.setLiveActivitiesDismissal(dismissed: Boolean) {
            liveActivitiesPrefs.edit {
                putBoolean("dismissedLiveActivity", dismissed)
            }
        }

        /**
         * Dismisses all live activities
         */
        internal fun dismissLiveActivities(c: Context): Any = try {
            // Once the flag is set, the companion's updateLiveActivities returns before starting
            // the service. If either step throws, the service is stopped, any error from stopping
            // is ignored, and an error is logged instead of rethrown.
            c.setLiveActivitiesDismissal(true)
            (c.getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(LiveActivitiesManager.NOTIFICATION_ID)
        } catch (e: Exception) {
            try{
                c.stopService(Intent(c, LiveActivitiesService::class.java))
            } catch (e: Exception){

            }
            Log.e(
                "LiveActivities",
                "cant start activity in background"
            )
        }
    }
}
