/*
 * Group header for an expandable reward list: it hands the library its Reward children as given
 * and starts collapsed unless told otherwise.
 */
package com.belravel.loyalty.model.rewards

import com.bignerdranch.expandablerecyclerview.model.Parent

class HeaderRewardItem @JvmOverloads constructor(private val headerID: Long?, var headerTitle: String?, private val childItemList: List<Reward>, private val mIsInitiallyExpanded: Boolean = false) : Parent<Reward> {

    override fun getChildList(): List<Reward> {
        return childItemList
    }

    override fun isInitiallyExpanded(): Boolean {
        return mIsInitiallyExpanded
    }
}
