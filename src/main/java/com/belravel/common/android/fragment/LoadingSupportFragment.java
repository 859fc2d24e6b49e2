package com.belravel.common.android.fragment;

import com.belravel.common.android.xml.Node;

/**
 * A fragment that loads its feed as a Node: the loading base with refresh for screens that
 * reload on demand.
 */
public abstract class LoadingSupportFragment extends com.belravel.common.android.loading.RxLoadingFragment<Node> {
    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    /** Loads the feed again, showing the spinner meanwhile. */
    public void refresh() {
        showSpinner();
        loadData();
    }
}
