package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;

import com.belravel.common.android.web.WebFragment;

/**
 * A WEBSITE tab of a game's screen: the web page at the tab's address, shown inside the pager.
 */
public class WebGameTabsFragment extends WebFragment {
    public static WebGameTabsFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("YinzMenuActivity url param", url);
        WebGameTabsFragment fragment = new WebGameTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
