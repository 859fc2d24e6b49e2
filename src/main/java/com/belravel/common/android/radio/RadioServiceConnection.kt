package com.belravel.common.android.radio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

/**
 * A connection to the RadioService: prepareAsync binds to it (starting it only when asked to)
 * and calls back once connected; release unbinds.
 */
class RadioServiceConnection(private val context: Context, private val startService: Boolean) : ServiceConnection {
    var service: RadioService? = null
        private set
    private var onReady: ((RadioServiceConnection) -> Unit)? = null
    private var bound = false

    /** Whether the radio is playing now. */
    val isPlaying: Boolean
        get() = service != null && RadioService.PLAYING

    fun prepareAsync(onReady: (RadioServiceConnection) -> Unit) {
        this.onReady = onReady
        val intent = Intent(context, RadioService::class.java)
        if (startService) context.startService(intent)
        bound = context.bindService(intent, this, if (startService) Context.BIND_AUTO_CREATE else 0)
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        service = (binder as? RadioBinder)?.service
        onReady?.invoke(this)
        onReady = null
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
    }

    fun release() {
        if (bound) {
            context.unbindService(this)
            bound = false
        }
        service = null
    }
}
