// Stand-in for the SwappingHolder of the multi-select library: a row holder that shows whether
// its row is selected.
package com.a.a.a;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class f extends RecyclerView.ViewHolder {

    public f(View itemView, b_2 selector) {
        super(itemView);
        selector.bind(this);
    }

    void showSelected(boolean selected) {
        itemView.setActivated(selected);
        itemView.setForeground(selected ? new ColorDrawable(0x552196F3) : null);
    }
}
