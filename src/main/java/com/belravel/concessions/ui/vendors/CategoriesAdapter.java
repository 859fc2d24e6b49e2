/*
 * Shows each category as one TextView in the SDK's primary color. setCategoryList replaces the
 * list and refreshes it. Tapping a row passes that row's category to the listener, if one is set.
 */
package com.belravel.concessions.ui.vendors;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.core.data.model.Category;
import com.belravel.concessions.ui.common.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter categories above the vendor list; tapping one searches for it.
 */
class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy, so later changes to the caller's list aren't seen until
     * setCategoryList is called again.
     */
    private final List<Category> mCategories = new ArrayList<>();
    private OnItemClickListener<Category> mOnItemClickListener;

    void setOnItemClickListener(OnItemClickListener<Category> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    void setCategoryList(List<Category> categories) {
        mCategories.clear();
        // A null list is treated as empty and clears the row.
        if (categories != null) mCategories.addAll(categories);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setPadding(24, 12, 24, 12);
        textView.setTextColor(ConcessionsSDK.getInstance().getPrimaryColor());
        return new RecyclerView.ViewHolder(textView) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Category category = mCategories.get(position);
        ((TextView) holder.itemView).setText(category.getName());
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still receives clicks.
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(category);
        });
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }
}
