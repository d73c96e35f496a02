/*
 * Robolectric tests of the trade-record screen. The first test builds orders and a consultation
 * through the app's own screens. It then checks paging, refresh, the empty label and radio–pager
 * sync on both tabs. The second test renders each listed state and type code through the two
 * adapters in turn and checks the label each one gives.
 */
package com.zx.zixun.android.me;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.zx.zixun.android.AppTestBase;
import com.zx.zixun.android.R;
import com.zx.zixun.android.model.response.RechargeListRes;
import com.zx.zixun.android.model.response.TradeListRes;
import com.zx.zixun.android.views.home.activity.ExpertDetailActivity_;
import com.zx.zixun.android.views.ower.activity.RechargeActivity_;
import com.zx.zixun.android.views.ower.activity.TradeRecordActivity_;
import com.zx.zixun.android.views.ower.adpater.RechargeAdapter;
import com.zx.zixun.android.views.ower.adpater.TradeAdapter;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Trade records: the recharge and consumption tabs with their labels, refresh and more. */
public class TradeRecordsTest extends AppTestBase {

    /**
     * Reads page i's list from the pager's fragment; the cast relies on that fragment's root view
     * being the list.
     */
    private static PullToRefreshListView tab(ViewPager pager, int i) {
        return (PullToRefreshListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /**
     * getCount includes two entries besides the data rows, as the 3 products giving 5 below show,
     * so 10 rows means 12.
     */
    private static void rows(PullToRefreshListView ptr, int n) {
        waitFor(() -> ptr.getRefreshableView().getCount() == n + 2);
    }

    @Test
    public void recordsOfRechargesAndConsultationShowInTheirTabs() {
        launchApp();
        logIn("13800000000", "123456");
        Activity rc = start(RechargeActivity_.class);
        waitFor(() -> ((PullToRefreshListView) rc.findViewById(R.id.pullTo_RefreshView)).getRefreshableView().getCount() == 5);
        // Each unpaid Alipay click should build one order and toast; waiting for 11 new toasts
        // means all 11 orders exist.
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < 11; i++) {
            rc.findViewById(R.id.imageView_alipay).performClick();
        }
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 11);
        Activity tr = start(TradeRecordActivity_.class);
        RadioButton recharges = (RadioButton) tr.findViewById(R.id.radioBtn_recharge);
        ViewPager pager = (ViewPager) tr.findViewById(R.id.viewPager_record);
        PullToRefreshListView rl = tab(pager, 0), tl = tab(pager, 1);
        // The first page holds 10 of the 11 five-yuan orders; the eleventh comes with the next
        // load.
        rows(rl, 10);
        assertTrue(texts(rl.getRefreshableView().getChildAt(1)).endsWith(" | 5 | 未完成 | "));
        // A load made offline must add nothing. Pull with false then adds the eleventh row, and a
        // further one toasts that nothing is left. Pull with true reloads the first 10.
        offline(() -> pull(rl, false));
        pull(rl, false);
        rows(rl, 11);
        pull(rl, false);
        waitForToast("没有更多数据");
        pull(rl, true);
        rows(rl, 10);
        assertTrue(recharges.isChecked());
        ((RadioButton) tr.findViewById(R.id.radioBtn_trade)).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("暂无数据 | ", texts(tl));
        // Consulting expert e02 creates one consultation trade; confirming the dialog must start
        // another screen.
        Activity ex = Robolectric.buildActivity(ExpertDetailActivity_.class,
                ExpertDetailActivity_.intent(tr).expertid("e02").get()).setup().get();
        waitFor(() -> texts(ex.getWindow().getDecorView()).contains("王静"));
        ex.findViewById(R.id.textView_loginout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_yes).performClick();
        waitFor(() -> shadowOf(ex).peekNextStartedActivity() != null);
        pull(tl, true);
        rows(tl, 1);
        // The row shows the 20-coin charge and an 80-coin balance after it.
        assertTrue(texts(tl).endsWith(" | 咨询 | 20 | 80 | "));
        // Clears the recharge tab's identical toast so the wait below needs a fresh one.
        ShadowToast.reset();
        pull(tl, false);
        waitForToast("没有更多数据");
        pager.setCurrentItem(0);
        assertTrue(recharges.isChecked());
    }

    @Test
    public void stateAndTypeCodesShowAsText() {
        Context app = RuntimeEnvironment.getApplication();
        String s = "";
        // Each code gets its own one-item adapter, so the joined labels follow the code order.
        for (String code : "A B C D F".split(" ")) {
            RechargeListRes.Recharge r = new RechargeListRes.Recharge();
            r.setState(code);
            s += texts(new RechargeAdapter(app, Collections.singletonList(r)).getView(0, null, null));
        }
        for (String code : "ZIXUN RECHARGE".split(" ")) {
            TradeListRes.Trade t = new TradeListRes.Trade();
            t.setItemType(code);
            s += texts(new TradeAdapter(app, Collections.singletonList(t)).getView(0, null, null));
        }
        assertEquals("未完成 | 未确认 | 充值成功 | 充值失败 | 退款关闭 | 咨询 | 充值 | ", s);
    }
}
