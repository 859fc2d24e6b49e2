/*
 * Binds FightSongActivity's views from a root view: it looks up the play button, seek bar and four
 * text views by resource ID, stores them on the activity, and routes button clicks to
 * onClickButton. unbind reverses this once, clearing the fields and the click listener; a second
 * call throws.
 */
package com.belravel.nba.mobile.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.rockets.R;

public class FightSongActivity_ViewBinding implements Unbinder {
  private FightSongActivity target;

  private View buttonView;

  public FightSongActivity_ViewBinding(FightSongActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public FightSongActivity_ViewBinding(final FightSongActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fight_song_button, "field 'button' and method 'onClickButton'");
    target.button = Utils.castView(view, R.id.fight_song_button, "field 'button'", ImageView.class);
    // The button view is kept so unbind can detach its listener after target.button has been
    // cleared.
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickButton();
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.fight_song_seek_bar, "field 'seekBar'", SeekBar.class);
    target.timeElapsed = Utils.findRequiredViewAsType(source, R.id.time_elapsed, "field 'timeElapsed'", TextView.class);
    target.timeRemaining = Utils.findRequiredViewAsType(source, R.id.time_remaining, "field 'timeRemaining'", TextView.class);
    target.fightSongText = Utils.findRequiredViewAsType(source, R.id.fight_song_text, "field 'fightSongText'", TextView.class);
    target.fightSongTitle = Utils.findRequiredViewAsType(source, R.id.song_title, "field 'fightSongTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FightSongActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.button = null;
    target.seekBar = null;
    target.timeElapsed = null;
    target.timeRemaining = null;
    target.fightSongText = null;
    target.fightSongTitle = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
