package com.belravel.common.android.fragment;

/**
 * A fragment that fills a screen's content: overlays and gates are placed over it.
 */
public class YinzFragment extends YinzSupportFragment {
}
