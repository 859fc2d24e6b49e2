package com.belravel.nba.mobile.home.recycler.utils

import com.belravel.common.android.accounts.api.AccountRequestType
import com.belravel.common.android.accounts.api.base.SSOErrorResponse
import com.belravel.common.android.util.KeyValuePair
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.api.CombinedProfileGETMethod
import com.belravel.nba.mobile.accounts.data.InfoGateFieldData
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The SSO form card's calls to the SSO server: the current values of the form's fields, each read
 * from the profile segment its field names, and the save of edited values into a segment.
 */
class CardSSONetworkHelper {

    /**
     * The values of the keys each read segment lists, key to value, from the signed-in user's
     * profile segments. A key the profile lacks is left out; a segment that cannot be read throws.
     */
    suspend fun getInfoGateProfileData(
        fields: List<InfoGateFieldData>,
        readSegmentMap: Map<String, List<String>>
    ): Map<String, String> = withContext(Dispatchers.IO) {
        val values = LinkedHashMap<String, String>()
        for ((segment, keys) in readSegmentMap) {
            val profile = CombinedProfileGETMethod(segment).execute().resource
                ?: throw IOException("Profile segment $segment could not be read")
            for (key in keys) {
                profile[key]?.let { values[key] = it.value }
            }
        }
        values
    }

    /**
     * Writes the values into the segment of the signed-in user's profile; the segment as the
     * server now holds it, or null when the save failed.
     */
    suspend fun saveProfile(segment: String, values: ArrayList<KeyValuePair<String>>): Any? =
        suspendCoroutine { continuation ->
            BelravelAccountManager.updateProfileSegment(segment, values, object : BelravelAccountManager.AccountRequestListener {
                override fun onSuccess(requestType: AccountRequestType?, data: Any?) {
                    continuation.resume(data)
                }

                override fun onFailure(requestType: AccountRequestType?, statusCode: Int, error: SSOErrorResponse?) {
                    continuation.resume(null)
                }
            })
        }
}
