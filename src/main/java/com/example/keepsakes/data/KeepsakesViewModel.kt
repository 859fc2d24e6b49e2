/*
 * Fetches the keepsakes config from a host derived from the app id, exposes its parts as LiveData,
 * and uploads a user's image with their details. Refresh does the network call on the IO
 * dispatcher, then switches to Main to set the LiveData values. On failure it posts empty
 * defaults, so observers still receive a value. Upload first gets a ticket through getDLCTicket on
 * the same IO coroutine. It then posts the image and shows a Toast on success, or a retry dialog
 * on failure, on Main.
 */
package com.example.keepsakes.data

import android.content.Context
import android.util.Base64
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.example.keepsakes.KeepsakesResolver
import com.example.keepsakes.R
import com.google.gson.Gson
import com.belravel.common.android.network.ConnectionFactory

import java.io.File
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class KeepsakesViewModel : ViewModel() {

    /**
     * Index into filters; refresh overwrites it only while it is still 0, so a later refresh keeps
     * a choice the user made.
     */
    val selectedItem = MutableLiveData(0)

    val filters = MutableLiveData<List<KeepsakesData.Filter>>()

    val stickers = MutableLiveData<List<KeepsakesData.Sticker>>()

    val sponsorLogo = MutableLiveData("")

    val termsOfUse = MutableLiveData("")

    val splashScreen = MutableLiveData<KeepsakesData.Splash>()

    val data = MutableLiveData<KeepsakesData>()

    val showStickersOnLaunch = MutableLiveData(false)

    // The host is built from an app id of the form "<a>_<b>"; other ids have no host.
    private fun getKeepsakesUrl(context: Context): String? {
        val appId = context.getString(R.string.app_id)
        return if(appId.contains('_')) {
            appId.split('_').map { it.lowercase(Locale.ROOT) }.let {
                "https://dlc-" + it[1] + "-" + it[0] + ".contenthost.example"
            }
        }else {
            null
        }
    }

    fun refresh(c: Context) = viewModelScope.launch(Dispatchers.IO) {
        val response = ConnectionFactory.getConnection(getKeepsakesUrl(c) + "/keepsakes/config",
            ConnectionFactory.RequestMethod.GET,
            null, null, null, true, true)
        if (response.successfulResponse()) {
            // LiveData.value may only be set on the main thread, so parsing and assignment move
            // there; the failure branch uses postValue from IO instead.
            launch(Dispatchers.Main) {
                val gson = Gson()
                val data = gson.fromJson(String(response.data, Charsets.UTF_8), KeepsakesData::class.java)
                filters.value = data.filters?.toMutableList()
                stickers.value = data.stickers?.toList()
                termsOfUse.value = data.upload?.consentText
                sponsorLogo.value = data.sponsorImageUrl
                splashScreen.value = data.splash
                this@KeepsakesViewModel.data.value = data
                if(selectedItem.value == 0) {
                    // Example: filters [A, B(default)] gives index 1. No default gives -1, which
                    // maps to null and then 0, and null filters also give 0.
                    selectedItem.value = data.filters?.indexOfFirst { it.default }?.let {
                        if (it > -1) it else null
                    } ?: 0
                }
                showStickersOnLaunch.value = data.config?.autoPresentStickerDialogue ?: false
            }
        }else{
            // Posting an empty KeepsakesData and Splash lets screens waiting on these values
            // continue with splash disabled.
            this@KeepsakesViewModel.data.postValue(KeepsakesData())
            splashScreen.postValue(KeepsakesData.Splash())
        }
    }

    /**
     * Blocking call that swaps the resolver's ticket for a DLC ticket; it returns null when no
     * ticket is stored or the request fails. Upload calls it on its IO coroutine.
     */
    private fun getDLCTicket(c: Context): String? {
        val ticket = KeepsakesResolver.belravelTicket
        if(ticket.isNullOrBlank()) {
            return null
        }
        
        val response = ConnectionFactory.getConnection(getKeepsakesUrl(c) + "/ticket",
            ConnectionFactory.RequestMethod.POST,
            """
                {
                    "UMS":{
                        "Ticket":"$ticket"
                    }

                }
            """.trimIndent().encodeToByteArray(),
            null, null, false, true)
        if (response.successfulResponse()){
            val gson = Gson()
            val data = gson.fromJson(String(response.data, Charsets.UTF_8), DLCTicketData::class.java)
            return data.Ticket
        }
        return null
    }

    /**
     * The body is built by hand. Name and email go through Gson.toJson so they arrive quoted and
     * escaped.
     */
    fun upload(c: Context, name: String, email: String, image: File, newsletter: Boolean): Job = viewModelScope.launch(Dispatchers.IO) {
        val response = ConnectionFactory.getConnection(getKeepsakesUrl(c) + "/keepsakes/upload",
            ConnectionFactory.RequestMethod.POST,
            """
            {
                "name":${Gson().toJson(name)},
                "email":${Gson().toJson(email)},
                "newsletter":$newsletter,
                "imageBase64":"${Base64.encodeToString(image.readBytes(), Base64.DEFAULT).split("\n").joinToString("")}"
            }
        """.trimIndent().encodeToByteArray(),
            mapOf(
                "X-BelraVel-Ticket" to getDLCTicket(c),
                "Content-Type" to "application/json"
            ),
            null, true, true
        )

        launch(Dispatchers.Main) {
            if (response.successfulResponse()) {
                Toast.makeText(c, R.string.keepsake_upload_successful, Toast.LENGTH_LONG).show()
            } else {
                AlertDialog.Builder(c)
                    .setTitle(R.string.keepsake_upload_unsuccessful)
                    .setMessage(c.getString(R.string.keepsake_upload_unsuccessfull_message, c.getString(R.string.app_name)))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.try_again) { _, _ ->
                        upload(c, name, email, image, newsletter)
                    }
                    .show()
            }
        }
    }

    /**
     * The capitalised field name matches the JSON key "Ticket", because Gson maps keys by field
     * name here.
     */
    class DLCTicketData {
        var Ticket: String = ""
    }


    companion object {
        val Factory: ViewModelProvider.Factory = ViewModelProvider.AndroidViewModelFactory()
    }
}
