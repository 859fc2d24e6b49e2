package com.belravel.nba.mobile.media.voting;

import android.view.View;

import com.belravel.common.android.model.MediaItem;

/**
 * The callbacks of a media voting list: its media cards hand their vote buttons and the votes
 * cast on them to the screen that runs the vote (MediaVotingActivity).
 */
public interface VotingInterfaces {

    interface VotingButtonAdapterListener {
        /** The vote button of the item's card was tapped: the screen casts the user's vote for it. */
        void onVotingButtonTappedListener(MediaItem item);

        /** The item's card shows its vote button v: the screen draws it voted or not. */
        void onVotingButtonSetListener(View v, MediaItem item);
    }
}
