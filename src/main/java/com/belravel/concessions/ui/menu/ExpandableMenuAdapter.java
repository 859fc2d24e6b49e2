/*
 * The base adapter asks isSectionExpanded while rebuilding its rows, and here that is true only
 * for sections whose UUID is in the set. A header tap, when an expand/collapse listener is set,
 * only tells it which section to open or close and leaves the set unchanged. With no listener, the
 * tap toggles the set and rebuilds the rows itself.
 */
package com.belravel.concessions.ui.menu;

import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.data.model.MenuItem;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The menu with collapsible sections: a section's items show once its title is tapped. The
 * expanded sections are kept by UUID, so they stay open across menu reloads.
 */
public class ExpandableMenuAdapter extends MenuAdapter {

    private final Set<String> mExpandedHeaderUUIDs = new HashSet<>();
    private ExpandableRecyclerAdapter.ExpandCollapseListener mExpandCollapseListener;

    public ExpandableMenuAdapter(List<MenuItem> sections, Page page) {
        super(page);
    }

    public void setExpandCollapseListener(ExpandableRecyclerAdapter.ExpandCollapseListener listener) {
        mExpandCollapseListener = listener;
    }

    public void addExpandedHeaderUUID(int sectionIndex) {
        String uuid = sectionUUID(sectionIndex);
        if (uuid != null) mExpandedHeaderUUIDs.add(uuid);
        // Rebuilding right away shows or hides the section's items.
        buildRows();
    }

    public void removeExpandedHeaderUUID(int sectionIndex) {
        String uuid = sectionUUID(sectionIndex);
        if (uuid != null) mExpandedHeaderUUIDs.remove(uuid);
        buildRows();
    }

    /**
     * Null when there is no menu or the index is past the last section, e.g. index 3 with three
     * sections.
     */
    private String sectionUUID(int sectionIndex) {
        if (mMenuForVendorResponse == null || mMenuForVendorResponse.getMenuItems() == null
                || sectionIndex >= mMenuForVendorResponse.getMenuItems().size()) return null;
        return mMenuForVendorResponse.getMenuItems().get(sectionIndex).getUUID();
    }

    @Override
    protected boolean isSectionExpanded(int sectionIndex) {
        // A null UUID is never added, so a section without one always stays collapsed.
        return mExpandedHeaderUUIDs.contains(sectionUUID(sectionIndex));
    }

    @Override
    protected void onHeaderClick(int sectionIndex) {
        boolean expanded = isSectionExpanded(sectionIndex);
        if (mExpandCollapseListener != null) {
            if (expanded) mExpandCollapseListener.onParentCollapsed(sectionIndex);
            else mExpandCollapseListener.onParentExpanded(sectionIndex);
        } else if (expanded) {
            removeExpandedHeaderUUID(sectionIndex);
        } else {
            addExpandedHeaderUUID(sectionIndex);
        }
    }
}
