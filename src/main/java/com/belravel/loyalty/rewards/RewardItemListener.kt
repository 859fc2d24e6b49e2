package com.belravel.loyalty.rewards

import com.belravel.loyalty.model.rewards.RedeemedReward
import com.belravel.loyalty.model.rewards.Reward

/** Taps on reward tiles: an available reward or one the user already holds. */
interface RewardItemListener {
    fun onAvailableRewardClick(reward: Reward)
    fun onRedeemedRewardClick(reward: RedeemedReward)
}
