/*
 * Runs the expert features from their screens against the shared server. The test either logs in
 * as the seeded user through main, or stays logged out through launchApp. pick and browse pick a
 * type and a label from dialogs so that the grid fills. pages checks paging on any pull-to-refresh
 * list, and extra allows for entries that are not experts. profile, consult and started open an
 * expert's page, confirm a consultation, and wait for the screen that starts after the server
 * replies.
 */
package com.zx.zixun.android.expert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.zx.zixun.android.AppTestBase;
import com.zx.zixun.android.R;
import com.zx.zixun.android.model.request.ChatReq;
import com.zx.zixun.android.utils.JsonUtil;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.views.chat.ChatActivity;
import com.zx.zixun.android.views.chat.CommentActivity_;
import com.zx.zixun.android.views.home.activity.ExpertActivity_;
import com.zx.zixun.android.views.home.activity.ExpertDetailActivity_;
import com.zx.zixun.android.views.other.activity.LoginActivity_;
import com.zx.zixun.android.views.ower.activity.MyCollectionActivity_;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Expert jobs run from their screens: browse, expert list, profile, collection, consult, chat and rating. */
public class ExpertJobsTest extends AppTestBase {

    private static Activity main() {
        launchApp();
        return logIn("13800000000", "123456");
    }

    /**
     * The dialog's items arrive from the server, so the test waits for them before clicking. A
     * null view is enough for performItemClick.
     */
    private static void pick(Activity a, int row, int index) {
        a.findViewById(row).performClick();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        waitFor(() -> items.getCount() > 0);
        items.performItemClick(null, index, index);
    }

    private static AdapterView<?> browse(Activity main) {
        pick(main, R.id.rlayout_type, 0);
        pick(main, R.id.rlayout_tab, 0);
        AdapterView<?> grid = main.findViewById(R.id.gridView_product);
        waitFor(() -> grid.getCount() == 10);
        return grid;
    }

    /**
     * extra is 2 for the list screens and 0 for the grid. For example, with extra 2 the counts go
     * 12, then 13 after a page-up, and back to 12 after a pull down. The offline page-up must end
     * in the failure toast and add nothing, so the next page-up still loads the second page.
     */
    private static void pages(Activity a, int id, AdapterView<?> list, int extra) {
        PullToRefreshBase<?> ptr = a.findViewById(id);
        waitFor(() -> list.getCount() == 10 + extra);
        offline(() -> pull(ptr, false));
        pull(ptr, false);
        waitFor(() -> list.getCount() == 11 + extra);
        pull(ptr, false);
        waitForToast("没有更多数据");
        pull(ptr, true);
        waitFor(() -> list.getCount() == 10 + extra);
    }

    private static Intent started(Activity a) {
        // Peek waits without consuming the intent. The get that follows takes it, so a later check
        // sees nothing left over.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static <T extends Activity> T show(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The name is filled only after the profile loads, so an empty name means the load has not
     * finished.
     */
    private static Activity loaded(Activity p) {
        waitFor(() -> name(p).length() > 0);
        return p;
    }

    private static String name(Activity p) {
        return ((TextView) p.findViewById(R.id.textView_name)).getText().toString();
    }

    private static Activity profile(String uid) {
        return loaded(show(ExpertDetailActivity_.intent(RuntimeEnvironment.getApplication()).expertid(uid).get(), ExpertDetailActivity_.class));
    }

    /**
     * This returns the resource the collect icon was built from, which the tests compare with the
     * collected and uncollected mipmaps.
     */
    private static int icon(Activity p) {
        return shadowOf(p.findViewById(R.id.imageView_collect).getBackground()).getCreatedFromResId();
    }

    private static void toggle(Activity p, int icon) {
        p.findViewById(R.id.imageView_collect).performClick();
        waitFor(() -> icon(p) == icon);
    }

    /**
     * This reads the cost message from the confirm dialog, then accepts it.
     */
    private static String consult(View button) {
        button.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        String msg = ((TextView) d.findViewById(R.id.textView_msg)).getText().toString();
        d.findViewById(R.id.textView_yes).performClick();
        return msg;
    }

    private static void emptyShown(Activity a) {
        waitFor(() -> a.findViewById(R.id.textView_empty) != null && a.findViewById(R.id.textView_empty).isShown());
    }

    private static View row(AdapterView<?> grid, int i) {
        return grid.getChildAt(i).findViewById(R.id.textView_sure);
    }

    @Test
    public void browseByTypeAndLabelPagesAndOpensProfile() {
        Activity main = main();
        main.findViewById(R.id.rlayout_tab).performClick();
        // Picking a label before a type is refused with a toast.
        waitForToast("请选择类别");
        AdapterView<?> grid = browse(main);
        assertTrue(texts(main.findViewById(R.id.layout_content)).startsWith("咨询宝 | 类别 | 心理咨询 | 标签 | 情感 | 李心怡 | 在线 | 情感咨询 | 好评率  | 83.33% |"));
        pages(main, R.id.pullToRefreshScrollView, grid, 0);
        grid.performItemClick(null, 1, 1);
        // Grid position 1 opens the second expert's profile.
        assertEquals("王静", name(loaded(next(main))));
    }

    @Test
    public void loggedOutTapAndConsultOpenLogin() {
        Activity main = launchApp();
        AdapterView<?> grid = browse(main);
        // While logged out, both tapping an expert and tapping consult must start the login
        // screen.
        grid.performItemClick(null, 0, 0);
        assertEquals(LoginActivity_.class.getName(), started(main).getComponent().getClassName());
        row(grid, 0).performClick();
        assertEquals(LoginActivity_.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void expertListPagesOpensTappedProfileOrShowsEmpty() {
        Activity main = launchApp();
        // The type and label ids choose the expert list. t3 with l32 has no experts and shows the
        // empty view.
        Activity a = show(ExpertActivity_.intent(main).firstType("t1").secondType("l11").get(), ExpertActivity_.class);
        ListView list = ((PullToRefreshBase<ListView>) a.findViewById(R.id.pullTo_RefreshView)).getRefreshableView();
        pages(a, R.id.pullTo_RefreshView, list, 2);
        list.performItemClick(null, 3, 3);
        assertEquals("张晨", name(loaded(next(a))));
        Activity empty = show(ExpertActivity_.intent(main).firstType("t3").secondType("l32").get(), ExpertActivity_.class);
        emptyShown(empty);
    }

    @Test
    public void profileShowsExpertAndRatingsFiveAtATime() {
        launchApp();
        Activity p = profile("e01");
        AdapterView<?> ratings = p.findViewById(R.id.gridView_comment);
        waitFor(() -> ratings.getCount() == 5);
        assertTrue(texts(p.getWindow().getDecorView()).startsWith("个人主页 | 李心怡 | 情感咨询 | 价格： | 30 | 我乐币/次 | 擅长 | 情感挽回 | 背景 | 从事情感咨询3年 | 用户评价： | 6 | 条 | 小王 | 2016-05-20 10:00 | 很专业，帮助很大 |"));
        ImageView head = p.findViewById(R.id.imageView_headimg);
        // The default head image has to be replaced by one loaded from the server.
        waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.ic_default_head);
        View more = p.findViewById(R.id.layout_comment);
        more.performClick();
        waitFor(() -> ratings.getCount() == 6);
        // The first load shows five ratings. Tapping more loads the sixth and hides the button.
        assertFalse(more.isShown());
    }

    @Test
    public void collectShowsInMyCollectionAndUncollectLeavesIt() {
        Activity main = main();
        main.findViewById(R.id.tab_me).performClick();
        waitFor(() -> main.findViewById(R.id.rlayout_collection) != null);
        main.findViewById(R.id.rlayout_collection).performClick();
        Activity mine = next(main);
        assertTrue(mine instanceof MyCollectionActivity_);
        emptyShown(mine);
        PullToRefreshBase<ListView> ptr = mine.findViewById(R.id.pullTo_RefreshView);
        ListView list = ptr.getRefreshableView();
        toggle(profile("e01"), R.mipmap.collection);
        pull(ptr, true);
        // A count of 3 means one collected expert plus the two extra entries. Uncollecting brings
        // the count back to 2.
        waitFor(() -> list.getCount() == 3);
        toggle(profile("e01"), R.mipmap.collection_default);
        pull(ptr, true);
        waitFor(() -> list.getCount() == 2);
        // Collecting e01 to e11 gives 11 experts, one more than a page, so pages can check both
        // loading another page and running out of data.
        for (int i = 1; i <= 11; i++) {
            toggle(profile(String.format("e%02d", i)), R.mipmap.collection);
        }
        pull(ptr, true);
        pages(mine, R.id.pullTo_RefreshView, list, 2);
        list.performItemClick(null, 1, 1);
        Activity p = loaded(next(mine));
        assertEquals("李心怡", name(p));
        assertEquals(R.mipmap.collection, icon(p));
        toggle(p, R.mipmap.collection_default);
        pull(ptr, true);
        // Uncollecting the first expert and refreshing moves the second one to the top.
        waitFor(() -> texts(list).startsWith("王静"));
    }

    @Test
    public void consultFromProfileOpensChatWithSession() {
        main();
        Activity p = profile("e12");
        assertEquals("提示:本次咨询将消耗30个我乐币", consult(p.findViewById(R.id.textView_loginout)));
        Intent chat = started(p);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat user is the expert id with a "zx_" prefix, and the session id in the extra must
        // match the one saved in preferences.
        assertEquals("zx_e12", chat.getStringExtra("userId"));
        String session = JsonUtil.getObj(chat.getStringExtra("ext"), ChatReq.class).getSessionId();
        assertEquals(SPUtils.getParam(p, "sessionId", ""), session);
    }

    @Test
    public void consultFromListThenChatAndRate() {
        Activity main = main();
        AdapterView<?> grid = browse(main);
        assertEquals("提示:本次咨询将消耗20个我乐币", consult(row(grid, 1)));
        Activity chat = show(started(main), ChatActivity.class);
        assertEquals("王静 | ", texts(chat.findViewById(R.id.textView_title)));
        type(chat, R.id.editText_msg, "你好");
        chat.findViewById(R.id.textView_send).performClick();
        waitFor(() -> texts(chat.findViewById(R.id.listView_chat)).equals("你好 | "));
        // The sent text must also be in the chat library's conversation with the expert.
        assertEquals("你好", EMClient.getInstance().chatManager().getConversation("zx_e02").getAllMessages().get(0).getBody().getMessage());
        // Ending the chat closes it and opens the rating screen.
        chat.findViewById(R.id.textView_more).performClick();
        assertTrue(chat.isFinishing());
        Activity rate = next(chat);
        assertTrue(rate instanceof CommentActivity_);
        rate.findViewById(R.id.radioBtn02).performClick();
        type(rate, R.id.editText_remark, "还可以");
        rate.findViewById(R.id.textView_sure).performClick();
        waitForToast("提交成功");
        assertTrue(rate.isFinishing());
        AdapterView<?> ratings = profile("e02").findViewById(R.id.gridView_comment);
        // The new rating is the third one, so the percentage shown in the grid becomes 33.33%
        // after a refresh.
        waitFor(() -> ratings.getCount() == 3 && texts(ratings).contains("测试用户 | ") && texts(ratings).contains("还可以"));
        pull((PullToRefreshBase<?>) main.findViewById(R.id.pullToRefreshScrollView), true);
        waitFor(() -> texts(grid).contains("33.33%"));
    }

    @Test
    public void tooFewCoinsShowsServerMessageAndNoChat() {
        Activity main = main();
        // This expert costs 200 coins, more than the user holds. The server's refusal appears as a
        // toast and no chat starts.
        assertEquals("提示:本次咨询将消耗200个我乐币", consult(row(browse(main), 4)));
        waitForToast("咨询币不足，请先充值");
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
