package com.belravel.nba.mobile.home.recycler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.model.DynamicTitleBarData;
import com.belravel.common.android.web.YinzBaseWebChromeClient;
import com.belravel.nba.mobile.home.cards.ShadowCard;
import com.belravel.nba.mobile.home.cards.Style;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioManager;

import java.util.Map;

/**
 * What a card's view holder may ask of the card list showing it (CardListFragment): the fragment
 * and activity, the shared inline audio player, the parameters injected by the host activity,
 * the web chrome client for HTML cards, the list's dynamic title bar and the height a full-screen
 * card may take.
 */
public interface MiscDataProvider {
    Fragment getParentFragmentRef();

    FragmentActivity getActivityRef();

    InlineAudioManager getInlineAudioManager();

    Map<String, String> getInjectedParameters();

    YinzBaseWebChromeClient getChromeClient();

    DynamicTitleBarData getDynamicTitleBarData();

    int getAvailableHeight(ShadowCard card);

    /** The options sheet of a card's item (save, queue, calendar, push, share), in the card's style. */
    void showCardMediaActionSheet(Object item, Style style);
}
