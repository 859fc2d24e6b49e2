/*
 * Keeps one value of type T in a state flow backed by an encrypted file. The file is read and
 * decrypted once, at construction, and any exception there gives defaultValue. setData publishes
 * the value to the flow first, then either deletes the file for null or writes the encrypted text,
 * holding the file's monitor while it does so.
 */
package com.belrelia.sdk.utils

import com.belrelia.sdk.cache.EncryptionManager
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GsonFileSourceEncrypted<T : Any?>(
    private val type: Class<T>,
    private val file: File,
    private val encryptionManager: EncryptionManager,
    private val defaultValue: T? = null
) : FlowSource<T?>() {

    private fun readData(): T? {
        return try {
            val text = FileReader(file).use { it.readText() }
            encryptionManager.decrypt(text, type)
        } catch (e: Exception) {
            defaultValue
        }
    }

    private val _data: MutableStateFlow<T?> = MutableStateFlow(readData())

    override val data: StateFlow<T?> = _data.asStateFlow()

    override fun setData(data: T?) {
        tryOrNull {
            // The flow is updated before the disk write, so observers keep the new value even if
            // the write then throws.
            _data.value = data
            synchronized(file) {
                if (data == null) {
                    file.delete()
                } else {
                    // Missing parent directories are created here so that FileWriter can open the
                    // file.
                    file.parentFile?.mkdirs()
                    FileWriter(file).use { it.write(encryptionManager.encrypt(data)) }
                }
            }
        }
    }
}
