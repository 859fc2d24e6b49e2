/*
 * Multi-choice variant of the self-segmentation card: options are check boxes, and pick adds the
 * option id on check and removes it on uncheck, so the picks of other options stay.
 */
package com.belravel.nba.mobile.home.recycler.selfsegmentationviewholders

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

/**
 * Several segments may be picked: each option is a check box.
 */
class SelfSegmentationCardG41ViewHolder(parent: ViewGroup, actionProvider: CardsActionProvider?, provider: MiscDataProvider?) :
    BaseSelfSegmentationViewHolder(parent, R.layout.card_self_segmentation_g41, actionProvider, provider) {

    override fun createOptionButton(): CompoundButton = CheckBox(context)

    override fun pick(selected: Set<String>, optionId: String, isChecked: Boolean): Set<String> =
        if (isChecked) selected + optionId else selected - optionId
}
