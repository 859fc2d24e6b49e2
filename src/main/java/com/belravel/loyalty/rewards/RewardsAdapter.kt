/*
 * Shows a flat list of rewards in which entries of type SUB_HEADER appear as section headers and
 * the rest appear as reward rows. getItemViewType maps each position to 1 or 2, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder casts the holder back using
 * the same type test, so both tests must stay in step. setData swaps the list and redraws every
 * row.
 */
package com.belravel.loyalty.rewards

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belravel.loyalty.model.rewards.Reward
import com.belravel.nba.rockets.R

import java.util.ArrayList

class RewardsAdapter(private val mListener: RewardItemListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mContext: Context? = null
    private var mRewardList : List<Reward> = ArrayList()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mContext = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 1 is a sub header, everything else a reward item
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.loyalty_reward_sub_header_item, parent, false)
            return SubHeaderItemViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.loyalty_reward_item, parent, false)
        return RewardItemViewHolder(view, mListener)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A SUB_HEADER entry always got a SubHeaderItemViewHolder, so the cast holds. For example,
        // a header followed by a reward binds types 1 and 2.
        if (mRewardList.isNotEmpty()) {
            val reward = mRewardList[position]
            if(reward.type.isNotEmpty()){
                if(reward.type == "SUB_HEADER"){
                    (holder as SubHeaderItemViewHolder).bind(reward)
                    return
                }
            }
            (holder as RewardItemViewHolder).bind(reward)
        }
    }

    override fun getItemCount(): Int {
        return if (mRewardList.isNotEmpty()) mRewardList.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        if (mRewardList.isNotEmpty()) {
            return if (mRewardList[position].type == "SUB_HEADER") {
                1
            } else {
                2
            }
        }
        return -1
    }


    fun setData(list: List<Reward>) {
        // Keeps the caller's list itself rather than a copy.
        mRewardList = list
        notifyDataSetChanged()
    }
}
