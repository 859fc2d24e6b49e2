package com.belravel.nba.mobile.media

import com.belravel.nba.mobile.home.CardsListActivity

/**
 * The MEDIA_VOTING feature's screen: the voting items of the link's path, shown as its card list.
 */
class MediaVotingActivity : CardsListActivity()
