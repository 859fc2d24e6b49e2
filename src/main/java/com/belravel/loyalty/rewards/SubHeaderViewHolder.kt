/*
 * Binds a section header label for a redeemed reward by reading headerTitle from its inner reward.
 * A null outer value leaves the label unchanged, while a null inner reward clears it.
 */
package com.belravel.loyalty.rewards

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belravel.loyalty.model.rewards.RedeemedReward
import com.belravel.nba.rockets.R

class SubHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mSubHeaderLabel: TextView = itemView.findViewById(R.id.loyalty_reward_sub_header)

    fun bind(reward: RedeemedReward?) {
        if (reward != null) {
            val reward = reward.reward
            mSubHeaderLabel.text = reward?.headerTitle
        }
    }
}
