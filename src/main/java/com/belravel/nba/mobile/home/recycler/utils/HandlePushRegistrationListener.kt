/*
 * Completes push registration. On success it turns each tag's default enabled flag into a settings
 * update and, on the activity's UI thread, restyles the field's action icon as active. Every other
 * callback clears the push manager's state.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.data.InfoGateFieldData
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.home.cards.Style

class HandlePushRegistrationListener(private val inflater : CardSSOFormH16LayoutInflater, private val field : InfoGateFieldData, private val container: View, private val style: Style) : BetterC2DMManager.RegistrationListener {
    override fun onRegistrationSuccess(code: BetterC2DMManager.C2DMCode?) {
        val tagData = BetterC2DMManager.getTagData()

        // Parallel arrays: index i holds the tag id and its default flag for the same tagData
        // entry.
        val tag_ids = arrayOfNulls<String>(tagData.size)
        val enabled = BooleanArray(tagData.size)
        for (i in tagData.indices) {
            tag_ids[i] = tagData[i].tag_id
            enabled[i] = tagData[i].enabled_by_default
            DLog.v(tag_ids[i] + ":" + enabled[i])
        }

        // Passing this makes the settings result arrive at onSettingsUpdateSuccess or
        // onSettingsUpdateError below.
        BetterC2DMManager.updateSetting(tag_ids, enabled, this@HandlePushRegistrationListener)

        // If the provider or its activity reference is null, the icon is not updated.
        inflater.provider?.activityRef?.runOnUiThread(
            Runnable {
                inflater.updateActionIconStyle(field, container, style, true)
            }
        )
    }

    override fun onRegistrationError(error: BetterC2DMManager.C2DMCode?) {
        BetterC2DMManager.clearState()
    }

    override fun onSettingsUpdateSuccess() {
        BetterC2DMManager.clearState()
    }

    override fun onSettingsUpdateError() {
        BetterC2DMManager.clearState()
    }

}
