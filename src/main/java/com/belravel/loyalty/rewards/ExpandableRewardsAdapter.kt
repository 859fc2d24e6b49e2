/*
 * Feeds a two-level expandable rewards list. Each HeaderRewardItem becomes a parent row bound by
 * HeaderViewHolder, and its Reward children become either sub-header rows or reward rows. The
 * child's type string picks the view type, which drives both the layout inflated when a holder is
 * created and the cast used when binding, so the two must stay in step. The inflater comes from
 * the RecyclerView on attach, and the listener is passed only to reward rows.
 */
package com.belravel.loyalty.rewards

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bignerdranch.expandablerecyclerview.ChildViewHolder
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter
import com.belravel.loyalty.model.rewards.HeaderRewardItem
import com.belravel.loyalty.model.rewards.Reward
import com.belravel.nba.rockets.R

class ExpandableRewardsAdapter(parentList: List<HeaderRewardItem>, listener: RewardItemListener?) : ExpandableRecyclerAdapter<HeaderRewardItem, Reward, HeaderViewHolder, ChildViewHolder<Reward>>(parentList){
    /**
     * Set in onAttachedToRecyclerView; creating holders before the adapter is attached would hit
     * an uninitialized lateinit property.
     */
    private lateinit var mInflater: LayoutInflater
    private val mListener: RewardItemListener? = listener;

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mInflater = LayoutInflater.from(recyclerView.context)
        Log.d(TAG, "onAttachedToRecyclerView")
    }

    override fun getChildViewType(parentPosition: Int, childPosition: Int): Int {
        Log.d(TAG, "getChildViewType")
        val item = parentList[parentPosition].childList[childPosition]
        // Only "SUB_HEADER" maps to the sub-header type; "ITEM" and any other value, e.g. "PROMO",
        // fall back to ITEM_VIEW_TYPE.
        return if (item.type == "SUB_HEADER") {
            SUB_HEADER_VIEW_TYPE
        } else if (item.type == "ITEM") {
            ITEM_VIEW_TYPE
        } else {
            ITEM_VIEW_TYPE
        }
    }

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): HeaderViewHolder {
        Log.d(TAG, "onCreateParentViewHolder")
        val view  = mInflater.inflate(R.layout.loyalty_reward_header_item, parentViewGroup, false)
        return HeaderViewHolder(view)
    }

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): ChildViewHolder<Reward> {
        Log.d(TAG, "onCreateChildViewHolder")
        if (viewType == SUB_HEADER_VIEW_TYPE) {
            val view = mInflater.inflate(R.layout.loyalty_reward_sub_header_item, childViewGroup, false)
            return SubHeaderChildViewHolder(view)
        } else {
            val view = mInflater.inflate(R.layout.loyalty_reward_item, childViewGroup, false)
            return RewardChildViewHolder(view, mListener)
        }
    }

    override fun onBindParentViewHolder(parentViewHolder: HeaderViewHolder, parentPosition: Int, parent: HeaderRewardItem) {
        Log.d(TAG, "onBindParentViewHolder")
        parentViewHolder.bind(parent)
    }

    override fun onBindChildViewHolder(childViewHolder: ChildViewHolder<Reward>, parentPosition: Int, childPosition: Int,
                                       child: Reward) {
        Log.d(TAG, "onBindChildViewHolder")
        // The type is recomputed from the data rather than read from the holder, then used to pick
        // the cast; it matches the type chosen at creation only while the child at that position
        // keeps the same type string.
        val childViewType = getChildViewType(parentPosition, childPosition)

        when (childViewType) {
            SUB_HEADER_VIEW_TYPE -> {
                (childViewHolder as SubHeaderChildViewHolder).bind(child)
            }

            ITEM_VIEW_TYPE -> {
                (childViewHolder as RewardChildViewHolder).bind(child)
            }
        }
    }

    companion object {

        private const val TAG = "ExpandableAdapter"
        /**
         * Distinct ids returned by getChildViewType and checked in both onCreateChildViewHolder
         * and onBindChildViewHolder.
         */
        private const val SUB_HEADER_VIEW_TYPE = 1
        private const val ITEM_VIEW_TYPE = 2
    }
}
