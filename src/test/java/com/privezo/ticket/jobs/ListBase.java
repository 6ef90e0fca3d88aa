package com.privezo.ticket.jobs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privezo.ticket.AppTestBase;
import com.privezo.ticket.activity.BaseActivity;
import com.privezo.ticket.activity.HomeActivity;
import com.privezo.ticket.model.Goods;
import com.privezo.ticket.model.User;
import com.privezo.ticket.util.ApiKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the list screens: goods ids shown, the footer text, a scroll that stops on the last row, a real sign-in. */
public abstract class ListBase extends AppTestBase {
    /**
     * Unwraps the header/footer wrapper so only goods rows are counted. Every item must be a
     * Goods.
     */
    public static List<Long> ids(ListView list) {
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) ids.add(((Goods) a.getItem(i)).getId());
        return ids;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The user flings to the end of the list and the scroll comes to rest there, twice before the next page comes. */
    public static void scrollToEnd(ListView list) {
        // setSelection moves to the last row but fires no scroll state, so the listener is taken
        // from the ListView's private field and called by hand.
        list.setSelection(list.getCount() - 1);
        idle(200);
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Signs in as the backend's local user: the session cookie and the token are stored as the login flow stores them. */
    public static void login() throws Exception {
        User u = new User();
        u.setTbThirdId("local-user");
        // The token is the value of the thirdLogin answer.
        String token = ApiKt.api(RuntimeEnvironment.getApplication()).thirdLogin(u).execute().body().getValue();
        BaseActivity.Companion.setSharePreference(RuntimeEnvironment.getApplication(), "token", token);
    }

    public static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Opens a tab of Home as the user taps it and returns its page. */
    public static Fragment tab(HomeActivity home, int index) {
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(index);
        // The idle lets the tab's fragment attach before it is looked up by the current tag.
        idle(100);
        return home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    public static String started(android.app.Activity a) {
        Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        // Null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }
}
