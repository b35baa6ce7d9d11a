// Stand-in for the MultiSelector of the multi-select library: which adapter positions are
// selected, and whether taps select (selection mode) or act normally.
package com.bignerdranch.android.multiselector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiSelector {
    private final Set<Integer> selected = new HashSet<>();
    private final List<SwappingHolder> holders = new ArrayList<>();
    private boolean selectable;

    public boolean isSelected(int position, long id) {
        return selected.contains(position);
    }

    public void clearSelections() {
        selected.clear();
        refresh();
    }

    /** tapSelection: toggles the holder's row, only in selection mode */
    public boolean tapSelection(SwappingHolder holder) {
        if (!selectable) {
            return false;
        }
        setSelected(holder, !selected.contains(holder.getAdapterPosition()));
        return true;
    }

    public void setSelected(SwappingHolder holder, boolean isSelected) {
        if (isSelected) {
            selected.add(holder.getAdapterPosition());
        } else {
            selected.remove(holder.getAdapterPosition());
        }
        refresh();
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        refresh();
    }

    void bind(SwappingHolder holder) {
        holders.add(holder);
    }

    private void refresh() {
        for (SwappingHolder holder : holders) {
            holder.showSelected(selected.contains(holder.getAdapterPosition()));
        }
    }
}
