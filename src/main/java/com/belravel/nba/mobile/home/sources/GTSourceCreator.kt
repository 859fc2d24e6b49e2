/*
 * Builds, for one game, a map from source key names to URL strings by appending the game id to a
 * path string read from the app resources, with the set of keys chosen by league. Only the NBA
 * branch adds the plays, injuries, shots and flow entries. NFL and every other league get just the
 * box score, player stats and media entries, so callers should expect some keys to be absent.
 */
package com.belravel.nba.mobile.home.sources

import android.content.Context
import com.belravel.nba.mobile.home.recycler.PresetItemViewResolver
import com.belravel.nba.rockets.R
import java.util.HashMap

class GTSourceCreator {

    /**
     * Key names used in the returned map; GameBoxUrl and GameShotsUrl equal what
     * Source.keyForContentType produces for ContentType.GameBox and ContentType.GameShots.
     */
    private class GTSources {
        companion object {
            const val GameBoxUrl = "GameBoxUrl"
            const val GameStatsUrl = "GameStatsUrl"
            const val MediaUrl = "MediaUrl"
            const val GamePlaysUrl = "GamePlaysUrl"
            const val PlayerInjuriesUrl = "PlayerInjuriesUrl"
            const val GameShotsUrl = "GameShotsUrl"
            const val GameFlowUrl = "GameFlowUrl"
        }
    }

    fun constructSourcesFor(context: Context, league: String, gameId: String): Map<String, String> {
        val sources = HashMap<String, String>()

        // Any resolved value other than NBA or NFL takes the else branch below.
        val resolvedLeague = PresetItemViewResolver.League.getLeague(league)

        when (resolvedLeague) {
            PresetItemViewResolver.League.NBA -> {
                // Each value is the resource path followed directly by the game id, with no
                // separator added between them.
                sources[GTSources.GameBoxUrl] =
                    context.getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE) + gameId
                sources[GTSources.GameStatsUrl] =
                    context.getString(R.string.LOADING_PATH_GAMESTATS_PLAYER) + gameId
                sources[GTSources.MediaUrl] =
                    context.getString(R.string.LOADING_PATH_FILTER_MEDIA_LIST) + gameId
                sources[GTSources.GamePlaysUrl] =
                    context.getString(R.string.LOADING_PATH_GAMESTATS_PLAYS) + gameId
                sources[GTSources.PlayerInjuriesUrl] =
                    context.getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE) + gameId
                sources[GTSources.GameShotsUrl] =
                    context.getString(R.string.LOADING_PATH_GAMESTATS_TRACKER) + gameId
                sources[GTSources.GameFlowUrl] =
                    context.getString(R.string.LOADING_PATH_GAMESTATS_FLOW) + gameId

            }
            PresetItemViewResolver.League.NFL -> {
                sources[GTSources.GameBoxUrl] =
                    context.getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE) + gameId
                sources[GTSources.GameStatsUrl] =
                    context.getString(R.string.LOADING_PATH_GAMESTATS_PLAYER) + gameId
                sources[GTSources.MediaUrl] =
                    context.getString(R.string.LOADING_PATH_FILTER_MEDIA_LIST) + gameId
            }
            else -> {
                sources[GTSources.GameBoxUrl] =
                    context.getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE) + gameId
                sources[GTSources.GameStatsUrl] =
                    context.getString(R.string.LOADING_PATH_GAMESTATS_PLAYER) + gameId
                sources[GTSources.MediaUrl] =
                    context.getString(R.string.LOADING_PATH_FILTER_MEDIA_LIST) + gameId
            }
        }

        // A new map is built on every call, so nothing is kept between games.
        return sources
    }

}
