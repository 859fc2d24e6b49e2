package com.belravel.nba.mobile.gamestats.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.xml.Node;

/**
 * A part of a game's screen that loads one feed for the game given as "ARG_GAME_ID": the parsed
 * Node goes to loadWithNode off the main thread (which keeps its result with setData), then
 * populate runs on the main thread while the view is there. Both get the loader type the
 * subclass was made with, so a subclass acts only on its own type.
 */
public abstract class GameLoadingFragment<T> extends YinzSupportFragment implements View.OnClickListener {
    public static final String ARG_GAME_ID = "ARG_GAME_ID";

    protected final int loaderType;
    protected String gameId;
    protected DataLoader loader;
    protected LayoutInflater inflate;
    private T data;

    public GameLoadingFragment(int loaderType) {
        this.loaderType = loaderType;
    }

    /** The fragment, given the game as its "ARG_GAME_ID". */
    protected static <F extends GameLoadingFragment<?>> F withGame(F fragment, String gameId) {
        Bundle args = new Bundle();
        args.putString(ARG_GAME_ID, gameId);
        fragment.setArguments(args);
        return fragment;
    }

    /** Tells the parent, if it is a LoadingCompleteListener, that the part under tag has loaded. */
    protected void notifyLoadingComplete(String tag) {
        Fragment parent = getParentFragment();
        if (parent instanceof LoadingCompleteListener) {
            ((LoadingCompleteListener) parent).onLoadingComplete(tag);
        }
    }

    /** Builds the data from the feed; runs off the main thread. */
    protected abstract void loadWithNode(int type, Node node);

    /** Shows the data; runs on the main thread once the feed has loaded. */
    @CallSuper
    protected void populate(int type) {
    }

    /** The string resource of the feed's path, or 0 when getLoadingUrl gives the address. */
    protected int getLoadingPath() {
        return 0;
    }

    protected String getLoadingUrl() {
        return null;
    }

    public boolean shouldAutoupdate() {
        return false;
    }

    public T getData() {
        return data;
    }

    protected void setData(T data) {
        this.data = data;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        inflate = LayoutInflater.from(context);
    }

    /** Clicks on the fragment's controls; subclasses handle theirs. */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) gameId = getArguments().getString(ARG_GAME_ID);
        loader = new DataLoader(loaderType, requireContext()) {
            @Override
            protected int getLoadingPath() {
                return GameLoadingFragment.this.getLoadingPath();
            }

            @Override
            protected String getLoadingUrl() {
                return GameLoadingFragment.this.getLoadingUrl();
            }

            @Override
            protected String getLoadingId() {
                return gameId;
            }
        };
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(false);
    }

    /** Loads the feed again and shows it. */
    public void refresh() {
        load(true);
    }

    private void load(boolean force) {
        loader.dispatchLoad(new DataLoader.LoadFunctionWrapper() {
            @Override
            public void loadCallback(Node rootNode) {
                if (rootNode != null) loadWithNode(loaderType, rootNode);
            }

            @Override
            public void loadJSONCallback(String json) {
            }

            @Override
            public void populateCallback() {
                if (isAdded() && getView() != null) populate(loaderType);
            }
        }, force);
    }
}
