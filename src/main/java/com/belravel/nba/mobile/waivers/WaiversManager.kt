package com.belravel.nba.mobile.waivers

import android.content.Context
import android.content.SharedPreferences

import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.events.UserSSOEvent
import com.belravel.nba.mobile.waivers.network.WaiversAPIHelper
import com.belravel.nba.mobile.waivers.network.WaiversRequestUtil

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private const val WAIVERS_PREF_FILE = "Waivers preferences file"
private const val KEY_WAIVERS_TICKET = "Waivers ticket key"
private const val KEY_WAIVERS_TICKET_EXPIRATION = "Waivers ticket expiration key"
private const val TAG = "WaiversManager"

/**
 * Singleton Class holding values and utility methods for waivers requests.
 */
class WaiversManager private constructor(private var mContext: Context?, private var mBaseURL: String) {

    // Initialize coroutine scope for IO bound tasks
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // Ticket data
    private var mWaiversTicket: String? = null

    // Api Helper
    private var mAPIHelper: WaiversAPIHelper? = null

    init {
        // With a null context there is no API helper and no SSO listener, and every preference
        // read returns null.
        if (mContext != null) {
            DLog.v(
                    TAG, "Initializing Waivers API Helper Instance"
            )
            mAPIHelper = WaiversAPIHelper.newInstance(mBaseURL)
            registerSSOEvents()
        }
    }

    /**********************************************************************************************************
    *
    * Ticket Getters and Setters
    *
    ***********************************************************************************************************/

    /**
     * Will return the Waivers account ticket saved in the preferences file. If invalid, returns an empty string.
     * @return String
     */
    val waiversTicket: String
        get() {

            // Get Waivers ticket value from preferences
            val ticket: String?
            val ticketExpiration: String?
            ticket = getPreference(KEY_WAIVERS_TICKET)
            ticketExpiration = getPreference(KEY_WAIVERS_TICKET_EXPIRATION)
            // Empty string covers a missing ticket, a missing or non-numeric expiry, an expired
            // ticket, and a null context.
            return if (!ticket.isNullOrEmpty() && isValid(ticket, ticketExpiration)) ticket else ""
        }

    /**
     * Will set a new Waivers account ticket.
     * @param ticket The new account ticket.
     */
    fun setWaiversTicket(ticket: String) {
        // The getter reads the stored preference, so later reads see what savePreference writes.
        mWaiversTicket = ticket
        savePreference(KEY_WAIVERS_TICKET, ticket)
    }


    /**
     * Will return the instantiated Waivers API helper.
     * @return WaiversAPIHelper
     */
    fun getAPIHelper(): WaiversAPIHelper? {
        return mAPIHelper
    }

    /**
     * Will set the ticket expiry value.
     * @param ticketExpiry The new ticket expiry value.
     */
    fun setWaiversExpiration(ticketExpiry: String?) = savePreference(KEY_WAIVERS_TICKET_EXPIRATION, ticketExpiry ?: "")


    /**
     * Will clear the user's data.
     */
    private fun clearWaiversPreferences() {
        // Both keys go, so the getter returns "" afterwards.
        removePreference(KEY_WAIVERS_TICKET)
        removePreference(KEY_WAIVERS_TICKET_EXPIRATION)
    }

    /**
     * Returns the preference from the provided file with the provided key. If preference does not exist, returns an empty string;
     * returns null when there is no context.
     * @param key The key for the desired information.
     * @return String
     */
    private fun getPreference(key: String): String? {
        val sharedPreferences: SharedPreferences? = mContext?.getSharedPreferences(WAIVERS_PREF_FILE, Context.MODE_PRIVATE)
        // The "" default makes an absent key read as empty; null is returned only without a
        // context.
        return sharedPreferences?.getString(key, "")
    }

    /**
     * Will save the provided value in the provided shared preferences file to the provided key.
     * @param key The key for the desired information.
     * @param value The value to save to the preferences.
     */
    private fun savePreference(key: String?, value: String?) {
        val sharedPreferences: SharedPreferences? = mContext?.getSharedPreferences(WAIVERS_PREF_FILE, Context.MODE_PRIVATE)
        if (sharedPreferences != null) {
            val editor = sharedPreferences.edit()
            editor.putString(key, value)
            // apply() writes to disk in the background, but later reads through SharedPreferences
            // see the new value at once.
            editor.apply()
        }
    }

    /**
     * Will remove the preference key
     * @param key The key to the value that needs removal.
     */
    private fun removePreference(key: String?) {
        val sharedPreferences: SharedPreferences? = mContext?.getSharedPreferences(WAIVERS_PREF_FILE, Context.MODE_PRIVATE)
        if (sharedPreferences != null) {
            val editor = sharedPreferences.edit()
            editor.remove(key)
            editor.apply()
        }
    }

    // A ticket is valid while its expiry time (epoch millis) is in the future
    private fun isValid(ticket: String?, ticketExpiry: String?): Boolean {
        if (ticket != null && ticket.isNotEmpty()) {
            if (ticketExpiry != null && ticketExpiry.isNotEmpty()) {
                // A non-numeric expiry such as "abc" counts as invalid rather than throwing.
                val expiryTime: Long = try {
                    ticketExpiry.toLong()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }
                // Expiry is compared as epoch millis; one set to now + 60000 stays valid for one
                // more minute.
                return expiryTime > System.currentTimeMillis()
            }
        }
        return false
    }


    /*********************************************************************************************************
    *
    * SSO
    *
    **********************************************************************************************************/
    private fun registerSSOEvents() {
        // Login triggers a ticket check, and logout removes both the ticket and its expiry.
        RxBus.getInstance().register(UserSSOEvent::class.java) { event: UserSSOEvent ->
            when (event.loggedIn) {
                true -> fetchNewTicket()
                false -> clearWaiversPreferences()
            }
        }
    }

    /**
     * Will fetch a new ticket if the cached ticket is invalid or empty.
     */
    private fun fetchNewTicket() {
        // The ticket is read through the singleton on the calling thread before the coroutine
        // starts; it is empty when missing or expired, and null when no instance exists.
        var waiversTicket: String? = getInstance()?.waiversTicket

        // Setup Coroutine Exception Handler
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }

        // SupervisorJob keeps one failed fetch from cancelling the shared scope; the handler only
        // prints the exception.
        scope.launch(coroutineExceptionHandler) {
            if (waiversTicket.isNullOrEmpty()) {
                DLog.v(TAG, "Fetch new Waivers ticket, previous ticket is invalid or empty")

                // Without a cached access ticket the coroutine ends here and no request is made.
                val cachedAccessTicket = BelravelAccountManager.getCachedAccessTicket()
                    ?: // TODO: add proper return value/error message.
                    return@launch

                waiversTicket = WaiversRequestUtil.getWaiversTicket(cachedAccessTicket)
                DLog.v(TAG, "Waivers ticket fetched: ${!waiversTicket.isNullOrEmpty()}")
            } else DLog.v(TAG, "Ticket is valid")
        }
    }


    companion object {

        // Singleton instance
        private var sInstance: WaiversManager? = null

        @JvmStatic
        fun initialize(context: Context?, baseURL: String) {
            // Each call replaces the instance; the new one registers its own SSO listener.
            sInstance = WaiversManager(context, baseURL)
            DLog.v(
                    TAG, "Waivers Instance Initialized"
            )
        }

        /**
         * Returns the instance of the singleton class
         * @return WaiversManager
         */
        @JvmStatic
        fun getInstance(): WaiversManager? {
            return sInstance
        }
    }
}
