/*
 * Loads the auction list over the network, shows it in a grid and refreshes it on a timer while
 * the screen is in the foreground. Each onResume starts a load on the main-thread coroutine scope.
 * A successful response updates the adapter, passes the sponsor image to the hosting
 * AuctionsActivity and posts the next load after the response's refresh interval, so loads chain
 * until onPause removes the posted callback and cancels the running load. onDestroy cancels the
 * whole scope and drops the view binding. Row clicks open AuctionDetailActivity with the tapped
 * reward.
 */
package com.belravel.loyalty.auctions

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belravel.common.android.fragment.YinzSupportFragment
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.Popup
import com.belravel.loyalty.model.auctions.AuctionsResponse
import com.belravel.loyalty.model.result.LoyaltyAPIError
import com.belravel.loyalty.model.rewards.Reward
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.belravel.nba.mobileapp.databinding.FragmentLoyaltyAuctionsBinding
import com.belravel.nba.rockets.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class AuctionsFragment : YinzSupportFragment(), AuctionItemListener, CoroutineScope by MainScope() {

    private var mAnalyticsMajor: String = ""
    private var mAnalyticsMinor: String = ""
    private lateinit var mAdapter: AuctionsAdapter
    private lateinit var mRecyclerView: RecyclerView

    private var _binding: FragmentLoyaltyAuctionsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy sets the backing field to null.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are read before super.onCreate; missing keys become empty strings.
        mAnalyticsMajor = arguments?.getString(KEY_ANALYTICS_MAJOR) ?: ""
        mAnalyticsMinor = arguments?.getString(KEY_ANALYTICS_MINOR) ?: ""

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = FragmentLoyaltyAuctionsBinding.inflate(inflater, container, false)

        mRecyclerView = binding.loyaltyAuctionsList
        // The column count comes from a resource, so it can differ by screen configuration.
        val spanCount = resources.getInteger(R.integer.loyalty_span_count)
        mAdapter = AuctionsAdapter(this)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = GridLayoutManager(context, spanCount)

        return binding.root
    }

    private fun getAuctionList() {

        launch {
            // Any result that is not an AuctionsResponse is cast to LoyaltyAPIError and shown as a
            // popup with its title and message, but only while an activity is attached.
            when (val result = LoyaltyRequestUtil.getLoyaltyAuctions()) {
                is AuctionsResponse -> {
                    setupViews(result)
                    applyStyling(result.sponsorImageUrl)
                    // A null interval means no further refresh is scheduled.
                    refreshAuctionList(result.refreshInterval)
                }
                else -> {
                    val error = result as LoyaltyAPIError
                    val activity = activity
                    if (activity != null)
                        Popup.popup(activity, DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() }, error.mTitle, error.mMessage)
                }
            }
        }
    }

    private fun refreshAuctionList(frequency: Long?) {
        if (frequency != null) {
            // The delay is in milliseconds, and with no handler nothing is posted. The posted
            // block calls getAuctionList, which posts again on success.
            handler?.let {
                it.postDelayed({
                    DLog.v("Auctions", "refresh frequency: $frequency")
                    getAuctionList()
                }, frequency)
            }
        }
    }

    private fun applyStyling(imageUrl: String?) {
        val activity = activity
        if(activity != null) {
            if(!imageUrl.isNullOrEmpty()) {
                // This cast needs the host to be an AuctionsActivity.
                val auctionsActivity = (activity as AuctionsActivity)
                auctionsActivity.setupSponsorIcon(imageUrl)
            }
        }
    }

    private fun setupViews(auctions: AuctionsResponse) {

        // An empty rewards list leaves the adapter's previous rows in place.
        if (auctions.rewards.isNotEmpty()) {
            mAdapter.setData(auctions.rewards)
        }
    }

    override fun onResume() {
        super.onResume()
        getAuctionList()
    }

    override fun onPause() {
        super.onPause()
        // Passing null removes every pending callback and message, including the scheduled
        // refresh.
        handler?.let {
            it.removeCallbacksAndMessages(null)
        }
        // A load still running would schedule a new refresh; onResume starts a fresh one.
        coroutineContext.cancelChildren()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope itself, so no later launch in this fragment will run.
        cancel()
        _binding = null
    }

    override fun onAuctionItemClick(auction: Reward) {
        val intent = Intent(activity, AuctionDetailActivity::class.java)
        intent.putExtra("reward item", auction)
        startActivity(intent)
    }

    companion object {

        private const val KEY_ANALYTICS_MAJOR = "auctions_analytics_major"
        private const val KEY_ANALYTICS_MINOR = "auctions_analytics_minor"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            analyticsMajor: String?="",
            analyticsMinor: String?=""
        ): Fragment {
            val fragment = AuctionsFragment()
            val args = Bundle()
            // Null values are stored as given, and onCreate maps them to empty strings.
            args.putString(KEY_ANALYTICS_MAJOR, analyticsMajor)
            args.putString(KEY_ANALYTICS_MINOR, analyticsMinor)
            fragment.arguments = args
            return fragment
        }
    }
}
