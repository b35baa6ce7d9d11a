// Stand-in for BottomBar's bar view (tabs are its child views; a click reports the tab's id), written for this app.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener listener;
    private int selectedId = View.NO_ID;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                selectTabWithId(v.getId());
            }
        });
        mark(selectedId == View.NO_ID ? child.getId() : selectedId);
    }

    /**
     * Only stores the listener, whereas BottomBar itself also reports the current tab to a newly
     * set listener at once.
     */
    public void setOnTabSelectListener(OnTabSelectListener l) { listener = l; }

    public void selectTabWithId(int tabId) {
        mark(tabId);
        if (listener != null) {
            listener.onTabSelected(tabId);
        }
    }

    public int getCurrentTabId() { return selectedId; }

    private void mark(int tabId) {
        selectedId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(tab.getId() == tabId);
            tab.setAlpha(tab.getId() == tabId ? 1f : 0.5f);
        }
    }
}
