package com.belravel.nba.mobile.home.recycler;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.list.MediaRow;

/**
 * Shows the rows of a media list: group headers, items (a tap plays or opens the item), inline
 * ads and the no-media note. The rows are replaced as a whole with setItems.
 */
public class MediaRecyclerViewAdapter extends RecyclerView.Adapter<MediaRecyclerViewAdapter.RowHolder> {
    /** Whether media thumbnails are shown cropped, with the state overlays. */
    public static boolean USE_CROPPED_MEDIA_IMAGES = false;

    private MediaRow[] items = new MediaRow[0];

    public void setItems(MediaRow[] items) {
        this.items = items != null ? items : new MediaRow[0];
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public int getItemViewType(int position) {
        return items[position].type.ordinal();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        if (viewType == MediaRow.Type.HEADER.ordinal()) view.setTypeface(Typeface.DEFAULT_BOLD);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        final MediaRow row = items[position];
        TextView view = (TextView) holder.itemView;
        view.setOnClickListener(null);
        switch (row.type) {
            case HEADER:
                view.setText(row.group.title);
                break;
            case ITEM:
            case LARGE_ITEM:
                view.setText(row.item.getHeadline());
                view.setOnClickListener(v -> MediaActivity.playMediaItem(v.getContext(), row.item, "MEDIA"));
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
