package com.belravel.nba.mobile.home.recycler.fragment

import androidx.fragment.app.FragmentActivity
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer

/**
 * The roster card's player picker: the fan picks the players the card shows.
 */
class RosterListDialogFragment : EditSelectionDialogFragment() {
    companion object {
        fun newInstance(
            players: ArrayList<StatisticsPlayer>, selected: ArrayList<StatisticsPlayer>,
            strokeColor: Int, backgroundColor: Int, primaryTintColor: Int, primaryTextColor: Int,
            secondaryTextColor: Int, secondaryTintColor: Int, counterTintColor: Int, counterTextColor: Int,
            adapterPosition: Int, imageMaskEnabled: Boolean, internalName: String, activity: FragmentActivity,
            primaryTintTextColor: Int, secondaryTintTextColor: Int, editTitle: String, innerTitle: String, innerLabel: String
        ): RosterListDialogFragment = RosterListDialogFragment().withArguments(
            players.map { it.id to it.name }, selected.map { it.id }, adapterPosition, internalName,
            innerTitle.ifEmpty { editTitle }, innerLabel,
            backgroundColor, primaryTextColor, secondaryTextColor, primaryTintColor, primaryTintTextColor, counterTextColor
        )
    }
}
