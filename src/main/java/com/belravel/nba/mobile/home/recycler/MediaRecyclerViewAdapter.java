/*
 * Maps each MediaRow to a view type through the ordinal of its type. Item and large-item rows get
 * a MediaRecyclerViewHolder inflated from one of two card layouts, and every other type gets a
 * plain padded TextView wrapped in a RowHolder. Binding reads the row at the same position from
 * the array setItems last stored. Card rows go to the holder's own bind; text rows take their text
 * from the row's group, ad or a fixed note. The crop flag is read only when a holder is created,
 * so changing it affects only holders made afterwards.
 */
package com.belravel.nba.mobile.home.recycler;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.media.list.MediaRow;
import com.belravel.nba.mobile.media.voting.VotingInterfaces;
import com.belravel.nba.rockets.R;

/**
 * Shows the rows of a media list: group headers, items as media cards (a tap plays or opens the
 * item), inline ads and the no-media note. The rows are replaced as a whole with setItems. In a
 * screen that runs a vote (a VotingButtonAdapterListener), the cards hand it their vote buttons.
 */
public class MediaRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Whether media thumbnails are shown cropped, with the state overlays. */
    public static boolean USE_CROPPED_MEDIA_IMAGES = false;

    /**
     * Starts as an empty array, so getItemCount returns 0 before the first setItems and the field
     * is never null.
     */
    private MediaRow[] items = new MediaRow[0];

    public void setItems(MediaRow[] items) {
        // A null array is stored as an empty one, so the list shows no rows and getItemCount still
        // works.
        this.items = items != null ? items : new MediaRow[0];
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, so onCreateViewHolder compares against ordinals; ITEM
        // and LARGE_ITEM both lead to the same holder class.
        return items[position].type.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == MediaRow.Type.ITEM.ordinal() || viewType == MediaRow.Type.LARGE_ITEM.ordinal()) {
            MediaRecyclerViewHolder holder = new MediaRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(USE_CROPPED_MEDIA_IMAGES ? R.layout.card_view_media : R.layout.card_view_media_no_crop, parent, false));
            // Only a screen whose context implements the voting listener gets vote callbacks;
            // other contexts leave the holder without one.
            if (parent.getContext() instanceof VotingInterfaces.VotingButtonAdapterListener) {
                holder.setOnVoteButtonTappedListener((VotingInterfaces.VotingButtonAdapterListener) parent.getContext());
            }
            return holder;
        }
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp converted to pixels: at a density of 2.0 this gives 24 px on each side.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        if (viewType == MediaRow.Type.HEADER.ordinal()) view.setTypeface(Typeface.DEFAULT_BOLD);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MediaRow row = items[position];
        if (holder instanceof MediaRecyclerViewHolder) {
            ((MediaRecyclerViewHolder) holder).bind(row.item);
            return;
        }
        TextView view = (TextView) holder.itemView;
        // Header, ad and no-media rows all reuse this TextView type, and none of them is tappable,
        // so any earlier listener is cleared.
        view.setOnClickListener(null);
        switch (row.type) {
            case HEADER:
                view.setText(row.group.title);
                break;
            case INLINE_AD:
                view.setText(row.ad.title);
                break;
            case NO_MEDIA:
                view.setText("No media");
                break;
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
