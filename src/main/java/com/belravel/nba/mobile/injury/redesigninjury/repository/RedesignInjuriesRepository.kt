/*
 * Loads injury data and inline ads. Both suspend fetches build a request to base_url plus the team
 * injury path, with default and geo parameters, and parse the result as InjuryData. The week
 * variant adds one extra parameter, and the ads come back as an Rx Observable from AdService.
 */
package com.belravel.nba.mobile.injury.redesigninjury.repository

import android.app.Application

import com.belravel.common.android.ads.AdService
import com.belravel.common.android.ads.AdsData
import com.belravel.common.android.network.CoroutineNetworkingManager
import com.belravel.nba.mobile.injury.InjuryData
import com.belravel.nba.rockets.R

import rx.Observable

class RedesignInjuriesRepository(private val application: Application) {

    suspend fun fetchLatestInjuryData():InjuryData {
        return CoroutineNetworkingManager.Builder(application.getString(R.string.base_url)+application.getString(R.string.LOADING_PATH_TEAM_INJURY))
        .setDefaultParamaters(true).setGeoParamaters(true).build().fetchDataFromUrl(InjuryData::class.java)
    }

    suspend fun fetchWeekInjuryData(week: String):InjuryData {
        // Only "week" is added, with the caller's value, on top of the default and geo parameters
        // that both fetches use.
        val params = mutableMapOf<String,String>()
        params["week"] = week
        return CoroutineNetworkingManager.Builder(application.getString(R.string.base_url)+application.getString(R.string.LOADING_PATH_TEAM_INJURY))
            .setDefaultParamaters(true).setGeoParamaters(true).setParameters(params).build().fetchDataFromUrl(InjuryData::class.java)
    }

    fun fetchInlineAdsData(major:String, minor:String): Observable<AdsData.InlineAds> {
        return AdService.getInlineAdsObservable(major, minor)
    }
}
