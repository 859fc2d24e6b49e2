/*
 * Shows a two-level menu built from an XML menu config. load fetches the config on an IO thread
 * and hands the parsed root to setMenu on the main thread. setMenu rebuilds the Entry tree and
 * refreshes the adapter. Each top-level Item becomes a group, and its Item children become rows
 * under it. Taps on childless groups and on children go through onEntryClicked, which forwards
 * only entries with a link. The Style of the last menu set is kept in a static flag that every
 * instance shares.
 */
package com.belravel.common.android.ui.menu.side;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's side menu, from the menu config (a Menu of Item Title=".." Url="yc://.." entries; an
 * Item holding Items is a group that expands). Tapping an entry with a link hands it to the
 * listener. A menu whose Style is BOTTOM is shown as the bottom navigation's "more" tab instead.
 */
public class ExpandableNavigationMenu extends ExpandableListView {

    /** The URL format of a team's icon (%s is its tricode), for entries that name a Team. */
    public static String teamIconUrlFormatString = "";
    /**
     * Static, so it holds the Style of whichever menu any instance set most recently.
     */
    private static boolean bottomNav = false;

    public static boolean isBottomNav() {
        return bottomNav;
    }

    public interface OnEntryClickListener {
        void onEntryClicked(Entry entry);
    }

    public static class Entry {
        public final String title;
        public final String url;
        public final String iconUrl;
        public final List<Entry> children = new ArrayList<>();

        Entry(Node node) {
            title = node.getAttributeWithName("Title");
            url = node.getAttributeWithName("Url");
            String team = node.getAttributeWithName("Team");
            // An Icon attribute takes precedence even when empty. Otherwise a Team fills the
            // format: format "icons/%s.png" with Team "ABC" gives "icons/ABC.png".
            if (node.hasAttributeWithName("Icon")) {
                iconUrl = node.getAttributeWithName("Icon");
            } else if (!TextUtils.isEmpty(team) && !TextUtils.isEmpty(teamIconUrlFormatString)) {
                iconUrl = String.format(teamIconUrlFormatString, team);
            } else {
                iconUrl = null;
            }
            // Children are built recursively, but the adapter lists only groups and their direct
            // children, so deeper Items are kept in the tree without being shown.
            for (Node child : node.getChildrenWithName("Item")) {
                children.add(new Entry(child));
            }
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private OnEntryClickListener listener;

    public ExpandableNavigationMenu(Context context) {
        this(context, null);
    }

    public ExpandableNavigationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setGroupIndicator(null);
        // Returning false for a group with children lets the list expand or collapse it. A
        // childless group acts as a link and consumes the tap.
        setOnGroupClickListener((parent, v, groupPosition, id) -> {
            Entry entry = entries.get(groupPosition);
            if (!entry.children.isEmpty()) return false;
            onEntryClicked(entry);
            return true;
        });
        setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            onEntryClicked(entries.get(groupPosition).children.get(childPosition));
            return true;
        });
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        this.listener = listener;
    }

    private void onEntryClicked(Entry entry) {
        // Entries without a Url never reach the listener, so group headers and plain labels do
        // nothing when tapped.
        if (listener != null && !TextUtils.isEmpty(entry.url)) listener.onEntryClicked(entry);
    }

    /** Loads the menu config from the URL and shows its entries. */
    public void load(final String menuConfigUrl) {
        Observable.fromCallable(() -> {
                    Connection connection = ConnectionFactory.getConnection(menuConfigUrl, ConnectionFactory.RequestMethod.GET,
                            null, null, null, false, true, true);
                    // Only a valid 200 response is parsed. A failed request or a null parse result
                    // becomes an empty Node, so setMenu never receives null.
                    Node node = connection.dataValid && connection.code == 200 ? NodeFactory.nodeFromBytes(connection.data) : null;
                    return node == null ? new Node() : node;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setMenu, error -> setMenu(new Node()));
    }

    public void setMenu(Node menu) {
        // Matching ignores case, so "bottom" also sets the flag. A missing Style leaves it false,
        // because equalsIgnoreCase returns false for null.
        bottomNav = "BOTTOM".equalsIgnoreCase(menu.getAttributeWithName("Style"));
        // Clearing first makes each load replace the entries instead of appending to them.
        entries.clear();
        for (Node item : menu.getChildrenWithName("Item")) {
            entries.add(new Entry(item));
        }
        adapter.notifyDataSetChanged();
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /** An entry's row: its icon (when it has one) and its title; a group's children are indented. */
    private static class Row extends LinearLayout {
        private final ImageView icon;
        private final TextView title;

        Row(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            // 12 dp in pixels. For example, at density 2 this gives 24 px padding and a 48 px
            // square icon.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            icon = new ImageView(context);
            addView(icon, new LayoutParams(padding * 2, padding * 2));
            title = new TextView(context);
            title.setTextSize(16);
            title.setTextColor(Color.BLACK);
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            params.leftMargin = padding;
            addView(title, params);
        }

        void bind(Entry entry, boolean child) {
            title.setText(entry.title);
            // The left padding is derived from the top padding, which stays at 12 dp. A recycled
            // row that switches between group and child therefore gets 36 dp or 12 dp, and the
            // indent never compounds.
            setPadding(child ? getPaddingTop() * 3 : getPaddingTop(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            // Hiding the icon when there is no URL keeps a recycled row from showing the previous
            // entry's icon.
            if (TextUtils.isEmpty(entry.iconUrl)) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                Picasso.get().load(entry.iconUrl).into(icon);
            }
        }
    }

    private class Adapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return entries.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return entries.get(groupPosition).children.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return entries.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return entries.get(groupPosition).children.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are positions, so children of different groups share ids; hasStableIds reports
            // false to match.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return bind(entries.get(groupPosition), convertView, parent, false);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return bind(entries.get(groupPosition).children.get(childPosition), convertView, parent, true);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private View bind(Entry entry, View convertView, ViewGroup parent, boolean child) {
            // A convertView is reused only when it is a Row; anything else gets a fresh Row.
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            row.bind(entry, child);
            return row;
        }
    }
}
