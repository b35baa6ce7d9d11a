// Stand-in for the SwappingHolder of the multi-select library: a row holder that shows whether
// its row is selected.
package com.bignerdranch.android.multiselector;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SwappingHolder extends RecyclerView.ViewHolder {

    public SwappingHolder(View itemView, MultiSelector selector) {
        super(itemView);
        selector.bind(this);
    }

    void showSelected(boolean selected) {
        itemView.setActivated(selected);
        itemView.setForeground(selected ? new ColorDrawable(0x552196F3) : null);
    }
}
