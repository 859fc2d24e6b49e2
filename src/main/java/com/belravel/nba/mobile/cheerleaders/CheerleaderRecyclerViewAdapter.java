/*
 * Binds a cheerleader roster into a RecyclerView grid. Each row inflates the roster item layout
 * and shows the member's name and her photo, loaded with Glide. A tap hands her link to
 * YCUrlResolver. The roster is fixed when the adapter is built, and both the item count and the
 * binding by position read from it, so a null roster simply shows an empty grid.
 */
package com.belravel.nba.mobile.cheerleaders;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterData;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

/**
 * The roster grid: each cheerleader's photo and name; a tap opens her page through its link.
 */
public class CheerleaderRecyclerViewAdapter extends RecyclerView.Adapter<CheerleaderRecyclerViewAdapter.CheerleaderViewHolder> {

    private final Context context;
    private final CheerleaderRosterData roster;

    public CheerleaderRecyclerViewAdapter(Context context, CheerleaderRosterData roster) {
        this.context = context;
        // The cast picks the List constructor, since a bare null would be ambiguous between the
        // two constructors. That constructor returns at once on null, leaving an empty roster, so
        // getItemCount gives 0 instead of failing.
        this.roster = roster == null ? new CheerleaderRosterData((java.util.List<?>) null) : roster;
    }

    @NonNull
    @Override
    public CheerleaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheerleaderViewHolder(LayoutInflater.from(context).inflate(R.layout.cheerleader_roster_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CheerleaderViewHolder holder, int position) {
        final CheerleaderRosterData.Cheerleader cheerleader = roster.get(position);
        holder.name.setText(cheerleader.name);
        if (!TextUtils.isEmpty(cheerleader.imageUrl)) {
            Glide.with(context).load(cheerleader.imageUrl).into(holder.photo);
        } else {
            // A recycled holder may still have an earlier member's Glide load pending or her image
            // showing. Clearing both keeps a member with no photo from showing someone else's
            // picture.
            Glide.with(context).clear(holder.photo);
            holder.photo.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a member has no link, a tap on her cell does nothing.
                if (!TextUtils.isEmpty(cheerleader.ycUrl)) {
                    YCUrlResolver.get().resolveUrl(cheerleader.ycUrl, context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return roster.size();
    }

    static class CheerleaderViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;

        CheerleaderViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.cheerleader_photo);
            name = itemView.findViewById(R.id.cheerleader_name);
        }
    }
}
