/*
 * Fetches country and state lists and a country opt-in config over HTTP, each on the IO dispatcher
 * through a cached OkHttp client, and parses the JSON with Gson. getCountryList builds a
 * code-to-name bimap. While doing so it sets countryId for the entry whose name matches
 * countryName. getStateList builds its URL from countryId, so countryId must be set first, either
 * by getCountryList or by the caller. Every fetch logs failures and exceptions and returns null
 * instead of throwing.
 */
package com.belravel.nba.mobile.util

import android.content.Context
import android.util.Log
import com.google.common.collect.HashBiMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belravel.common.android.network.OkConnectionFactory
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.data.CountryData
import com.belravel.nba.mobile.accounts.data.CountryOptInData
import com.belravel.nba.mobile.accounts.data.StateData
import com.belravel.nba.rockets.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Request

private val TAG = UserCountryStateHelper::class.simpleName

class UserCountryStateHelper {
    /**
     * Matched against server country names case-sensitively, because ignoreCase is false at the
     * comparison.
     */
    var countryName: String = ""
    /**
     * Filled by getCountryList on a name match and read by getStateList to build the state file
     * URL.
     */
    var countryId: String = ""
    var state: String = ""

    /**
     * Returns codes as keys. Codes the server does not list keep their code as the value.
     */
    suspend fun getCountryList(context: Context): HashBiMap<String?, String?> {
        return withContext(Dispatchers.IO) {
            val optins: HashBiMap<String?, String?> = HashBiMap.create()

            val defaultCountry = context.resources.configuration.locales[0].country
            val countryList = getCountryData(context)?.countries

            // The device locale's country goes in first, mapped to itself, so it is present even
            // if the fetch fails.
            optins[defaultCountry] = defaultCountry

            for (countryCode in context.resources.getStringArray(R.array.default_country_codes)) {
                // Skips the locale country so it is not put a second time. For example, with
                // locale CA, a CA entry in the array is passed over.
                if (countryCode != defaultCountry)
                    optins[countryCode] = countryCode
            }

            if (countryList != null && countryList.isNotEmpty()) {
                for (country in countryList) {
                    // If several entries match, the last one wins.
                    if (country.country.countryName.equals(countryName, false)) {
                        countryId = country.country.countryID
                    }

                    // Overwrites any code-to-code placeholder with the real name, e.g. CA→CA
                    // becomes CA→Canada. Because HashBiMap values must be unique, a second key
                    // with a name already present makes put throw.
                    optins[country.country.countryID] = country.country.countryName
                }
            }

            return@withContext optins
        }
    }

    private suspend fun getCountryData(context: Context): CountryData? {
        return withContext(Dispatchers.IO) {
            try {
                val path = context.resources.getString(R.string.country_path)

                Log.d(TAG, "Get country list")
                val call: Call = OkConnectionFactory.getCachedClient().newCall(
                    Request.Builder().url(path).build()
                )
                // execute blocks the thread, which is why every fetch runs inside
                // withContext(Dispatchers.IO).
                val response = call.execute()

                if (response.isSuccessful && response.body != null) {
                    val type = object : TypeToken<CountryData?>() {}.type

                    val body = response.body
                    // string() reads the whole body and closes it, so only the failure branch
                    // calls close.
                    val responseValue = body!!.string()
                    DLog.v(TAG, "Country list response $responseValue")
                    return@withContext Gson().fromJson<CountryData?>(responseValue, type)
                } else {
                    Log.w(TAG, "Failed to fetch country data from: $path")
                    response.close()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Log.w(TAG, e)
            }
            return@withContext null
        }
    }

    /**
     * Same fetch-and-parse pattern as getCountryData, but the caller supplies the URL.
     */
    suspend fun getCountryOptInConfig(configUrl: String): CountryOptInData? {
        return withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "Get country list")
                val call: Call = OkConnectionFactory.getCachedClient().newCall(
                    Request.Builder().url(configUrl).build()
                )
                val response = call.execute()

                if (response.isSuccessful && response.body != null) {
                    val type = object : TypeToken<CountryOptInData?>() {}.type

                    val body = response.body
                    val responseValue = body!!.string()
                    DLog.v(TAG, "Country optin data response $responseValue")
                    return@withContext Gson().fromJson<CountryOptInData?>(responseValue, type)
                } else {
                    Log.w(TAG, "Failed to fetch country optin data from: $configUrl")
                    response.close()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Log.w(TAG, e)
            }
            return@withContext null
        }
    }

    suspend fun getStateList(context: Context): ArrayList<StateData.States>? {
        return withContext(Dispatchers.IO) {
            try {
                // For example, countryId 38 requests state_path followed by 38.json.
                val path = context.resources.getString(R.string.state_path) + countryId + ".json"

                Log.d(TAG, "Get state list")
                val call: Call = OkConnectionFactory.getCachedClient().newCall(
                    Request.Builder().url(path).build()
                )
                val response = call.execute()

                if (response.isSuccessful && response.body != null) {
                    val type = object : TypeToken<StateData?>() {}.type

                    val body = response.body
                    val responseValue = body!!.string()
                    DLog.v(TAG, "State list response $responseValue")
                    // Only the states list is returned, and it is null if the JSON parses to null.
                    return@withContext Gson().fromJson<StateData>(responseValue, type)?.states
                } else {
                    Log.w(TAG, "Failed to fetch state data from: $path")
                    response.close()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Log.w(TAG, e)
            }
            return@withContext null
        }
    }
}
