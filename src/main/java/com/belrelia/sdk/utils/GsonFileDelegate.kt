/*
 * Backs a nullable property with a JSON file through Gson, optionally keeping the last value in
 * memory. Reads and writes lock on the File object. A failed read falls back to the default, and
 * assigning null deletes the file.
 */
package com.belrelia.sdk.utils

import com.google.gson.Gson
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class GsonFileDelegate<T : Any?>(
    private val gson: Gson,
    private val type: Type,
    private val file: File,
    private val defaultValue: T? = null,
    private val cache: Boolean = false
) : ReadWriteProperty<Any, T?> {

    private var cached: T? = null

    override fun getValue(
        thisRef: Any,
        property: KProperty<*>
    ): T? {
        // A cached null looks like an empty cache, so null values are always reread from disk.
        if (cache && cached != null) {
            return cached
        }
        return synchronized(file) {
            try {
                FileReader(file).use {
                    gson.fromJson<T>(it, type)
                }
            } catch (e: Exception) {
                // A missing or unparsable file yields defaultValue, which is then cached like a
                // real read.
                defaultValue
            }?.also {
                if (cache)
                    cached = it
            }
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {

        if (cache)
            cached = value

        try {
            synchronized(file) {
                if (value == null) {
                    file.delete()
                    // Leaves setValue itself, which is allowed because synchronized is inline.
                    return
                }

                file.parentFile?.mkdirs()
                FileWriter(file).use {
                    gson.toJson(value, it)
                }
            }
        } catch (e: Exception) {
            // Clearing the cache makes the next read reload whatever the file holds.
            cached = null
        }
    }


}
