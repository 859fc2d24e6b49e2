/*
 * Hosts the box-score fragment for the game ID passed in the intent, under a title taken from the
 * intent or else "PLAYERS". The title extra is read before super.onCreate, so it is already set
 * when the title bar is filled in during creation.
 */
package com.belravel.nba.mobile.gamestats;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.gamestats.fragment.BoxScoreFragmentFactory;
import com.belravel.nba.rockets.R;

public class BoxPlayersActivity extends YinzMenuActivity {

    /**
     * Intent extra keys: the game ID goes to the fragment factory, and the title to the title bar.
     */
    public static final String EXTRA_GAME_ID = "boc players activity game id extra";
    public static final String EXTRA_TITLE = "box players activity title extra";

    public static final String FRAGMENT_TAG = "box players activity fragment tag";

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().hasExtra(EXTRA_TITLE)) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.box_players_activity);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment already registered under the tag, for example one restored after recreation,
        // is reused instead of creating a new one. replace then shows it in the frame under the
        // same tag.
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = BoxScoreFragmentFactory.createFragment(getIntent().getStringExtra(EXTRA_GAME_ID));
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, fragment, FRAGMENT_TAG);
        fragmentTransaction.commit();
    }

    @Override
    protected void populateTitlebar() {
        // A non-empty mTitle is kept as it is; otherwise the intent title is used, and "PLAYERS"
        // when that is empty or missing.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = TextUtils.isEmpty(title) ? "PLAYERS" : title;
        }

        super.populateTitlebar();
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gs_player;
    }

}
