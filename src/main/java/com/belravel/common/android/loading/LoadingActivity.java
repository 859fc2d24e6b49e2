package com.belravel.common.android.loading;

import android.os.Bundle;

import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;

/**
 * A screen that shows one feed: after its views are set up it loads the feed at its loading path
 * (unless it already has its data), hands the parsed Node to loadWithNode off the main thread,
 * then calls populate on the main thread.
 */
public abstract class LoadingActivity extends YinzMenuActivity {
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

    /** Loads the feed again and shows it; a failed load (DataLoader logs its error) leaves the screen as it is. */
    public void refresh() {
        showSpinner();
        loader.dispatchLoad(new DataLoader.LoadFunctionWrapper() {
            private boolean loaded;

            @Override
            public void loadCallback(Node rootNode) {
                loaded = rootNode != null;
                if (loaded) loadWithNode(rootNode);
            }

            @Override
            public void loadJSONCallback(String json) {
            }

            @Override
            public void populateCallback() {
                hideSpinner();
                if (loaded && !isFinishing()) populate();
            }
        }, true);
    }
}
