package com.belravel.nba.mobile.messagecentre

import android.content.Context
import com.belravel.nba.mobile.media.cache.SerializedItems
import java.io.File
import java.io.Serializable

/**
 * The message center's messages as last received, kept in the app's files across starts; a
 * Messages source shows them.
 */
object MessageCache {
    private var items: SerializedItems<Serializable>? = null

    @Synchronized
    private fun items(context: Context): SerializedItems<Serializable> =
        items ?: SerializedItems<Serializable>(File(context.applicationContext.filesDir, "messages")).also { items = it }

    /** The kept messages, in the order they were stored. */
    @JvmStatic
    fun retrieveMessageList(context: Context): List<Serializable>? = items(context).list().reversed()

    /** Replaces the kept messages with [messages], each under its id. */
    @JvmStatic
    fun storeMessageList(context: Context, messages: Map<String, Serializable>) {
        items(context).replaceAll(messages)
    }
}
