/*
 * Shows a flat list of RedeemedReward entries, where entries whose reward type is SUB_HEADER get a
 * sub-header row and all others get a RedeemedRewardViewHolder wired to the shared listener.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the entry at that position to the holder's bind.
 */
package com.belravel.loyalty.rewards

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belravel.loyalty.model.rewards.RedeemedReward
import com.belravel.nba.rockets.R

class RedeemedRewardsAdapter(private val mListener: RewardItemListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mContext: Context
    private var mRewardList : MutableList<RedeemedReward> = mutableListOf()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mContext = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 becomes a sub-header; any other value, including 2, becomes a reward row.
        if (viewType == 1) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.loyalty_reward_sub_header_item, parent, false)
            return SubHeaderViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.loyalty_reward_item, parent, false)
            return RedeemedRewardViewHolder(itemView, mListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mRewardList.isNotEmpty()) {
            if (holder is RedeemedRewardViewHolder) {
                holder.bind(mRewardList[position])
            }else if (holder is SubHeaderViewHolder) {
                holder.bind(mRewardList[position])
            }
        }
    }

    override fun getItemCount(): Int = if (mRewardList.isNotEmpty()) mRewardList.size else 0

    override fun getItemViewType(position: Int): Int {
        if (mRewardList.isNotEmpty()) {
            val reward = mRewardList[position].reward
            // A null reward does not match SUB_HEADER, so it gets type 2.
            return if (reward?.type == "SUB_HEADER") {
                1
            } else {
                2
            }
        }
        // Reached only with an empty list, where getItemCount is 0 so no row asks for a type.
        return -1
    }

    /**
     * Stores the caller's list object itself, not a copy, and refreshes every row at once.
     */
    fun setData(list: MutableList<RedeemedReward>) {
        mRewardList = list
        notifyDataSetChanged()
    }
}
