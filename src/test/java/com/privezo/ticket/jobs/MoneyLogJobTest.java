/*
 * Checks the deposit log and the account log the same way: the two summary fields, the first page
 * of rows and the first row's type and amount. A pull-to-refresh and then a scroll to the footer
 * must each end with the footer's no-more text and the same row count. The account log is also
 * opened with the backend failing, and must toast the error and stay open.
 */
package com.privezo.ticket.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import com.privezo.ticket.R;
import com.privezo.ticket.UserTestBase;
import com.privezo.ticket.activity.*;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import java.lang.reflect.Field;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MoneyLogJobTest extends UserTestBase {
    @Test
    public void depositLog() throws Exception {
        check(DepositLogActivity.class, R.id.deposit_log_list, R.id.deposit_total, R.id.deposit_count, "288.80|2", 2, "消费存入|+88.80");
    }

    @Test
    public void accountLog() throws Exception {
        check(MineAccountLogActivity.class, R.id.account_log_list, R.id.deposit_earnings, R.id.account_balance, "13.238|13.23", 4, "购物返利|+0.301");
        backendFails();
        ShadowToast.reset();
        MineAccountLogActivity a = open(MineAccountLogActivity.class, new Intent(app, MineAccountLogActivity.class));
        // Two toasts are awaited after the reset, and the latest must be the error; the screen
        // must not close on the failure.
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("访问数据出错", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** Summary and first page; a pull-to-refresh, then a scroll to the footer, leave the same rows. */
    private void check(Class<? extends Activity> screen, int listId, int sum1, int sum2, String sums, int rows, String first) throws Exception {
        loginAs("local-user");
        Activity a = open(screen, new Intent(app, screen));
        ListView list = a.findViewById(listId);
        TextView footer = a.findViewById(R.id.tv_loading);
        // The footer alone could settle before the summary arrives, so the wait also needs the
        // first summary value to stop starting with "0.".
        assertTrue(waitFor(() -> footer.getText().toString().equals("没有更多了") && !text(a, sum1).startsWith("0.")));
        assertEquals(sums, text(a, sum1) + "|" + text(a, sum2));
        // The list has a footer view, so its rows are read from the wrapped adapter.
        ListAdapter logs = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(rows, logs.getCount());
        View row = logs.getView(0, null, list);
        assertEquals(first, ((TextView) row.findViewById(R.id.account_log_type)).getText() + "|"
                + ((TextView) row.findViewById(R.id.account_log_amount)).getText());

        // The footer is cleared first, so the next wait only passes once the refresh has written
        // it again.
        footer.setText("");
        // a pull's end (autoRefresh never ends on a paused clock)
        PtrFrameLayout ptr = a.findViewById(R.id.test_list_view_frame);
        // The refresh handler is private to PtrFrameLayout and is read by reflection to call
        // onRefreshBegin directly.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
        assertTrue(waitFor(() -> footer.getText().toString().equals("没有更多了")));
        assertEquals(rows, logs.getCount());

        footer.setText("");
        // With rows data rows, position rows is the footer, so this scrolls to the very end.
        list.setSelection(rows);
        assertTrue(waitFor(() -> list.getLastVisiblePosition() == rows));
        // The idle scroll state is what asks for the next page. The count staying at rows shows
        // that the last page is not loaded twice.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(waitFor(() -> footer.getText().toString().equals("没有更多了")));
        assertEquals(rows, logs.getCount());
    }
}
