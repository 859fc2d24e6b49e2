/*
 * Single-choice variant: options are radio buttons, and checking one makes the stored selection
 * that id alone.
 */
package com.belravel.nba.mobile.home.recycler.selfsegmentationviewholders

import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

/**
 * One segment only: each option is a radio button, and picking one replaces the earlier pick.
 */
class SelfSegmentationCardG43ViewHolder(parent: ViewGroup, actionProvider: CardsActionProvider?, provider: MiscDataProvider?) :
    BaseSelfSegmentationViewHolder(parent, R.layout.card_self_segmentation_g43, actionProvider, provider) {

    override fun createOptionButton(): CompoundButton = RadioButton(context)

    override fun pick(selected: Set<String>, optionId: String, isChecked: Boolean): Set<String> =
        if (isChecked) setOf(optionId) else selected - optionId
}
