/*
 * Robolectric tests that drive the me tab and its screens by clicking real views, then wait on
 * views, prefs or toasts because results arrive asynchronously. openMe logs in with a fixed
 * account and leaves main on the me tab. pref reads through main, so it needs openMe first. One
 * test switches the PayTask stub to paid and resets it in a finally block, so later tests see the
 * unpaid default.
 */
package com.zx.zixun.android.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zx.zixun.android.AppTestBase;
import com.zx.zixun.android.R;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.views.ower.activity.PaySuccessActivity_;
import com.zx.zixun.android.views.ower.activity.RechargeActivity;
import com.zx.zixun.android.views.ower.activity.RechargeActivity_;
import com.zx.zixun.android.views.ower.activity.SuggestionActivity_;
import com.zx.zixun.android.views.ower.activity.TradeRecordActivity_;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The 'me' tab's jobs: account summary, head image, recharge and payment, feedback. */
public class MeJobsTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so main stays null in tests that never call
     * openMe.
     */
    private Activity main;

    /**
     * Waits until the nickname view shows 测试用户, so the account has loaded before a test reads
     * coins or the head image.
     */
    private void openMe() {
        launchApp();
        main = logIn("13800000000", "123456");
        main.findViewById(R.id.tab_me).performClick();
        waitFor(() -> "测试用户".equals(((TextView) main.findViewById(R.id.textView_nickname)).getText().toString()));
    }

    private String pref(String key) {
        return SPUtils.getParam(main, key, "").toString();
    }

    /**
     * Gives one digit per product row 1 to 3, e.g. "100" when only the first product is ticked;
     * child 0 is not a product row.
     */
    private static String checks(ListView list) {
        String s = "";
        for (int i = 1; i <= 3; i++) {
            s += ((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox_choice)).isChecked() ? 1 : 0;
        }
        return s;
    }

    @Test
    public void meShowsCoinsNicknameAndHeadFromReload() {
        openMe();
        ImageView head = main.findViewById(R.id.imageView_headimg);
        // Keeps the drawable shown before the head image loads, so the wait below passes only once
        // it is replaced.
        Drawable d = head.getDrawable();
        assertEquals("100", ((TextView) main.findViewById(R.id.textView_usemonite)).getText().toString());
        waitFor(() -> head.getDrawable() != d);
    }

    @Test
    public void headImagePickedOrTakenGoesThroughCropAndUpload() throws Exception {
        openMe();
        ShadowActivity sa = shadowOf(main);
        ImageView head = main.findViewById(R.id.imageView_headimg);
        head.performClick();
        PopupWindow pop = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertEquals("从相册选择 | 拍照 | 取消 | ", texts(pop.getContentView()));
        pop.getContentView().findViewById(R.id.textView_cancel).performClick();
        assertFalse(pop.isShowing());
        head.performClick();
        pop.getContentView().findViewById(R.id.textView_dcim).performClick();
        Intent pick = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = sa.getNextStartedActivity();
        assertEquals(photo, crop.getData());
        // The crop result carries a 40×40 bitmap under "data"; the width check ties the head view
        // to this exact bitmap.
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        assertFalse(pop.isShowing());
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 40);
        String url = pref("headUrl");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        head.performClick();
        pop.getContentView().findViewById(R.id.textView_take).performClick();
        Intent take = sa.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // The capture result has no data Intent, so the crop must target the EXTRA_OUTPUT Uri the
        // app put in its capture Intent.
        sa.receiveResult(take, Activity.RESULT_OK, null);
        crop = sa.getNextStartedActivity();
        assertEquals(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        sa.receiveResult(crop, Activity.RESULT_CANCELED, null);
        // Cancelling the crop must not upload; the sleep and looper idle let any background reply
        // land before headUrl is compared.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(url, pref("headUrl"));
    }

    @Test
    public void rechargeOrdersCheckedProductAndPaysOnlyWhenPaid() {
        openMe();
        main.findViewById(R.id.textView_recharge).performClick();
        Activity rc = next(main);
        ListView list = ((PullToRefreshListView) rc.findViewById(R.id.pullTo_RefreshView)).getRefreshableView();
        waitFor(() -> list.getChildCount() > 3);
        assertEquals("50咨询币 | 5元 | 100咨询币 | 10元 | 300咨询币 | 28元 | ", texts(list));
        assertEquals("100", checks(list));
        // The first product is ticked by default; clicking row 3 must move the single tick to the
        // third product.
        list.performItemClick(list.getChildAt(3), 3, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("001", checks(list));
        // With the stub unpaid, Alipay must toast the cancel memo and open no further screen.
        rc.findViewById(R.id.imageView_alipay).performClick();
        waitForToast("支付未完成: 用户中途取消");
        assertNull(shadowOf(rc).peekNextStartedActivity());
        // A successful payment is expected to replace the saved token, so the wait below marks the
        // end of the paid flow.
        String token = pref("token");
        // Reset in finally so a failing wait cannot leave the static paid flag on for later tests.
        PayTask.setPaidForTest(true);
        try {
            rc.findViewById(R.id.imageView_wechat).performClick();
            waitForToast("支付成功！");
        } finally {
            PayTask.setPaidForTest(false);
        }
        waitFor(() -> !token.equals(pref("token")));
        Activity pay = next(rc);
        pay.findViewById(R.id.textView_more).performClick();
        assertTrue(pay.isFinishing() && rc.isFinishing());
        Activity records = next(pay);
        assertTrue(records instanceof TradeRecordActivity_);
        waitFor(() -> texts(records.getWindow().getDecorView()).contains("28 | 未完成 | "));
    }

    @Test
    public void paySuccessHomeAndBackAlsoCloseRecharge() {
        // Round 0 leaves through the home button and round 1 through the back key; both must also
        // finish the recharge screen.
        for (int i = 0; i < 2; i++) {
            Activity rc = start(RechargeActivity_.class), pay = start(PaySuccessActivity_.class);
            if (i == 0) {
                pay.findViewById(R.id.textView_home).performClick();
            } else {
                pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(pay.isFinishing() && rc.isFinishing());
        }
        // With no recharge screen recorded, home must still finish the success screen on its own.
        RechargeActivity.instance = null;
        Activity pay = start(PaySuccessActivity_.class);
        pay.findViewById(R.id.textView_home).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyAndLongTextAndSavesShortOne() {
        launchApp();
        logIn("13800000000", "123456");
        Activity s = start(SuggestionActivity_.class);
        // 199 copies of 好; adding "!" makes the 200-character case that must be refused, while a
        // lone space must count as empty.
        String text = new String(new char[199]).replace('\0', '好');
        String[][] cases = {{" ", "请输入您的宝贵意见!"}, {text + "!", "请输入200字以内的意见!"}, {text, "提交成功"}};
        for (String[] c : cases) {
            assertFalse(s.isFinishing());
            type(s, R.id.editText_remark, c[0]);
            s.findViewById(R.id.textView_sure).performClick();
            waitForToast(c[1]);
        }
        assertTrue(s.isFinishing());
    }
}
