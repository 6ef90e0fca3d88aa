/*
 * Drives the goods list screens and compares the goods ids they show with the seeded data the
 * backend serves. Each test builds a screen or a home tab and runs the main looper with waitFor
 * until the expected ids appear. It scrolls to the end to ask for the next page, then reads the
 * loading footer to see whether more pages are expected. range builds runs of consecutive expected
 * ids. The sort test also asks the API directly for the fully sorted list and compares it with the
 * result paged in by the screen.
 */
package com.privezo.ticket.jobs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.privezo.ticket.R;
import com.privezo.ticket.activity.DiscoverListActivity;
import com.privezo.ticket.activity.GoodsCateSearchActivity;
import com.privezo.ticket.activity.GoodsFragment;
import com.privezo.ticket.activity.HomeActivity;
import com.privezo.ticket.activity.PublicLayoutActivity;
import com.privezo.ticket.activity.SearchActivity;
import com.privezo.ticket.model.Channel;
import com.privezo.ticket.model.CommonPrefs;
import com.privezo.ticket.model.Goods;
import com.privezo.ticket.model.para.GoodsQueryPara;
import com.privezo.ticket.util.ApiKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsListsJobTest extends ListBase {
    /**
     * Inclusive at both ends: range(1, 3) gives [1, 2, 3].
     */
    private static List<Long> range(long from, long to) {
        return LongStream.rangeClosed(from, to).boxed().collect(Collectors.toList());
    }

    @Test
    public void indexOpensSearchShowsTheBannerAndPagesTheFeedByTwenty() throws Exception {
        HomeActivity home = home();
        Fragment f = tab(home, 0);
        View index = f.getView();
        // The feed is the ListView of the tab's first child fragment.
        ListView feed = ((GoodsFragment) f.getChildFragmentManager().getFragments().get(0)).scrollView;
        // Both the first page of twenty and the banner must be in before the test goes on.
        assertTrue(waitFor(() -> ids(feed).size() == 20 && index.findViewById(R.id.banner).getVisibility() == View.VISIBLE));
        // While the last page was a full twenty, the footer shows its loading text.
        assertEquals("正在加载……", text(feed, R.id.tv_loading));
        scrollToEnd(feed);
        // The second page adds 10, for 30 in order; after this short page the footer switches to
        // its no-more text.
        assertTrue(waitFor(() -> ids(feed).size() == 30));
        assertEquals(range(1, 30), ids(feed));
        assertEquals("没有更多了", text(feed, R.id.tv_loading));
        tab(home, 1);
        // Leaving the tab and coming back keeps all 30 goods in place of reloading the first page.
        assertEquals(30, ids(((GoodsFragment) tab(home, 0).getChildFragmentManager().getFragments().get(0)).scrollView).size());
        index.findViewById(R.id.search_entry).performClick();
        assertEquals(SearchActivity.class.getName(), started(home));
        // a failed answer that comes after the feed was taken away
        backendFails();
        // A request is started, then its fragment is removed before the failure arrives. The late
        // answer must not bring the fragment back to an activity.
        GoodsFragment gone = (GoodsFragment) f.getChildFragmentManager().getFragments().get(0);
        gone.getData(true);
        f.getChildFragmentManager().beginTransaction().remove(gone).commitNow();
        idle(500);
        assertNull(gone.getActivity());
    }

    /**
     * Types the fixed query and presses the given button, which searches again; returns the list
     * that shows the results.
     */
    private static ListView search(SearchActivity s, int button) {
        ((EditText) s.findViewById(R.id.search_text)).setText("夏季");
        s.findViewById(button).performClick();
        return s.findViewById(R.id.lv_list);
    }

    @Test
    public void searchPagesMatchingGoodsThenRecommendsGoodsInTheFooter() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = s.findViewById(R.id.search_text);
        box.setText("夏季");
        // Enter pressed once: its key down and key up
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView list = s.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> ids(list).size() == 20));
        assertEquals("正在加载……", text(list, R.id.tv_loading));
        // The recommendation area stays hidden while more search pages remain.
        assertEquals(View.GONE, list.findViewById(R.id.recom_layout).getVisibility());
        scrollToEnd(list);
        ListView recom = list.findViewById(R.id.goods_recom_list);
        // The second page holds just 2 more matches, 22 in all, and the list nested in the footer
        // gets 6 recommended goods.
        assertTrue(waitFor(() -> ids(list).size() == 22 && ids(recom).size() == 6));
        assertEquals(range(1, 22), ids(list));
        assertEquals("没有更多搜索结果", text(list, R.id.tv_loading));
        assertEquals(View.VISIBLE, list.findViewById(R.id.recom_layout).getVisibility());
    }

    @Test
    public void searchSortTogglesReorderTheResults() throws Exception {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Price and sales are each pressed twice. The expected first id differs between the two
        // presses, so a repeated press changes the order.
        int[] buttons = {R.id.price_sort, R.id.price_sort, R.id.sales_volume, R.id.sales_volume, R.id.fresh};
        // The expected first goods id after each press, paired with buttons by index.
        long[] first = {5, 19, 14, 1, 22};
        for (int i = 0; i < buttons.length; i++) {
            ListView list = search(s, buttons[i]);
            long want = first[i];
            // Only the head is checked, since the list from the previous search can still be shown
            // while the new answer is on its way.
            assertTrue("sort " + i, waitFor(() -> !ids(list).isEmpty() && ids(list).get(0) == want));
        }
        // the next page keeps the sort
        ListView list = search(s, R.id.price_sort);
        assertTrue(waitFor(() -> ids(list).size() == 20 && ids(list).get(0) == 5));
        scrollToEnd(list);
        assertTrue(waitFor(() -> ids(list).size() == 22));
        GoodsQueryPara all = new GoodsQueryPara();
        all.setName("夏季");
        // The same sort with limit 22 fetches every match in one call, in the order the screen
        // should show across its two pages.
        all.setSort("sellPrice +");
        all.setStart(0);
        all.setLimit(22);
        List<Long> want = new ArrayList<>();
        // A blocking call on the test thread, so the expected order comes from the backend and is
        // not listed here.
        for (Goods g : ApiKt.api(RuntimeEnvironment.getApplication()).queryGoods(all).execute().body().getList()) want.add(g.getId());
        assertEquals(want, ids(list));
    }

    @Test
    public void categoryScreenListsItsCategoryOrClosesWithoutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsCateSearchActivity.class).putExtra("categoryId", 3L);
        ListView list = Robolectric.buildActivity(GoodsCateSearchActivity.class, intent).setup().get().findViewById(R.id.goods_list);
        // Category 3 has six goods, fewer than a page, so the footer shows its no-more text at
        // once.
        assertTrue(waitFor(() -> ids(list).equals(Arrays.asList(9L, 10L, 15L, 18L, 26L, 29L))));
        assertEquals("没有更多了", text(list, R.id.tv_loading));
        // Without the categoryId extra, the screen shows a failure toast and finishes.
        GoodsCateSearchActivity none = Robolectric.buildActivity(GoodsCateSearchActivity.class).setup().get();
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void seckillTabListsSeckillGoodsAndShowsTheRedpackOnceTheSettingsSaySo() {
        // The flag starts off, so the wait below proves the settings answer turned it on.
        CommonPrefs.INSTANCE.setShowRedpack(false);
        HomeActivity home = home();
        View page = tab(home, 1).getView();
        ListView list = page.findViewById(R.id.goods_list);
        // The seckill goods are the multiples of 4 from range(1, 7): 4, 8, … 28.
        assertTrue(waitFor(() -> ids(list).equals(range(1, 7).stream().map(i -> i * 4).collect(Collectors.toList()))));
        // Hidden while the flag is still off on this first build of the tab.
        assertEquals(View.GONE, page.findViewById(R.id.redpack).getVisibility());
        assertTrue(waitFor(() -> CommonPrefs.INSTANCE.getShowRedpack()));
        tab(home, 0);
        // Rebuilding the tab reads the flag now set. Its redpack click opens the layout screen
        // with the stored URL and needLogin set.
        View again = tab(home, 1).getView();
        assertEquals(7, ids(again.findViewById(R.id.goods_list)).size());
        again.findViewById(R.id.redpack).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PublicLayoutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CommonPrefs.INSTANCE.getRedpackUrl(), next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("needLogin", false));
    }

    @Test
    public void discoverSlotsFollowTheChannelSortAndAChannelListsItsGoodsInAGrid() {
        HomeActivity home = home();
        View page = tab(home, 2).getView();
        // The last slot gets its click listener only once channels arrive, so this wait marks
        // every slot as ready.
        assertTrue(waitFor(() -> page.findViewById(R.id.channel_sp1_4).hasOnClickListeners()));
        // Slots and the channel id each must open are paired by index; the last intent is kept to
        // open that channel's screen.
        int[] slots = {R.id.channel8, R.id.channel_sp1_1, R.id.channel_sp1_4, R.id.channel1};
        long[] channels = {3, 10, 11, 4};
        Intent next = null;
        for (int i = 0; i < slots.length; i++) {
            page.findViewById(slots[i]).performClick();
            next = shadowOf(home).getNextStartedActivity();
            assertEquals(channels[i], (long) ((Channel) next.getSerializableExtra("channel")).getId());
        }
        DiscoverListActivity channel = Robolectric.buildActivity(DiscoverListActivity.class, next).setup().get();
        RecyclerView grid = channel.findViewById(R.id.discover_list);
        // Six items: one of view type 0, then four of type 1, then one of type 2; the four middle
        // ones are the goods in datas.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6));
        // Two columns in the grid.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        RecyclerView.Adapter<?> a = grid.getAdapter();
        assertEquals(Arrays.asList(0, 1, 1, 1, 1, 2), Arrays.asList(a.getItemViewType(0), a.getItemViewType(1), a.getItemViewType(2), a.getItemViewType(3), a.getItemViewType(4), a.getItemViewType(5)));
        List<Long> shown = new ArrayList<>();
        for (Goods g : ReflectionHelpers.<List<Goods>>getField(a, "datas")) shown.add(g.getId());
        // The goods of channel 4 are read by reflection from the adapter's datas field; their ids
        // step by 8, from 3 to 27.
        assertEquals(Arrays.asList(3L, 11L, 19L, 27L), shown);
        // The footer, read from the activity's footer field, shows its no-more text.
        assertEquals("没有更多了", text(ReflectionHelpers.getField(channel, "footer"), R.id.tv_loading));
    }
}
