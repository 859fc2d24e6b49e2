package com.belrelia.sdk.tickets.cache

import com.belrelia.sdk.analytics.ErrorTracker
import com.belrelia.sdk.cache.CacheStorageProvider
import com.belrelia.sdk.cache.EncryptionManager
import com.belrelia.sdk.tickets.models.AXSOrderHistory
import com.belrelia.sdk.tickets.models.OrderHistoryUpdateData
import com.belrelia.sdk.utils.DataSource
import com.belrelia.sdk.utils.GsonFileSourceEncrypted
import com.belrelia.sdk.utils.GsonPrefsSource
import com.google.gson.Gson
import java.io.File

/**
 * The tickets cache: the order history (encrypted, in a file of its own since it can be large),
 * the bookkeeping of the last order history update, and which day-of-event and upgrade notices
 * were shown.
 */
class CacheManager(
    cacheStorageProvider: CacheStorageProvider,
    private val encryptionManager: EncryptionManager,
    private val gson: Gson = Gson(),
    private val errorTracker: ErrorTracker? = null,
) {
    private val prefs = cacheStorageProvider.preferences("tickets")

    /** The file the order history is kept in, encrypted. */
    internal val orderHistoryFile: File = cacheStorageProvider.file(FILE_ORDER_HISTORY)

    /** The file older versions kept the order history in as plain JSON. */
    internal val plainOrderHistoryFile: File = cacheStorageProvider.file(FILE_PLAIN_ORDER_HISTORY)

    private val orderHistorySource = GsonFileSourceEncrypted(AXSOrderHistory::class.java, orderHistoryFile, encryptionManager)

    val orderHistory: DataSource<AXSOrderHistory?> = orderHistorySource.asDataSource()

    /** The cached order history as it changes. */
    val orderHistoryFlow = orderHistorySource.data

    internal var orderHistoryUpdateData: OrderHistoryUpdateData?
        get() = read(KEY_ORDER_HISTORY_UPDATE, OrderHistoryUpdateData::class.java)
        set(value) = write(KEY_ORDER_HISTORY_UPDATE, value)

    var dayOfEventOverlays: DayOfEventOverlaysData?
        get() = read(KEY_DAY_OF_EVENT_OVERLAYS, DayOfEventOverlaysData::class.java)
        set(value) = write(KEY_DAY_OF_EVENT_OVERLAYS, value)

    var dayOfEventNotification: DayOfEventData?
        get() = read(KEY_DAY_OF_EVENT_NOTIFICATION, DayOfEventData::class.java)
        set(value) = write(KEY_DAY_OF_EVENT_NOTIFICATION, value)

    var shownUpgradeBanners: ShownUpgradeData?
        get() = read(KEY_SHOWN_UPGRADE_BANNERS, ShownUpgradeData::class.java)
        set(value) = write(KEY_SHOWN_UPGRADE_BANNERS, value)

    /** The cached order history as JSON, for the migrations that rewrite it; null when none. */
    internal fun readOrderHistoryJson(): String? = try {
        orderHistoryFile.readText().let { text ->
            val (iv, data) = text.split(SEPARATOR, limit = 2)
            String(encryptionManager.decryptData(encryptionManager.decode(data), encryptionManager.decode(iv)))
        }
    } catch (e: Exception) {
        if (orderHistoryFile.exists()) errorTracker?.trackError(e, "cached order history unreadable")
        null
    }

    private fun <T> read(key: String, type: Class<T>): T? =
        with(GsonPrefsSource) { gson.fromJsonOrDefault(prefs.getString(key, null), type, null) }

    private fun <T> write(key: String, value: T?) {
        prefs.edit().apply { if (value == null) remove(key) else putString(key, gson.toJson(value)) }.apply()
    }

    private companion object {
        const val FILE_ORDER_HISTORY = "order_history_encrypted.json"
        const val FILE_PLAIN_ORDER_HISTORY = "order_history.json"
        const val KEY_ORDER_HISTORY_UPDATE = "order_history_update_data"
        const val KEY_DAY_OF_EVENT_OVERLAYS = "day_of_event_overlays"
        const val KEY_DAY_OF_EVENT_NOTIFICATION = "day_of_event_notification"
        const val KEY_SHOWN_UPGRADE_BANNERS = "shown_upgrade_banners"
        const val SEPARATOR = ":"
    }
}
