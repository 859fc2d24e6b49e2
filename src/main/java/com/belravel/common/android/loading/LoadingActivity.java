package com.belravel.common.android.loading;

import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;

/**
 * A screen that shows one feed: after its views are set up it loads the feed at its loading path
 * (unless it already has its data), hands the parsed Node to loadWithNode off the main thread,
 * then calls populate on the main thread.
 */
public abstract class LoadingActivity extends YinzMenuActivity implements View.OnClickListener {
    protected DataLoader loader;

    /** The string resource of the feed's path. */
    protected abstract int getLoadingPath();

    /** Builds the screen's data from the feed; runs off the main thread. */
    protected abstract void loadWithNode(Node node);

    /** Shows the data; runs on the main thread. */
    protected abstract void populate();

    protected String getLoadingUrl() {
        return null;
    }

    protected String getLoadingId() {
        return id_2;
    }

    protected boolean loadRequired() {
        return true;
    }

    protected boolean usesRefreshButton() {
        return false;
    }

    public boolean shouldAutoupdate() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new DataLoader(0, this) {
            @Override
            protected int getLoadingPath() {
                return LoadingActivity.this.getLoadingPath();
            }

            @Override
            protected String getLoadingUrl() {
                return LoadingActivity.this.getLoadingUrl();
            }

            @Override
            protected String getLoadingId() {
                return LoadingActivity.this.getLoadingId();
            }

            @Override
            protected boolean loadRequired() {
                return LoadingActivity.this.loadRequired();
            }
        };
        loader.setLeagueParam(overrideLeague);
        if (loadRequired()) {
            refresh();
        } else {
            populate();
        }
    }

    /** Clicks on the screen's controls; the base screen has none of its own, subclasses handle theirs. */
    @Override
    public void onClick(View v) {
    }

    /** Loads the feed again and shows it. */
    public void refresh() {
        showSpinner();
        loader.dispatchLoad(new DataLoader.LoadFunctionWrapper() {
            @Override
            public void loadCallback(Node rootNode) {
                if (rootNode != null) loadWithNode(rootNode);
            }

            @Override
            public void loadJSONCallback(String json) {
            }

            @Override
            public void populateCallback() {
                hideSpinner();
                if (!isFinishing()) populate();
            }
        }, true);
    }
}
