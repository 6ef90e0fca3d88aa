// Stand-in for com.library (a library module of the original app), not served: written from the app's calls.
package com.library;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Stand-in (com.library, a library module not served): a tab page of a
 * scrolling-tab host. It makes its list, lets the subclass bind its data to it, and reports the list's
 * scrolling to its holder together with the page position.
 */
public abstract class ScrollTabHolderFragment extends Fragment {
    public ListView scrollView;
    protected ScrollTabHolder mScrollTabHolder;
    protected int mPosition;
    private String title;

    public abstract void bindData();

    public abstract void getData(Boolean clear);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made once and kept while detached; its first row is the host's placeholder header above the items.
        if (scrollView != null) return scrollView;
        scrollView = new ListView(getActivity());
        scrollView.addHeaderView(new View(getActivity()));
        bindData();
        return scrollView;
    }

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int position) {
        mPosition = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
