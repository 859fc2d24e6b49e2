package com.belravel.nba.mobile.accounts.data

import java.io.Serializable

/**
 * A promotion and its rewards as the promotions server sends them (JSON): the promotion's name and
 * terms page, and each reward a user may enter.
 */
class LoyaltyPromotionsRewardData : Serializable {
    val promotion: Promotion = Promotion()
    val rewards: List<Reward> = emptyList()

    class Promotion : Serializable {
        val id: String = ""
        val name: String = ""
        val terms: String = ""
    }

    class Reward : Serializable {
        val id: String = ""
        val name: String = ""
        val description: String = ""
        val imageUrl: String = ""
    }
}
