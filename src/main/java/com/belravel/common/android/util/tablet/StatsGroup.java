package com.belravel.common.android.util.tablet;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of a stats table (a Group element): its cells, one Stat element each, in column order.
 * A table's heading row is a group too, its cells holding the column names.
 */
public class StatsGroup implements Serializable {

    private final List<SortStat> stats = new ArrayList<>();

    public StatsGroup(Node node) {
        for (Node stat : node.getChildrenWithName("Stat")) {
            stats.add(new SortStat(stat));
        }
    }

    public int getCount() {
        return stats.size();
    }

    public SortStat get(int index) {
        return stats.get(index);
    }
}
