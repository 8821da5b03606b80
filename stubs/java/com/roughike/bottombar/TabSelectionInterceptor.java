// Stand-in for com.roughike.bottombar.TabSelectionInterceptor (BottomBar library): returning true keeps the old tab.
package com.roughike.bottombar;

public interface TabSelectionInterceptor {

    boolean shouldInterceptTabSelection(int oldTabId, int newTabId);
}
