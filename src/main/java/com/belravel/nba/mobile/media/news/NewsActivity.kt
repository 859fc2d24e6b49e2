package com.belravel.nba.mobile.media.news

import com.belravel.nba.mobile.home.CardsListActivity

/**
 * The NEWS feature's screen: the news feed of the link's path, shown as its card list.
 */
class NewsActivity : CardsListActivity()
