package com.belravel.nba.mobile.home;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.belravel.nba.mobile.gameday.activity.CardOptionsChooserActivity;
import com.belravel.nba.rockets.R;

/**
 * The card list of the option picked in CardOptionsChooserActivity. Started with "cards show
 * options", its title bar offers to change the option, which opens the chooser again.
 */
public class CardOptionsCardListActivity extends CardsListActivity {

    public static final String EXTRA_SHOW_OPTIONS = "cards show options";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra(EXTRA_SHOW_OPTIONS, false)) {
            menu.add(Menu.NONE, R.id.card_options_change, Menu.NONE, R.string.card_options_change)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.card_options_change) {
            Intent chooser = new Intent(this, CardOptionsChooserActivity.class)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_TITLE, mTitle)
                    .putExtra(EXTRA_SHOW_OPTIONS, true);
            startActivity(chooser);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
