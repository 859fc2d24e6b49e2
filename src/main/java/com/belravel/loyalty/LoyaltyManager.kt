package com.belravel.loyalty

import android.content.Context

import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.loyalty.events.LoyaltyReportEvent
import com.belravel.loyalty.events.LoyaltyReportServerAction
import com.belravel.loyalty.model.achievement.RequirementAction
import com.belravel.loyalty.network.LoyaltyAPIHelper
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.events.UserSSOEvent
import com.belravel.nba.rockets.R

import java.util.Locale

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private const val TAG = "LoyaltyManager"
private const val LOYALTY_PREF_FILE = "Loyalty preferences file"
private const val KEY_LOYALTY_TICKET = "Loyalty ticket key"
private const val KEY_LOYALTY_TICKET_EXPIRATION = "Loyalty ticket expiration key"
private const val KEY_LOYALTY_CLIENT_SEQ_NUM = "Loyalty Achievement client sequence number"

/**
 * Main class to initialize and track loyalty.
 */
class LoyaltyManager private constructor(
    context: Context?,
    private var mBaseURL: String
) {

    private var mLoyaltyTicket: String? = null
    internal var mContext : Context? = context

    var earnOpportunities: MutableList<String> = ArrayList()

    /**
     * Get the instance of the {@link LoyaltyAPIHelper} class
     */
    val aPIHelper: LoyaltyAPIHelper

    /**
     * Get the loyalty ticket set during the loyalty fetch
     *
     * @return the loyalty token
     */
    /**
     * Sets the loyalty ticket to the one provided after successful loyalty fetch
     *
     * @param mLoyaltyTicket the loyalty token
     */
    var loyaltyTicket : String?
        get() {
            val loyaltyTicket = getPreference(KEY_LOYALTY_TICKET)
            val loyaltyExpiration= getPreference(KEY_LOYALTY_TICKET_EXPIRATION)

            // Never returns null. Gives "" unless a non-empty ticket is stored with an unexpired,
            // numeric expiration.
            return if (loyaltyTicket != null && loyaltyTicket.isNotEmpty() && isValid(loyaltyTicket, loyaltyExpiration)) loyaltyTicket else ""
        }
        set(mLoyaltyTicket) {
            // Writes only the ticket; the expiration is stored separately through
            // setLoyaltyExpiration. Null is stored as "".
            this.mLoyaltyTicket = mLoyaltyTicket
            savePreference(KEY_LOYALTY_TICKET, this.mLoyaltyTicket ?: "")
        }

    /**
     * Get the default error title for the loyalty
     * @return The error title as string.
     */
    val defaultErrorTitle: String
        get() = sInstance?.mContext?.getString(R.string.loyalty_error_default_title) ?: ""

    /**
     * Get the default error message for the loyalty
     * @return The error message as string.
     */
    val defaultErrorMessage: String
        get() = sInstance?.mContext?.getString(R.string.loyalty_error_default_message) ?: ""

    /**
     * With SupervisorJob, one failed launch does not cancel the scope or later launches.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Serializes read, submit and advance of the client sequence number.
     */
    private val seqMutex = Mutex()


    /**
     * Sets the loyalty ticket's expiration time
     * @param mLoyaltyExpiration the loyalty expiration time as string in milliseconds
     */
    fun setLoyaltyExpiration(mLoyaltyExpiration: String?) {
        savePreference(KEY_LOYALTY_TICKET_EXPIRATION, mLoyaltyExpiration ?: "")
    }

    /**
     * Clear loyalty Preferences
     *
     */
    private fun clearLoyaltyPreferences() {
        removePreference(KEY_LOYALTY_TICKET)
        removePreference(KEY_LOYALTY_TICKET_EXPIRATION)
        removePreference(KEY_LOYALTY_CLIENT_SEQ_NUM)
    }

    /**
     * Returns loyalty preference string
     * @param key The key used to retrieve the string from the loyalty preferences
     * @return the string stored in the preference
     */
    internal fun getPreference(key: String): String? {
        // Mode 0 is MODE_PRIVATE. A missing key gives ""; null is returned only when there is no
        // context.
        val prefs = mContext?.getSharedPreferences(LOYALTY_PREF_FILE, 0)
        return prefs?.getString(key, "")
    }

    /**
     * Saves a string in loyalty preference
     * @param key The key value used to store the data
     * @param value the string value to be stored
     */
    internal fun savePreference(key: String, value: String) {
        val prefs = mContext?.getSharedPreferences(LOYALTY_PREF_FILE, 0)
        if (prefs != null) {
            val editor = prefs.edit()
            editor.putString(key, value)
            // apply() updates memory at once and writes to disk in the background.
            editor.apply()
        }
    }

    /**
     * Removes string saved in a loyalty preference
     * @param key The key used to retrieve the string to be removed
     */
    private fun removePreference(key: String) {
        val prefs = mContext?.getSharedPreferences(LOYALTY_PREF_FILE, 0)
        if (prefs != null) {
            val editor = prefs.edit()
            editor.remove(key)
            editor.apply()
        }
    }

    /**
     * Checks the validity of the ticket by checking the ticket expiry dates
     * @return valid if ticket is still valid
     */
    private fun isValid(ticket: String?, timeExpire: String?): Boolean {
        if (ticket == null || ticket.isEmpty()) return false
        if (timeExpire == null || timeExpire.isEmpty()) return false
        var timeExpireLong: Long = 0
        try {
            timeExpireLong = timeExpire.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        // Expiration is epoch milliseconds; for example, "5000" is valid while the clock reads
        // 4999 and invalid from 5000 on.
        return timeExpireLong > System.currentTimeMillis()
    }

    init {
        DLog.v(TAG, "Initializing Loyalty API Helper Instance")
        // aPIHelper must be assigned before the listeners register, since bus callbacks may use
        // it.
        aPIHelper = LoyaltyAPIHelper.newInstance(mBaseURL)
        registerSSOEvents()
        DLog.v(TAG, "Register for Earn opportunities")
        registerReportEvents()
        registerServerActions()

    }

    private fun registerSSOEvents() {
        RxBus.getInstance() //Listen to the RxBus Singleton
            .register(UserSSOEvent::class.java) { userSSOEvent ->
                if (userSSOEvent.loggedIn) {
                    fetchNewTicket()

                } else {
                 // Logout also resets the sequence number, so the next submission sends "0".
                 clearLoyaltyPreferences()
                }
            }
    }

    private fun fetchNewTicket() {
        // The ticket is read on the calling thread, before the coroutine starts.
        var loyaltyTicket: String? = getInstance()?.loyaltyTicket
        scope.launch(CoroutineExceptionHandler { _, throwable ->
            DLog.e(TAG, "Throwing inside fetch new ticket with token")
            DLog.e(TAG, "Exception handled: ${throwable.localizedMessage}")
        }) {

            if (!loyaltyTicket.isNullOrEmpty()) {
                DLog.v(TAG, "Ticket is valid")
                // A valid ticket resets earnOpportunities to an empty list.
                this@LoyaltyManager.earnOpportunities = ArrayList()
            } else {
                DLog.v(TAG, "Fetch new loyalty ticket, previous ticket is invalid or empty")
                // With no cached access ticket, nothing is fetched or posted.
                val user = BelravelAccountManager.getCachedAccessTicket() ?: return@launch
                val response = LoyaltyRequestUtil.getLoyaltyTicket(user)
                loyaltyTicket = response
                DLog.v(TAG, "Loyalty ticket: ${if (loyaltyTicket.isNullOrEmpty()) "<empty>" else "<redacted>"}")
                // Send Login event
                RxBus.getNamedInstance("LOYALTY_BUS" ).post(
                    LoyaltyReportEvent(RequirementAction.ACTION_LOGIN)
                )

                // Send Enroll Bonus event
                RxBus.getNamedInstance("LOYALTY_BUS" ).post(
                    LoyaltyReportEvent(RequirementAction.ACTION_ENROLL_BONUS)
                )

                DLog.v("Loyalty|Config", "Get Earn opportunities")
                LoyaltyRequestUtil.getActiveEarnEvents(mContext)
            }
        }
    }



    private fun shouldTrackEvent(action: String): Boolean {
        if (action.isNotEmpty()) {
            // Locale.ROOT keeps lowercasing independent of the device locale. A match needs
            // lowercase names in earnOpportunities.
            val event = action.lowercase(Locale.ROOT)
            return earnOpportunities.contains(event)
        }
        return false
    }

    private fun registerReportEvents() {
        RxBus.getNamedInstance("LOYALTY_BUS")
            .register(LoyaltyReportEvent::class.java) { report ->
                if (mContext != null) {
                    val action = RequirementAction.getRequirementAction(mContext!!, report.event)
                    val actionParams = report.additionalParameters
                    DLog.v(TAG, "Received an activity event $action")
                    // Client-reported actions are submitted only when listed in earnOpportunities.
                    // Events that arrive while there is no context are dropped.
                    if (action.isNotEmpty() && shouldTrackEvent(action)) {
                        DLog.v(TAG, "Submitting an activity event $action")
                        submitEvent(action, actionParams)
                    }
                }
            }
    }

    private fun registerServerActions() {
        RxBus.getNamedInstance("LOYALTY_BUS").register(LoyaltyReportServerAction::class.java) { report ->
            if (mContext != null) {
                val event = report.event
                val actionParams = report.additionalParameters
                DLog.v(TAG, "Received a server action $event")
                // Server actions skip the earnOpportunities filter; any non-empty event is
                // submitted.
                if (event.isNotEmpty()) {
                    submitEvent(event, actionParams)
                }
            }
        }
    }

    /**
     * submit an event to the loyalty service
     *
     * @param event loyalty event (unique, case-sensitive)
     * @param params parameters to be passed to the achievement service for more context for the event
     * @param async set to true to receive response asynchronously, set to false to receive response synchronously
     */
    suspend fun submitCodeEvent(event: String, params: Map<String, String>, async: Boolean = true): Any? {
        return withContext(Dispatchers.IO) {
            DLog.v(TAG, "Submit earn event $event")
            seqMutex.withLock {
                // Missing or blank counts as "0". The sent value is the stored one, and the stored
                // value is then advanced: stored "4" sends "4" and saves "5".
                var seq = getPreference(KEY_LOYALTY_CLIENT_SEQ_NUM)
                if (seq == null || seq.isBlank()) {
                    seq = "0"
                }
                val response = LoyaltyRequestUtil.submitEarnEvent(seq, event, params, async)
                // Reached only after submitEarnEvent returns, so a throwing submission does not
                // advance the counter. A non-numeric stored value throws here.
                val nextSeq = seq.toInt() + 1
                savePreference(KEY_LOYALTY_CLIENT_SEQ_NUM, nextSeq.toString())
                return@withContext response
            }
        }
    }

    private fun submitEvent(event: String, params: Map<String, String>) {
        // Fire-and-forget: failures are only logged by the handler, and the caller gets no result.
        scope.launch(CoroutineExceptionHandler { _, throwable ->
            DLog.e(TAG, "Throwing inside submit event")
            DLog.e(TAG, "Exception handled: ${throwable.localizedMessage}")
        }) {
            DLog.v(TAG, "Submit earn event $event")
            seqMutex.withLock {
                var seq = getPreference(KEY_LOYALTY_CLIENT_SEQ_NUM)
                if (seq == null || seq.isBlank()) {
                    seq = "0"
                }
                LoyaltyRequestUtil.submitEarnEvent(seq, event, params)
                val nextSeq = seq.toInt() + 1
                savePreference(KEY_LOYALTY_CLIENT_SEQ_NUM, nextSeq.toString())
            }
        }
    }
    companion object {
        private var sInstance: LoyaltyManager? = null

        /**
         * Returns the loyalty manager instance
         *
         * @return the loyalty manager instance
         */
        @JvmStatic
        fun getInstance(): LoyaltyManager? = sInstance

        @JvmStatic
        fun initialize(context: Context?, baseURL: String) {
            // Replaces any previous instance with a new manager, which registers its own bus
            // listeners.
            sInstance = LoyaltyManager(context, baseURL)

            DLog.v(TAG, "Loyalty Instance Initialized")

            //if the user is already logged in get Earn Opportunities
            if (BelravelAccountManager.isUserAuthenticated()) {
                DLog.v("Loyalty|Config", "Get Earn opportunities")
                LoyaltyRequestUtil.getActiveEarnEvents(context)
            }
        }
    }
}
