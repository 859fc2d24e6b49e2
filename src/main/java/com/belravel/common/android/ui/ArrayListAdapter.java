/*
 * A base adapter that keeps a list of items and routes BaseAdapter's position-based calls to
 * item-based hooks. getView(int, View, ViewGroup) and getItemViewType(int) look up the item and
 * pass it to getView(View, T, int) and getItemViewType(T). setItems swaps the list and notifies
 * the attached list view.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items: subclasses build each row in getView(View, T, int) with
 * the inflater and formatter given here, and may tell row types apart by item.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflate;
    protected final ViewFormatter format = new ViewFormatter();
    protected List<T> items;

    public ArrayListAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public ArrayListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflate = LayoutInflater.from(context);
        // A null list is replaced by an empty one, so getCount does not fail. A given list is used
        // directly rather than copied, so outside changes show up after notifyDataSetChanged.
        this.items = items == null ? new ArrayList<>() : items;
    }

    protected abstract View getView(View convertView, T item, int position);

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    /**
     * A subclass that returns values above 0 must also override getViewTypeCount, since
     * BaseAdapter reports a single type by default.
     */
    public int getItemViewType(T item) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(getItem(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position), position);
    }
}
