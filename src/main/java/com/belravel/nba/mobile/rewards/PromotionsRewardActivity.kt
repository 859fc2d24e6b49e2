package com.belravel.nba.mobile.rewards

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso
import com.belravel.common.android.network.Connection
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.network.OkConnectionFactory
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.web.WebActivity
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.api.PromotionsTicketRequest
import com.belravel.nba.mobile.accounts.data.LoyaltyPromotionsRewardData
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Shows one reward of a promotion and lets the user enter it. It fetches a ticket, loads the
 * promotion with that ticket, fills the views on the main thread, and remembers entered rewards in
 * shared preferences keyed by reward id.
 */
class PromotionsRewardActivity : YinzMenuActivity(), CoroutineScope by MainScope() {

    /*  Promotion data  */
    internal lateinit var promotionId : String
    private lateinit var rewardId : String
    private lateinit var promotionTicket : String

    /*  Views.  */
    private lateinit var rewardGradient : View
    private lateinit var rewardThumbnail : ImageView
    private lateinit var rewardLabel : TextView
    private lateinit var rewardDescription : TextView
    private lateinit var enterButton : TextView
    private lateinit var successText : TextView
    private lateinit var termsLink : TextView

    /*  The reward data loaded from the web. */
    internal lateinit var rewardData : LoyaltyPromotionsRewardData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotions_reward)

        /*  Bind ui elements.   */
        rewardGradient = findViewById(R.id.reward_gradient)
        rewardThumbnail = findViewById(R.id.reward_thumbnail)
        rewardLabel = findViewById(R.id.reward_label)
        rewardDescription = findViewById(R.id.reward_description)
        enterButton = findViewById(R.id.reward_entry_button)
        successText = findViewById(R.id.reward_success_text)
        termsLink = findViewById(R.id.reward_terms)

        /*  Read the intent extras. */
        title = intent.getStringExtra(ACTIVITY_TITLE)
        // A missing extra becomes the text "null" rather than a null value, so these lateinit
        // fields are always initialized.
        promotionId = "${intent.getStringExtra(PROMOTION_ID)}"
        rewardId = "${intent.getStringExtra(REWARD_ID)}"

        // Views are bound before this call because the fetch ends in loadReward, which writes to
        // all of them.
        getPromotionsTicket()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    /*  Fetch the promotions ticket off the main thread, then load the promotion data with it.  */
    private fun getPromotionsTicket() {
        launch(Dispatchers.IO) {
            try {
                val ticketResult = PromotionsTicketRequest(BelravelAccountManager.getCachedAccessTicket()).execute()
                // With no resource in the result, nothing further loads and the views keep their
                // layout defaults.
                ticketResult.resource?.let { ticketResponse ->
                    promotionTicket = ticketResponse.ticket
                    // promotionTicket is set before the data load, and the enter button only gets
                    // a listener after that load. So enterReward always finds the ticket
                    // initialized.
                    getPromotionRewardData(promotionTicket)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.w(TAG, e)
            }
        }
    }

    /*  Fetch the promotion data with the given ticket and populate the views on the main thread. */
    private suspend fun getPromotionRewardData(token : String) = coroutineScope{
        launch(Dispatchers.IO) {
            try {
                /*  Load the data from the web. */
                var loadURL = Config.getPromotionsUrl() + resources.getString(R.string.LOADING_PATH_PROMOTIONS) + promotionId
                loadURL = ConnectionFactory.addQueryParameters(loadURL, ConnectionFactory.DEFAULT_PARAMETERS)
                Log.d(TAG, "Loading data from:$loadURL")

                val response = OkConnectionFactory.getCachedClient().newCall(Request.Builder()
                        .headers(ConnectionFactory.DEFAULT_HEADERS.toHeaders())
                        .addHeader("X-BelraVel-Ticket", token)
                        .addHeader("Accept", "application/json")
                        .addHeader("Content-Type", "application/json")
                        .url(loadURL)
                        .build()).execute()

                //  Only parse a successful response that has a body.
                if(response.isSuccessful && response.body != null) {
                    val type = object: TypeToken<LoyaltyPromotionsRewardData>() {}.type
                    val body = response.body!!.string()
                    DLog.v(TAG, "H18 response $body")

                    //  Grabbing the data from the response.
                    val data = Gson().fromJson<LoyaltyPromotionsRewardData>(body, type)

                    //  Null checks and pass the data over to the main thread.
                    if (data != null) {
                        // The views and rewardData are touched only on the main thread. rewardData
                        // is assigned before loadReward reads it.
                        launch(Dispatchers.Main) {
                            rewardData = data
                            loadReward()
                        }
                    }
                } else {
                    response.close()
                    Log.w(TAG, "Failed to fetch data from: $loadURL")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.w(TAG, e)
            }
        }
    }

    /*  Loads the reward UI if the reward data has been successfully fetched  */
    internal fun loadReward() {
        if(rewardData.rewards != null) {
            if(rewardData.rewards.size > 0){
                //  Find the reward data for this reward id
                rewardData.rewards.forEach {
                    if(it.id.equals(rewardId)) {
                        //  Populate the views.
                        Picasso.get()
                                .load(it.imageUrl)
                                .into(rewardThumbnail)

                        //  Text.
                        rewardLabel.text = it.name
                        rewardDescription.text = it.description

                        //  Reward button.
                        enterButton.setOnClickListener(View.OnClickListener { enterReward() })
                    }
                }

                //  Link to the promotion terms if they exist.
                if(rewardData.promotion != null) {
                    // Blank or null terms leave the terms link without a click handler.
                    if(rewardData.promotion.terms != null && rewardData.promotion.terms.isNotBlank()) {
                        termsLink.setOnClickListener(View.OnClickListener {
                            // This assigns the activity's own intent property, so later getIntent
                            // calls return this WebActivity intent.
                            intent = Intent(this@PromotionsRewardActivity, WebActivity::class.java)
                            intent.putExtra("YinzMenuActivity url param", rewardData.promotion.terms)
                            intent.putExtra("YinzMenuActivity major res param", analyticsMajorString + "_TERMS")
                            intent.putExtra("YinzMenuActivity minor res param", analyticsMinorString)
                            startActivity(intent)
                        })
                    }
                }

                //  Mark as entered if needed.
                val prefs = getSharedPreferences(PROMOTIONS_PREFS, Context.MODE_PRIVATE)
                // Entry state is keyed only by reward id, so the same reward id under another
                // promotion also shows as entered.
                if (prefs.contains(rewardId)) { markRewardEntered() }
            }
        }
    }

    /*  Attempt to enter this reward by making a request, using the reward id, for entry to the
     *  selected promotion's reward.
     *  On a 200 or 403 response, mark this reward in shared prefs.
     */
    private fun enterReward() {
        Observable.fromCallable {
            var path = Config.getPromotionsUrl() + resources.getString(R.string.LOADING_PATH_PROMOTIONS_REWARD) + rewardId + "/enter"
            val headers = HashMap<String, String>()
            headers["Content-Type"] = "application/json"
            headers["X-BelraVel-AppId"] = Config.APP_ID
            headers["X-BelraVel-Ticket"] = promotionTicket
            // Turns the default locale into a language tag, for example "en_US" becomes "en-US".
            headers["Accept-Language"] = Locale.getDefault().toLanguageTag()
            return@fromCallable ConnectionFactory.getConnection(path, ConnectionFactory.RequestMethod.POST, null, headers, null, false, false, false)
        }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Subscriber<Connection>() {
            override fun onCompleted() {
                //  No op
            }

            // A failed request is only logged, and the enter button stays clickable for another
            // try.
            override fun onError(e: Throwable) {
                DLog.v(TAG, e.toString())
            }

            override fun onNext(result: Connection?) {
                if (result != null) {
                    // Both 200 and 403 mark the reward as entered and persist it. Any other code
                    // leaves the button active.
                    if ((result.code == 200) || (result.code == 403)) {
                        markRewardEntered()
                        //  Persist this reward id so it shows as entered the next time it is loaded.
                        getSharedPreferences(PROMOTIONS_PREFS, Context.MODE_PRIVATE)?.let { prefs ->
                            val edit = prefs.edit()
                            // Only the presence of the key is checked, through contains in
                            // loadReward. The stored value is never read here.
                            edit.putString(rewardId, rewardId)
                            edit.apply()
                        }
                    }
                }
            }
        })
    }

    /*  Reconfigure the views to show this reward as already being entered.
     *  Gradient bg is shown.
     *  Reward button has new label and a different bg color.
     *  Disable the on click for the rewards entry button.
     */
    private fun markRewardEntered() {
        enterButton.text = resources.getString(R.string.promotion_reward_entry_button_label_entered)
        enterButton.setTextColor(ContextCompat.getColor(this@PromotionsRewardActivity, io.rover.ticketmaster.R.color.black))
        enterButton.setBackgroundColor(ContextCompat.getColor(this@PromotionsRewardActivity, R.color.app_background_grey))
        // Removing the listener keeps an entered reward from being posted again in this screen.
        enterButton.setOnClickListener(null)

        // Runs from black at the bottom to color 0, which is fully transparent, at the top.
        rewardGradient.background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                ContextCompat.getColor(this@PromotionsRewardActivity, io.rover.ticketmaster.R.color.black),
                0))
        rewardGradient.show()

        successText.text = resources.getString(R.string.promotion_reward_entry_button_label_entered)
        successText.show()
    }

    override fun getAnalyticsMajorString(): String = getString(R.string.promotions_reward_res_major)

    /**
     * Example: promotionId "12" and rewardId "7" give "12|7".
     */
    override fun getAnalyticsMinorString(): String = "$promotionId|$rewardId"

    companion object {
        private const val TAG = "PromotionsRewardActivity"

        /*  Intent extra keys.  */
        const val ACTIVITY_TITLE = "activity title"
        const val PROMOTION_ID = "Promotion Id"
        const val REWARD_ID = "Reward Id"

        //  Shared prefs
        const val PROMOTIONS_PREFS = "Promotions shared preferences"

        /**
         *  Convenience intent builder for this activity.
         */
        @JvmStatic
        fun buildIntent(ctx : Context, promotionId : String, rewardId : String, title : String): Intent {
            // The extra keys match the ones onCreate reads, so intents built here fill the title,
            // promotion id and reward id.
            val intent = Intent(ctx, PromotionsRewardActivity::class.java)
            intent.putExtra(PROMOTION_ID, promotionId)
            intent.putExtra(REWARD_ID, rewardId)
            intent.putExtra(ACTIVITY_TITLE, title)

            return intent
        }
    }
}
