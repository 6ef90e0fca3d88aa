package com.privezo.ticket.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privezo.ticket.util.Once;

/**
 * A tab page: inflates layoutId() and calls init() once its view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected Once once = new Once();
    private View view;

    public Once getOnce() {
        return once;
    }

    // support 28 has requireActivity but no requireView
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    public abstract int layoutId();

    public abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept while the tab host detaches the page: the pages bind their view once (getOnce in onStart).
        if (view == null) view = inflater.inflate(layoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every onViewCreated, even when the kept view is returned again. Work that must
        // happen once goes through once.
        init();
    }
}
