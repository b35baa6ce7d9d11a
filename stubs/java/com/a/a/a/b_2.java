// Stand-in for the MultiSelector of the multi-select library: which adapter positions are
// selected, and whether taps select (selection mode) or act normally.
package com.a.a.a;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class b_2 {
    private final Set<Integer> selected = new HashSet<>();
    private final List<f> holders = new ArrayList<>();
    private boolean selectable;

    /** isSelected */
    public boolean a(int position, long id) {
        return selected.contains(position);
    }

    /** clearSelections */
    public void a() {
        selected.clear();
        refresh();
    }

    /** tapSelection: toggles the holder's row, only in selection mode */
    public boolean a(f holder) {
        if (!selectable) {
            return false;
        }
        a(holder, !selected.contains(holder.getAdapterPosition()));
        return true;
    }

    /** setSelected */
    public void a(f holder, boolean isSelected) {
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

    void bind(f holder) {
        holders.add(holder);
    }

    private void refresh() {
        for (f holder : holders) {
            holder.showSelected(selected.contains(holder.getAdapterPosition()));
        }
    }
}
