/*
 * Loads the user's loyalty program and shows its rewards in one RecyclerView, as either the
 * redeemed rewards or the available rewards grouped under expandable headers. Each onResume
 * launches a fetch through LoyaltyRequestUtil on the fragment's main-thread coroutine scope. A
 * successful result builds the list, passes the sponsor logo to the hosting RewardsActivity, and
 * posts the next fetch on the inherited handler after the program's refresh interval, so loads
 * repeat until onPause. Available rewards form HeaderRewardItem groups, with the featured group
 * first, then one group per event date, then the undated group. Clicks open an auction or a reward
 * detail screen.
 */
package com.belravel.loyalty.rewards

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.fragment.YinzSupportFragment
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.Popup
import com.belravel.loyalty.auctions.AuctionDetailActivity
import com.belravel.loyalty.model.program.LoyaltyHubProgram
import com.belravel.loyalty.model.result.LoyaltyAPIError
import com.belravel.loyalty.model.rewards.HeaderRewardItem
import com.belravel.loyalty.model.rewards.RedeemedReward
import com.belravel.loyalty.model.rewards.Reward
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.belravel.nba.mobileapp.databinding.FragmentLoyaltyRewardsBinding
import com.belravel.nba.rockets.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Acts as the RewardItemListener for its adapters and takes CoroutineScope from MainScope(), so
 * launch runs on the main thread and the cancel() in onDestroy ends every job of this fragment.
 */
class RewardsFragment : YinzSupportFragment(), RewardItemListener, CoroutineScope by MainScope() {

    private var _binding: FragmentLoyaltyRewardsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy has set _binding to null.
     */
    private val binding get() = _binding!!

    private lateinit var mRewardsContainer : LinearLayout
    private lateinit var mFeaturedHeaderView : TextView
    private lateinit var mNoItemsView : TextView
    private lateinit var mFeaturedRecyclerView : RecyclerView

    private lateinit var mRewardsAdapter: RewardsAdapter
    private lateinit var mExpandableAdapter: ExpandableRewardsAdapter
    private lateinit var mRedeemedRewardsAdapter: RedeemedRewardsAdapter

    private lateinit var mAnalyticsMajor: String
    private lateinit var mAnalyticsMinor: String
    private lateinit var mActivityTitle : String

    /**
     * True shows only redeemed rewards with a plain grid; false shows the expandable
     * available-reward groups.
     */
    private var mShowRedeemedItems : Boolean = false

    private var mSponsorLogo : String? = null

    /**
     * Rebuilt on every successful load: setupViews clears it, the setup methods append groups in
     * display order, and the expandable adapter is handed this same list.
     */
    private var headerList : MutableList<HeaderRewardItem> = mutableListOf()

    companion object {
        private const val KEY_ANALYTICS_MAJOR = "rewards_analytics_major"
        private const val KEY_ANALYTICS_MINOR = "rewards_analytics_minor"
        private const val KEY_ACTIVITY_TITLE = "rewards_activity_title"
        private const val KEY_SHOW_REDEEMED_ITEMS = "rewards_show_redeemed_items"

        /**
         * Provides an instance of this fragment, configured correctly
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(showOnlyRedeemed:Boolean, analyticsMajor: String = "", analyticsMinor: String = "", title: String = ""): Fragment {
            // The fragment keeps its configuration only in the arguments Bundle, which onCreate
            // reads back.
            return RewardsFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ANALYTICS_MAJOR, analyticsMajor)
                    putString(KEY_ANALYTICS_MINOR, analyticsMinor)
                    putString(KEY_ACTIVITY_TITLE, title)
                    putBoolean(KEY_SHOW_REDEEMED_ITEMS, showOnlyRedeemed)
                }
            }
        }
    }

    /**
     * Arguments are read before super.onCreate, and a missing Bundle or key falls back to an empty
     * string or false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        mAnalyticsMajor = arguments?.getString(KEY_ANALYTICS_MAJOR) ?: ""
        mAnalyticsMinor = arguments?.getString(KEY_ANALYTICS_MINOR) ?: ""
        mActivityTitle = arguments?.getString(KEY_ACTIVITY_TITLE) ?: ""
        mShowRedeemedItems = arguments?.getBoolean(KEY_SHOW_REDEEMED_ITEMS, false) ?: false

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentLoyaltyRewardsBinding.inflate(inflater, container, false)
        mRewardsContainer = binding.loyaltyRewardsContainer
        mFeaturedHeaderView = binding.loyaltyFeaturedItemHeader
        mNoItemsView = binding.loyaltyNoItemsView
        mFeaturedRecyclerView = binding.loyaltyFeaturedItemList

        val spanCount = resources.getInteger(R.integer.loyalty_span_count)

        val layoutManager = GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (mRewardsAdapter.getItemViewType(position)) {
                        1 -> 2
                        else -> 1
                    }
                }
            }
        }

        // Every item takes one span here, so redeemed rewards fill the grid spanCount per row.
        val linearLayoutManager = GridLayoutManager(context, spanCount)

        val expandableLayoutManager = GridLayoutManager(context, spanCount)

        // View type 1 and unknown types take two spans and type 2 takes one, so with two columns
        // the type-2 items sit two per row. GridLayoutManager rejects a span size larger than
        // spanCount, so this lookup needs loyalty_span_count to be at least 2.
        expandableLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (mExpandableAdapter.getItemViewType(position)) {
                    1 -> 2
                    2 -> 1
                    else -> 2
                }
            }
        }

        // The layout manager is fixed per view creation by the mode read in onCreate.
        if (mShowRedeemedItems){
            mFeaturedRecyclerView.layoutManager = linearLayoutManager
        }else{
            mFeaturedRecyclerView.layoutManager = expandableLayoutManager
        }


        return binding.root
    }

    /**
     * Any result that is not a LoyaltyHubProgram is cast to LoyaltyAPIError and its title and
     * message are shown in a popup.
     */
    private fun getRewardList(){
        launch {
            val result = LoyaltyRequestUtil.getLoyaltyProgram()
            if (result is LoyaltyHubProgram){
                // The next refresh is scheduled only after a successful load, so after an error
                // polling stops until the next onResume.
                setupViews(result)
                mSponsorLogo = result.sponsorLogoUrl
                applyStyling()
                refreshRewardList(result.refreshInterval)
            }else{
                val error = result as LoyaltyAPIError
                // The popup is shown only while the fragment is attached to an activity.
                activity?.let {
                    Popup.popup(it, { dialog, _ -> dialog.cancel() }, error.mTitle, error.mMessage)
                }
            }
        }

    }

    /**
     * Refreshes the reward list after the program's refresh interval
     * */

    private  fun refreshRewardList(refreshInterval: Long?){

        // Nothing is scheduled when the interval is null or handler is null. Each posted call runs
        // getRewardList, whose success posts the next call, which forms a loop with one pending
        // refresh at a time. postDelayed reads the interval as milliseconds.
        refreshInterval?.let { interval ->
            handler?.let {
                val handler = it
                handler.postDelayed(
                    {
                        DLog.v("Rewards", "refresh frequency: $refreshInterval")
                        getRewardList()
                    },
                    interval
                )
            }

        }
    }

    private fun applyStyling() {
        if (activity != null) {
            // The cast requires the host to be a RewardsActivity. A null or empty logo skips the
            // call.
            if (mSponsorLogo?.isNotEmpty() == true) (activity as RewardsActivity).setupSponsorIcon(mSponsorLogo!!)
        }
    }

    private fun setupViews(loyaltyProgramData: LoyaltyHubProgram) {

        // Redeemed mode returns early and leaves headerList untouched.
        if(mShowRedeemedItems){
            setupRedeemedList(loyaltyProgramData)
            return
        }

        // Without this clear, each periodic refresh would append a second copy of every group.
        headerList.clear()

        // The order here is the display order: the featured group first, then the dated groups and
        // the undated one.
        setupFeaturedList(loyaltyProgramData)

        setupFilteredList(loyaltyProgramData)

        setUpRecyclerView()

    }

    private fun setUpRecyclerView() {
        show(mFeaturedRecyclerView)

        // A new adapter is built over headerList on every load instead of updating the previous
        // one.
        mExpandableAdapter = ExpandableRewardsAdapter(headerList, this)
        mFeaturedRecyclerView.adapter = mExpandableAdapter
        DLog.v("Reward", "Expandable list size ${mExpandableAdapter.parentList.size}")
        mExpandableAdapter.notifyParentDataSetChanged(true)
    }

    private fun setupRedeemedList(loyaltyProgramData: LoyaltyHubProgram) {
        // With no redeemed rewards only the no-items view is shown, and the header and list keep
        // their previous visibility.
        if (loyaltyProgramData.redeemedRewards.isNotEmpty()) {
            hide(mNoItemsView)
            mFeaturedHeaderView.setText(R.string.loyalty_redeemed_header_label)
            val redeemedRewardsList = mutableListOf<RedeemedReward>()
            // The adapter receives a fresh mutable copy, not the program's own list.
            redeemedRewardsList.addAll(loyaltyProgramData.redeemedRewards)
            show(mFeaturedHeaderView)
            show(mFeaturedRecyclerView)
            mRedeemedRewardsAdapter = RedeemedRewardsAdapter(this)
            mRedeemedRewardsAdapter.setData(redeemedRewardsList)
            mFeaturedRecyclerView.adapter = mRedeemedRewardsAdapter
        } else {
            show(mNoItemsView)
        }
    }

    private fun setupFeaturedList(loyaltyProgramData: LoyaltyHubProgram) {
        // The featured rewards are also placed again in their dated or undated group, because
        // setupFilteredList groups all availableRewards and not only the non-featured ones.
        if (loyaltyProgramData.availableRewards.isNotEmpty()) {
            hide(mNoItemsView)
            // Make sure we have some featured items
            val itemListToGroup = loyaltyProgramData.availableRewards.filter { it.isFeatured }
            if (itemListToGroup.isNotEmpty()) {
                val itemList : MutableList<Reward> = itemListToGroup.toMutableList()
                hide(mFeaturedHeaderView)
                // The featured group uses id -1L and the four-argument constructor with true, like
                // the undated group. The separate header TextView stays hidden in both branches
                // because this group carries its own title.
                val headerItem = HeaderRewardItem(-1L,
                    context?.getString(R.string.loyalty_featured_header_label), itemList, true)
                headerList.add(headerItem)
            }else{
                hide(mFeaturedHeaderView)
            }

        } else {
           show(mNoItemsView)
        }
    }

    private fun setupFilteredList(loyaltyProgramData: LoyaltyHubProgram){
        if (loyaltyProgramData.availableRewards.isNotEmpty()) {


            val itemListToSort = loyaltyProgramData.availableRewards

            // Separate by date
            val (dateList, nonDateList )= itemListToSort.partition { it.eventDate != null }

            // Group by date

            if (dateList.isNotEmpty()){
                // groupBy keeps the order in which dates first appear, so date groups follow the
                // order of availableRewards and are not sorted by date.
                val listByDate = dateList.groupBy { it.eventDate }
                for ((key, list) in listByDate) {
                    val rewardList = mutableListOf<Reward>()
                    // The key comes from the same map being iterated, so this lookup returns the
                    // same list as list and the error branch does not run.
                    val dateRewardList = listByDate[key] ?: error("Date Key is empty")
                    // Separate rewards without a category from categorized ones
                    val (nonFeaturedRewards, featuredRewards) = dateRewardList.partition { it.category.isEmpty() }

                    // Despite its name, featuredRewards here holds the rewards that have a
                    // category, not the isFeatured ones.
                    if(featuredRewards.isNotEmpty()){
                        val groupedByTypeList = featuredRewards.groupBy { it.category }
                        for ((groupKey, groupedList) in groupedByTypeList) {
                            // Partition already removed empty categories, so each category gets
                            // its sub-header row. For one date with A(X), B(no category), C(X) and
                            // E(Y), the rows are SUB_HEADER X, A, C, SUB_HEADER Y, E, SUB_HEADER
                            // "", B.
                            if (!TextUtils.isEmpty(groupKey)) {
                                val header = Reward()
                                header.setRewardSubHeader(groupKey)
                                header.setRewardType("SUB_HEADER")
                                rewardList.add(header)
                            }

                            rewardList.addAll(groupedList)
                        }
                        // The date's rewards without a category follow its categorized groups,
                        // under an empty sub-header as in the undated group.
                        if(nonFeaturedRewards.isNotEmpty()){
                            val header = Reward()
                            header.setRewardSubHeader("")
                            header.setRewardType("SUB_HEADER")
                            rewardList.add(header)
                            rewardList.addAll(nonFeaturedRewards)
                        }
                    }else{
                        // When no reward of the date has a category, its rewards are added with no
                        // sub-header row at all. This differs from the undated group, which always
                        // puts an empty sub-header before them.
                        if(nonFeaturedRewards.isNotEmpty()){
                            rewardList.addAll(nonFeaturedRewards)
                        }
                    }
                    DLog.v("Reward", "Reward list size ${rewardList.size}")
                    // The event date is the group's id and the first reward's eventTitle is its
                    // title. groupBy never yields an empty list, so list[0] exists.
                    val headerItem = HeaderRewardItem(key, list[0].eventTitle, rewardList)
                    headerList.add(headerItem)

                    DLog.v("Reward", "Header item size ${headerItem.childList.size}")
                }


            }
            // The undated rewards follow the dated groups in a group of their own.
            run {

                val rewardList = mutableListOf<Reward>()
                // When every reward has a date, no undated group is added.
                if (nonDateList.isNotEmpty()) {
                    // Separate rewards without a category from categorized ones
                    val (nonFeaturedRewards, featuredRewards) = nonDateList.toMutableList().partition { it.category.isEmpty() }

                    if(featuredRewards.isNotEmpty()){

                        val groupedByTypeList = featuredRewards.groupBy { it.category }

                        // For every category, put a category header before the reward list
                        for ((groupKey, groupedList) in groupedByTypeList) {
                            if (!TextUtils.isEmpty(groupKey)) {
                                val header = Reward()
                                header.setRewardSubHeader(groupKey)
                                header.setRewardType("SUB_HEADER")
                                rewardList.add(header)
                            }

                            rewardList.addAll(groupedList)
                        }

                        DLog.v("Reward", "Reward list size ${rewardList.size}")


                    }


                    // Add the uncategorized group at the end
                    if(nonFeaturedRewards.isNotEmpty()){
                        val header = Reward()
                        header.setRewardSubHeader("")
                        header.setRewardType("SUB_HEADER")
                        rewardList.add(header)
                        rewardList.addAll(nonFeaturedRewards)
                    }

                    DLog.v("Reward", "Reward list size ${rewardList.size}")
                    // The undated group uses id -2L and the same true flag as the featured group,
                    // while dated groups use the three-argument constructor.
                    val headerItem = HeaderRewardItem(-2L, context?.getString(R.string.loyalty_non_featured_header_label), rewardList, true)
                    headerList.add(headerItem)
                }

            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume starts a fresh load, which also restarts the refresh loop that onPause
        // stopped.
        getRewardList()
    }

    override fun onPause() {
        super.onPause()
        // This removes every pending callback and message on handler, including the scheduled
        // refresh.
        handler?.removeCallbacksAndMessages(null)
        // A load still running would schedule a new refresh; onResume starts a fresh one.
        coroutineContext.cancelChildren()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This ends MainScope, so no later launch from this fragment runs. The view binding is
        // dropped here rather than in onDestroyView.
        cancel()
        _binding = null
    }

    override fun onAvailableRewardClick(reward: Reward) {
        val intent : Intent

        // The match on "AUCTION" ignores case. Auction rewards send the logo under "auction
        // sponsor logo", and the detail screen also gets the activity title and uses "reward
        // sponsor logo".
        if (reward.category.isNotEmpty() && reward.category.equals("AUCTION", ignoreCase = true)) {
            intent = Intent(activity, AuctionDetailActivity::class.java).apply {
                putExtra("reward item", reward)
                putExtra("auction sponsor logo", mSponsorLogo)
            }

        } else {
            intent = Intent(activity, RewardDetailActivity::class.java).apply {
                putExtra("YinzMenuActivity title param", mActivityTitle)
                putExtra("reward item", reward)
                putExtra("reward sponsor logo", mSponsorLogo)
            }

        }

        startActivity(intent)
    }

    override fun onRedeemedRewardClick(reward: RedeemedReward) {

        val intent : Intent

        // A null inner reward or a null category goes to the detail screen. That branch passes the
        // whole RedeemedReward under "redeemed reward item", while the auction branch passes only
        // the inner reward under "reward item".
        if (!reward.reward?.category.isNullOrEmpty() && reward.reward?.category.equals("AUCTION", ignoreCase = true)) {
            intent = Intent(activity, AuctionDetailActivity::class.java).apply {
                putExtra("reward item", reward.reward)
                putExtra("auction sponsor logo", mSponsorLogo)
            }

        } else {
             intent = Intent(activity, RewardDetailActivity::class.java).apply {
                putExtra("YinzMenuActivity title param", mActivityTitle)
                putExtra("redeemed reward item", reward)
                putExtra("reward sponsor logo", mSponsorLogo)
            }

        }

        startActivity(intent)
    }


}
