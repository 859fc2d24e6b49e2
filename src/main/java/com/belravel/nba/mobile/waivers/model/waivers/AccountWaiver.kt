/*
 * Pairs an optional Account with an optional Waiver as one Serializable value.
 */
package com.belravel.nba.mobile.waivers.model.waivers

import com.belravel.nba.mobile.waivers.model.account.Account
import java.io.Serializable

class AccountWaiver(
    var account: Account?,
    var waiver: Waiver?) : Serializable
