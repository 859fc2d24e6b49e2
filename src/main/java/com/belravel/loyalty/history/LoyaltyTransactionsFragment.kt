/*
 * Shows the user's loyalty transactions, newest first and grouped under one header per day, or an
 * empty layout when there are none. onResume starts a load in the fragment's main-thread coroutine
 * scope, and a successful result fills the adapter. If the program carries a refresh interval, a
 * delayed reload is posted through the fragment's handler, so loads chain while the fragment is
 * resumed. onPause drops pending posts and running loads, and onDestroy cancels the whole scope.
 * The analytics strings come from the arguments that newInstance sets.
 */
package com.belravel.loyalty.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.fragment.YinzSupportFragment
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.util.Popup
import com.belravel.loyalty.model.history.LoyaltyTransaction
import com.belravel.loyalty.model.program.LoyaltyHubProgram
import com.belravel.loyalty.model.result.LoyaltyAPIError
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.belravel.nba.mobileapp.databinding.FragmentLoyaltyTransactionsBinding
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class LoyaltyTransactionsFragment: YinzSupportFragment(), CoroutineScope by MainScope() {

    private var _binding: FragmentLoyaltyTransactionsBinding? = null
    /**
     * Non-null view of the binding; it throws if read before onCreateView or after onDestroy.
     */
    private val binding get() = _binding!!

    private lateinit var mEmptyLayout: LinearLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: LoyaltyTransactionsAdapter
    private lateinit var mAnalyticsMajor: String
    private lateinit var mAnalyticsMinor: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing argument falls back to an empty string, so both lateinit fields are set once
        // onCreate runs.
        mAnalyticsMajor = arguments?.getString(KEY_ANALYTICS_MAJOR) ?: ""
        mAnalyticsMinor = arguments?.getString(KEY_ANALYTICS_MINOR) ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        DLog.v("transactions-log", "onCreateView-fragment")
        _binding = FragmentLoyaltyTransactionsBinding.inflate(inflater, container, false)

        mRecyclerView = binding.loyaltyTransactionsList
        mEmptyLayout = binding.loyaltyTransactionsErrorLayout
        mAdapter = LoyaltyTransactionsAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter

        return binding.root
    }

    private fun getTransactionList() {
        // Runs in MainScope, so the result is handled and views are updated on the main thread.
        launch {
            val result = LoyaltyRequestUtil.getLoyaltyProgram()
            when (result) {
                is LoyaltyHubProgram -> {
                    setupViews(result.transactions)
                    refreshTransactionList(result.refreshInterval)
                }
                else -> {
                    // Any result other than LoyaltyHubProgram is treated as an API error and shown
                    // only while an activity is attached; no refresh is scheduled here, so polling
                    // stops until the next onResume.
                    val error = result as LoyaltyAPIError
                    activity?.let {
                        Popup.popup(it, { dialog, _ -> dialog.cancel() }, error.mTitle, error.mMessage)
                    }
                }
            }
        }
    }

    private fun refreshTransactionList(frequency: Long?) {
        // A null interval means no reload. Otherwise exactly one reload is posted, after that many
        // milliseconds, and that load posts the next one.
        frequency?.let {
            handler?.postDelayed({
                DLog.v("transactions-log", "refresh frequency: $frequency")
                getTransactionList()
            }, frequency)
        }
    }

    private fun setupViews(transactions: List<LoyaltyTransaction>) {
        if (transactions.isNotEmpty()) {
            populateList(transactions)
        } else {
            populateEmptyLayout()
        }
    }

    private fun populateEmptyLayout() {
        mEmptyLayout.show()
        mRecyclerView.hide()
    }

    private fun populateList(transactions: List<LoyaltyTransaction>) {
        mEmptyLayout.hide()
        mRecyclerView.show()
        val convertedList  =  mutableListOf<LoyaltyTransaction>()

        // Newest first, grouped by formatted day; each day gets a header row
        val newList = transactions
            .sortedByDescending { it.timestamp }
            .groupBy{
                // The key is the formatted day, or null for a missing timestamp. Descending sort
                // puts null timestamps last, and groupBy keeps first-seen order, so days stay
                // newest first. For example, items on day A, day A and day B become header A, two
                // rows, header B, one row.
                it.timestamp?.let { timestamp ->
                    DateFormatter.formatUnixTimestamp(timestamp, SimpleDateFormat("MMM d',' yyyy", Locale.US))
                }
            }

        if (newList.isNotEmpty()) {
            newList.entries.iterator().forEach {entry ->
                if (entry.key != null && entry.key?.isNotEmpty() ==  true) {
                    val transaction = LoyaltyTransaction()
                    transaction.itemType = transaction.HEADER
                    transaction.headerTitle = entry.key
                    convertedList.add(transaction)
                }
                entry.value.forEach { item ->
                    convertedList.add(item)
                }

            }

            DLog.v("transactions-log", "call adapter "+convertedList.size)
            mAdapter.setTransactionList(convertedList)
        } else {
            populateEmptyLayout()
        }
    }

    override fun onResume() {
        super.onResume()
        getTransactionList()
    }

    override fun onPause() {
        super.onPause()
        // Passing null removes every pending callback and message on this handler, including a
        // queued reload.
        handler?.removeCallbacksAndMessages(null)
        // A load still running would schedule a new refresh; onResume starts a fresh one.
        coroutineContext.cancelChildren()
    }

    override fun onDestroy() {
        // Cancels the scope before teardown so no load can finish against a destroyed fragment.
        cancel()
        super.onDestroy()
        _binding = null
    }


    companion object {

        private const val KEY_ANALYTICS_MAJOR = "loyalty_transactions_analytics_major"
        private const val KEY_ANALYTICS_MINOR = "loyalty_transactions_analytics_minor"

        @JvmStatic
        @JvmOverloads
        fun newInstance(analyticsMajor: String = "", analyticsMinor: String = ""): Fragment {
            val fragment = LoyaltyTransactionsFragment()
            val args = Bundle()
            args.putString(KEY_ANALYTICS_MAJOR, analyticsMajor)
            args.putString(KEY_ANALYTICS_MINOR, analyticsMinor)
            fragment.arguments = args
            return fragment
        }

    }
}
