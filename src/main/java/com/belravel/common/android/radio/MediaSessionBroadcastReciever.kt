package com.belravel.common.android.radio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the media notification's actions and hands them to the RadioService, which passes
 * them on to its media session helper.
 */
class MediaSessionBroadcastReciever : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!RadioService.RUNNING) return
        context.startService(Intent(intent).setClass(context, RadioService::class.java))
    }
}
