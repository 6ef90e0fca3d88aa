// Stand-in for com.library (a library module of the original app), not served: written from the app's calls.
package com.library;

import android.widget.AbsListView;

/** Stand-in (com.library, a library module not served): the host that is told how a tab's list scrolls. */
public interface ScrollTabHolder {
    void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
