/*
 * Keeps a StateFlow in step with a JSON file. The file is read once at construction, and each
 * setData publishes to the flow before writing or deleting the file.
 */
package com.belrelia.sdk.utils

import com.google.gson.Gson
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GsonFileSource<T : Any>(
    private val gson: Gson,
    private val type: Class<T>,
    private val file: File,
    private val defaultValue: T? = null,
) : FlowSource<T?>() {

    /**
     * Read synchronously at construction; a missing or unparsable file gives defaultValue.
     */
    private val _data = MutableStateFlow(readData())

    override val data: StateFlow<T?> = _data.asStateFlow()

    private fun readData() =
        try {
            FileReader(file).use {
                gson.fromJson<T>(it, type)
            }
        } catch (e: Exception) {
            defaultValue
        }

    override fun setData(data: T?) {
        // Exceptions are swallowed, so the flow keeps the new value even if the file was not
        // updated.
        tryOrNull {
            _data.value = data
            synchronized(file) {
                if (data == null) {
                    file.delete()
                    // A null value deletes the file and skips the write.
                    return@tryOrNull
                }
                file.parentFile?.mkdirs()
                FileWriter(file).use {
                    gson.toJson(data, it)
                }
            }
        }
    }
}
