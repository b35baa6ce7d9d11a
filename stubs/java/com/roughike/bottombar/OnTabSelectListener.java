// Stand-in for BottomBar's tab listener, written for this app.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
