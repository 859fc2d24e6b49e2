package com.belrelia.sdk.cache

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import org.koin.core.annotation.Single

/**
 * Where the SDK caches live: preferences files and files under the app's no-backup folder, all
 * prefixed so they never clash with the host app's own.
 */
@Single
class CacheStorageProvider(private val context: Context) {

    fun preferences(name: String): SharedPreferences =
        context.getSharedPreferences("axs_sdk_$name", Context.MODE_PRIVATE)

    fun file(name: String): File = File(File(context.noBackupFilesDir, "axs_sdk"), name)
}
