/*
 * Binds one SharedPreferences key to a state flow, with the actual reading and writing done by the
 * supplied reader and writer lambdas. The initial value is read once, at construction, with
 * defaultValue as the fallback. setData updates the flow, then edits the preferences and commits
 * them with apply(), which is asynchronous. The companion factories all go through ofObj, which
 * turns a string serializer and deserializer into a reader and writer, for booleans, strings, Gson
 * JSON and encrypted values.
 */
package com.belrelia.sdk.utils

import android.content.SharedPreferences
import com.belrelia.sdk.cache.EncryptionManager
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GsonPrefsSource<T : Any?>(
    private val prefs: SharedPreferences,
    private val key: String,
    private val reader: (SharedPreferences, String) -> T?,
    private val writer: (SharedPreferences.Editor, String, T?) -> SharedPreferences.Editor,
    private val defaultValue: T?
) : FlowSource<T?>() {

    private fun readData(): T? {
        return tryOrElse({ reader(prefs, key) }) { defaultValue }
    }

    private val _data: MutableStateFlow<T?> = MutableStateFlow(readData())

    override val data: StateFlow<T?> = _data.asStateFlow()

    override fun setData(data: T?) {
        tryOrNull {
            _data.value = data
            prefs
                .edit()
                .also {
                    // A null value removes the key instead of calling writer, so writer only ever
                    // receives non-null data.
                    if (data != null) {
                        writer(it, key, data)
                    } else {
                        it.remove(key)
                    }
                }.apply()
        }
    }

    companion object {

        /**
         * Gson extension that delegates to tryOrElse with defaultValue as the fallback, for
         * example when the JSON is malformed.
         */
        fun <T> Gson.fromJsonOrDefault(json: String?, clazz: Class<T>, defaultValue: T?): T? {
            return tryOrElse({ fromJson(json, clazz) }, { defaultValue })
        }

        fun <T> ofObj(
            prefs: SharedPreferences,
            key: String,
            serializer: (T) -> String,
            deserializer: (String?) -> T?,
            defaultValue: T?
        ): GsonPrefsSource<T> {
            return GsonPrefsSource(
                prefs = prefs,
                key = key,
                reader = { p, k -> deserializer(p.getString(k, null)) },
                writer = { editor, k, value -> if (value != null) editor.putString(k, serializer(value)) else editor },
                defaultValue = defaultValue
            )
        }

        fun ofBoolean(prefs: SharedPreferences, key: String): GsonPrefsSource<Boolean> {
            return ofObj(
                prefs = prefs,
                key = key,
                serializer = { it.toString() },
                deserializer = { it.toBoolean() },
                defaultValue = null
            )
        }

        fun ofNullableBoolean(prefs: SharedPreferences, key: String): GsonPrefsSource<Boolean> {
            return ofObj(
                prefs = prefs,
                key = key,
                serializer = { it.toString() },
                deserializer = { json -> json?.let { it.toBoolean() } },
                defaultValue = null
            )
        }

        inline fun <reified T> ofGson(prefs: SharedPreferences, key: String, gson: Gson): GsonPrefsSource<T> {
            return ofObj(
                prefs = prefs,
                key = key,
                serializer = { gson.toJson(it) },
                deserializer = { gson.fromJsonOrDefault(it, T::class.java, null) },
                defaultValue = null
            )
        }

        inline fun <reified T> ofEncryptedGson(prefs: SharedPreferences, key: String, encryptionManager: EncryptionManager): GsonPrefsSource<T> {
            return ofObj(
                prefs = prefs,
                key = key,
                serializer = { encryptionManager.encrypt(it) },
                deserializer = { json -> json?.let { encryptionManager.decrypt<T>(it, T::class.java) } },
                defaultValue = null
            )
        }

        // Stores the mapped value; reads it back as T and casts it to S.
        inline fun <reified T, reified S> ofGson(
            prefs: SharedPreferences,
            key: String,
            gson: Gson,
            noinline mapper: (S) -> T
        ): GsonPrefsSource<S> {
            // mapper is only applied when writing. Reading does not invert it, so the decoded T
            // must itself be an S for the cast to succeed.
            return ofObj(
                prefs = prefs,
                key = key,
                serializer = { gson.toJson(mapper(it)) },
                deserializer = { gson.fromJsonOrDefault(it, T::class.java, null)?.let { value -> value as S } },
                defaultValue = null
            )
        }

        /**
         * The value is stored and read back verbatim, and a missing key reads as null.
         */
        fun ofString(prefs: SharedPreferences, key: String): GsonPrefsSource<String> {
            return ofObj(
                prefs = prefs,
                key = key,
                serializer = { it },
                deserializer = { it },
                defaultValue = null
            )
        }
    }
}
