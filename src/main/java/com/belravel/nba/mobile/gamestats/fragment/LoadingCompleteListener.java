package com.belravel.nba.mobile.gamestats.fragment;

/**
 * A parent fragment told by each child, under the child's tag, that the child finished loading.
 */
public interface LoadingCompleteListener {
    void onLoadingComplete(String tag);
}
