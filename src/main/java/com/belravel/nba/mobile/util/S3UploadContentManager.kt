/*
 * Uploads a file to a URL as a multipart form POST, run on the IO dispatcher. Caller form fields
 * go first, then a "Content-Type" field, then the file part, with the file's media type taken from
 * contentType. The call returns true only for a successful response; an empty URL or any thrown
 * exception returns false.
 */
package com.belravel.nba.mobile.util

import android.util.Log
import com.belravel.common.android.network.OkConnectionFactory
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

object S3UploadContentManager {

    /**
     * API to upload content to S3
     *
     */
    suspend fun uploadContent(url: String, formdata: Map<String, String>, contentType: String, file: File): Boolean = withContext(Dispatchers.IO) {
        try {
            if (url.isEmpty())
                return@withContext false

            val headers: HashMap<String, String> = HashMap()
            headers["accept"] = "*/*"
            headers["Content-Type"] = "multipart/form-data"

            Log.d("S3 Content Upload", "Upload content to :${url}")

            val formDataBuilder = MultipartBody.Builder().run {
                setType(MultipartBody.FORM)
                for ((key, value) in formdata) {
                    addFormDataPart(key, value)
                }
                // The file part is added after every other field, so it is always the last part
                // sent.
                addFormDataPart("Content-Type", contentType)
                    .addFormDataPart("file", file.name, file.asRequestBody(contentType.toMediaTypeOrNull()))
                    .build()
            }

            val request = Request.Builder().run {
                url(url)
                headers(headers.toHeaders())
                post(formDataBuilder)
            }.build()

            // use closes the response; isSuccessful is true only for status codes 200 to 299.
            OkConnectionFactory.getCachedClient().newCall(request).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
