/*
 * Opens the circle tab of a launched app and reads the pager's fragments directly. openCircle
 * fills main and pager, and every test calls it first. page(i) treats fragment i's root view as
 * the pull-to-refresh list. rows subtracts two non-article entries from the list count, so ten
 * articles show as a count of 12.
 */
package com.zx.zixun.android.circle;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.zixun.android.AppTestBase;
import com.zx.zixun.android.R;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshListView;

import org.junit.Test;

import java.net.URL;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circle tab: article types as tabs, article lists with paging, reading an article. */
public class CircleTest extends AppTestBase {
    private Activity main;
    private ViewPager pager;

    private void openCircle() {
        main = launchApp();
        main.findViewById(R.id.tab_circle).performClick();
        // The pager and its adapter appear only after the tab has loaded, so the lambda assigns
        // pager while it polls.
        waitFor(() -> (pager = main.findViewById(R.id.viewPager_baike)) != null && pager.getAdapter() != null);
    }

    private PullToRefreshListView page(int i) {
        return (PullToRefreshListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private ListView list(int i) {
        return page(i).getRefreshableView();
    }

    private int rows(int i) {
        return list(i).getCount() - 2;
    }

    @Test
    public void typesAreTabsAndTapOrSwipeShowsTheirArticles() {
        openCircle();
        // The strip's first child holds one view per tab, in order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.pagerSlidingTabStrip)).getChildAt(0);
        assertEquals("情感 | 健康 | 职场 | ", texts(tabs));
        waitFor(() -> texts(page(0)).startsWith("如何走出失恋 | 关于“如何走出失恋”的几点建议 | 恋爱中的沟通技巧"));
        // Dragging 200 pixels to the left moves to the next page. The tab and page checks then
        // confirm that page 1 is selected and loaded.
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        waitFor(() -> tabs.getChildAt(1).isSelected() && texts(page(1)).equals("早睡早起身体好 | 健康小常识 | 每天喝够八杯水 | 健康小常识 | "));
        tabs.getChildAt(2).performClick();
        // The third type has no articles, so its page shows only the empty-state text.
        waitFor(() -> pager.getCurrentItem() == 2 && texts(page(2)).equals("暂无数据 | "));
    }

    @Test
    public void listShowsRowsAndPagesUpAndReloadsDown() {
        openCircle();
        PullToRefreshListView ptr = page(0);
        ListView list = list(0);
        // Child 0 is not an article, so child 1 is the first article row.
        waitFor(() -> rows(0) == 10 && list.getChildCount() > 1);
        assertEquals("如何走出失恋 | 关于“如何走出失恋”的几点建议 | ", texts(list.getChildAt(1)));
        waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.imageView_img)).getDrawable() != null);
        // The first pull up loads a second page of 2 rows, giving 12. The next pull up finds no
        // more data and leaves 12. A pull down reloads only the first 10.
        pull(ptr, false);
        waitFor(() -> rows(0) == 12);
        pull(ptr, false);
        waitForToast("没有更多数据");
        assertTrue(texts(list).endsWith("好的关系是互相成就 | 关于“好的关系是互相成就”的几点建议 | "));
        assertEquals(12, rows(0));
        pull(ptr, true);
        waitFor(() -> rows(0) == 10);
    }

    @Test
    public void tappingAnArticleOpensItsOwnPage() throws Exception {
        openCircle();
        ListView list = list(0);
        waitFor(() -> list.getChildCount() > 3);
        // Position 3 opens an article whose title and page body are then checked.
        list.performItemClick(list.getChildAt(3), 3, 3);
        Activity web = next(main);
        assertEquals("婚姻保鲜的秘诀", ((TextView) web.findViewById(R.id.textView_title)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page the WebView was given is fetched from its URL to check the article body the
        // server returns.
        String html = new String(new URL(url).openStream().readAllBytes(), UTF_8);
        assertTrue(html, html.contains("<h3>婚姻保鲜的秘诀</h3>"));
    }
}
