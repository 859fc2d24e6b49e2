package com.belravel.nba.mobile.injury;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * An injury report inside another screen (a game's overview): the report of a team (type 1) or of
 * a game (type 2) for the given id, drawn by a CustomInjuryFragment of that type inside it.
 */
public class InjuryFragment extends Fragment {
    public static final String TAG = "InjuryFragment";
    public static final int TYPE_TEAM = 1;
    public static final int TYPE_GAME = 2;
    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_SHOW_TITLE = "ARG_SHOW_TITLE";

    /**
     * @param showTitle kept with the arguments; the embedded report draws no title of its own
     */
    public static InjuryFragment createFragment(int type, String id, boolean showTitle) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_ID, id);
        args.putBoolean(ARG_SHOW_TITLE, showTitle);
        InjuryFragment fragment = new InjuryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(View.generateViewId());
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentByTag(CustomInjuryFragment.TAG) == null) {
            CustomInjuryFragment.Type type = requireArguments().getInt(ARG_TYPE) == TYPE_GAME
                    ? CustomInjuryFragment.Type.GAME : CustomInjuryFragment.Type.TEAM;
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), CustomInjuryFragment.createFragment(type.ordinal(), requireArguments().getString(ARG_ID)), CustomInjuryFragment.TAG)
                    .commit();
        }
    }
}
