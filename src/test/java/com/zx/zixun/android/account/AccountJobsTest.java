/*
 * Drives the account screens against the server that AppTestBase starts, and judges each step by
 * the toast shown, the saved preferences and the activity started next. The helpers build on each
 * other. tap types into fields, clicks, and waits for a toast. register goes through the code
 * screen and then the password screen. settings logs in and opens the settings screen from the me
 * tab. relaunch saves a login state before launchApp runs the splash. The server is static and
 * shared by every test in the class, so each test that registers uses its own phone number
 * (13900000001 to 13900000006) to avoid hitting "already registered".
 */
package com.zx.zixun.android.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zx.zixun.android.AppTestBase;
import com.zx.zixun.android.R;
import com.zx.zixun.android.utils.MD5Utils;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.views.other.activity.FindPwdActivity_;
import com.zx.zixun.android.views.other.activity.LoginActivity_;
import com.zx.zixun.android.views.other.activity.MainActivity_;
import com.zx.zixun.android.views.other.activity.RegisterActivity_;
import com.zx.zixun.android.views.ower.activity.ChangePhoneActivity;
import com.zx.zixun.android.views.ower.activity.MySetActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs (start, register, log in, recover the password, settings) run through their screens. */
public class AccountJobsTest extends AppTestBase {
    /**
     * KEY is the MD5 of the phone wrapped in "++" and "=cdkey". The tests compare it with the
     * saved cdkey, so the app has to build the key from the phone in exactly this way.
     */
    private static final String PHONE = "13800000000", KEY = MD5Utils.getMD5Str("++" + PHONE + "=cdkey");
    /**
     * These ids are clicked on several screens. The same id, such as MORE, is the confirm button
     * on each of the settings sub-screens.
     */
    private static final int SEND = R.id.textView_getcode, SURE = R.id.textView_sure, MORE = R.id.textView_more;

    /**
     * Reading preferences through the application context means a check needs no live activity.
     * The activity under test may already be finishing.
     */
    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The empty default turns a missing or cleared key into "", which the emptiness and
     * concatenation asserts below rely on.
     */
    private static String pref(String key) {
        return SPUtils.getParam(ctx(), key, "").toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * typed holds alternating field id and text pairs, so it must have an even length. For
     * example, (R.id.editText_phone, "139…") fills one field. Fields that are not named keep what
     * an earlier tap typed into them.
     */
    private static void tap(Activity a, int id, String toast, Object... typed) {
        for (int i = 0; i < typed.length; i += 2) {
            type(a, (Integer) typed[i], (String) typed[i + 1]);
        }
        // Clearing the last toast first stops a toast with the same text from an earlier step from
        // satisfying the wait straight away.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitForToast(toast);
    }

    /**
     * The click has to start an activity synchronously, because next reads the started intent
     * right away.
     */
    private static Activity open(Activity a, int id) {
        a.findViewById(id).performClick();
        return next(a);
    }

    private static void register(String phone, String pwd) {
        Activity reg = start(RegisterActivity_.class);
        // The send button then shows a countdown label and stops being clickable. The code typed
        // next is the one the server issued for this phone.
        tap(reg, SEND, "发送成功", R.id.editText_phone, phone);
        assertTrue(text(reg, SEND).endsWith("秒后重新获取"));
        assertFalse(reg.findViewById(SEND).isClickable());
        tap(reg, SURE, "验证成功", R.id.editText_code, server.codeFor(phone));
        Activity sure = next(reg);
        assertEquals("完成注册", text(sure, SURE));
        tap(sure, SURE, "注册成功", R.id.editText_new_pw, pwd, R.id.editText_confirm_pw, pwd);
        // Both screens finishing shows that the password screen also closes the code screen
        // beneath it.
        assertTrue(sure.isFinishing() && reg.isFinishing());
    }

    /**
     * The controller is returned rather than the activity so that a test can pause and resume the
     * settings screen.
     */
    private static ActivityController<MySetActivity_> settings(String phone, String pwd) {
        Activity main = logIn(phone, pwd);
        String token = pref("token");
        main.findViewById(R.id.tab_me).performClick();
        // Opening the me tab changes the saved token, so the test waits for the new value before
        // tapping the settings row.
        waitFor(() -> !token.equals(pref("token")));
        main.findViewById(R.id.rlayout_set).performClick();
        return Robolectric.buildActivity(MySetActivity_.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static void back(Activity a) {
        // A BACK key-down alone must finish the screen. No key-up is sent.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    /**
     * This saves a logged-in type and uid together with only one of phone or cdkey, then launches.
     * The tests that use it check that the splash filled in the value that was missing.
     */
    private static Activity relaunch(String key, String value) {
        SPUtils.setParam(ctx(), "LOGIN_TYPE", 1);
        SPUtils.setParam(ctx(), "uid", "u1");
        SPUtils.setParam(ctx(), key, value);
        return launchApp();
    }

    @Test
    public void startLogsInAgainWithKeyMadeFromPhone() {
        // With only the phone saved, the start must build the cdkey from it and store the nickname
        // the server sent.
        assertTrue(relaunch("phone", PHONE) instanceof MainActivity_);
        assertEquals(KEY, pref("cdkey"));
        assertEquals("测试用户", pref("nickname"));
    }

    @Test
    public void startReusesSavedCdkey() {
        // With only the cdkey saved, the start must restore the phone number.
        relaunch("cdkey", KEY);
        assertEquals(PHONE, pref("phone"));
    }

    @Test
    public void registerCreatesUserWhoCanLogIn() {
        launchApp();
        register("13900000001", "abc123");
        assertTrue(logIn("13900000001", "abc123") instanceof MainActivity_);
    }

    /**
     * Fields keep their text between taps, so each step adds one fix and meets the next check. An
     * 11-digit number starting with 2 is malformed. PHONE is already registered on the server.
     */
    @Test
    public void registerRefusesBadInput() {
        Activity reg = start(RegisterActivity_.class);
        tap(reg, SEND, "请输入手机号");
        tap(reg, SEND, "请输入正确的手机号", R.id.editText_phone, "23800000000");
        tap(reg, SEND, "该手机号已注册", R.id.editText_phone, PHONE);
        tap(reg, SEND, "发送成功", R.id.editText_phone, "13900000009");
        tap(reg, SURE, "请输入验证码");
        tap(reg, SURE, "验证码错误", R.id.editText_code, "x");
        tap(reg, SURE, "验证成功", R.id.editText_code, server.codeFor("13900000009"));
        Activity pw = next(reg);
        tap(pw, SURE, "请输入密码");
        // The underscore breaks the letters-and-digits rule even though the length, 6, is within
        // range.
        tap(pw, SURE, "请输入由数字或字母组成的6~16位密码", R.id.editText_new_pw, "ab_123");
        tap(pw, SURE, "请输入确认密码", R.id.editText_new_pw, "abc123");
        tap(pw, SURE, "两次密码不一致", R.id.editText_confirm_pw, "abc124");
    }

    @Test
    public void logInByEmailSavesUserAndBackOpensMain() {
        launchApp();
        assertTrue(logIn("test@example.com", "123456") instanceof MainActivity_);
        // Five preferences are joined into one string so a single assert shows every field that is
        // wrong. Logging in by email saves the account's phone as both username and phone.
        assertEquals("u1 " + PHONE + " " + PHONE + " 测试用户 " + KEY,
                pref("uid") + " " + pref("username") + " " + pref("phone") + " " + pref("nickname") + " " + pref("cdkey"));
        // BACK on a login screen opened while logged in must lead to the main screen.
        Activity login = start(LoginActivity_.class);
        back(login);
        assertTrue(next(login) instanceof MainActivity_);
    }

    @Test
    public void logInRefusesBadInput() {
        launchApp();
        Activity login = start(LoginActivity_.class);
        tap(login, SURE, "请输入手机号码");
        // Ten digits, one short of a phone number, are refused.
        tap(login, SURE, "请输入正确的手机号", R.id.editText_phone, "1380000000");
        tap(login, SURE, "请输入密码", R.id.editText_phone, PHONE);
        tap(login, SURE, "用户名或密码错误", R.id.editText_pwd, "654321");
    }

    @Test
    public void recoverPasswordReplacesOldOne() {
        launchApp();
        register("13900000002", "abc123");
        Activity login = start(LoginActivity_.class);
        Activity find = open(login, R.id.textView_findpwd);
        tap(find, SEND, "发送成功", R.id.editText_phone, "13900000002");
        tap(find, SURE, "验证成功", R.id.editText_code, server.codeFor("13900000002"));
        Activity sure = next(find);
        tap(sure, SURE, "找回密码成功", R.id.editText_new_pw, "xyz789", R.id.editText_confirm_pw, "xyz789");
        assertTrue(sure.isFinishing() && find.isFinishing());
        // The login screen opened before recovery is still usable. The old password must now fail
        // there.
        tap(login, SURE, "用户名或密码错误", R.id.editText_phone, "13900000002", R.id.editText_pwd, "abc123");
        assertTrue(logIn("13900000002", "xyz789") instanceof MainActivity_);
    }

    @Test
    public void recoverPasswordRefusesBadInput() {
        Activity find = start(FindPwdActivity_.class);
        tap(find, SEND, "请输入手机号");
        // A trailing letter makes the number malformed. The next step then checks that a
        // registered but unknown number is refused.
        tap(find, SEND, "请输入正确的手机号", R.id.editText_phone, "1380000000a");
        tap(find, SEND, "该手机号未注册", R.id.editText_phone, "13900000008");
        tap(find, SURE, "请输入验证码");
        tap(find, SEND, "发送成功", R.id.editText_phone, PHONE);
        tap(find, SURE, "验证码错误", R.id.editText_code, "x");
    }

    @Test
    public void settingsChangeNicknameAndLogOut() {
        launchApp();
        register("13900000003", "abc123");
        ActivityController<MySetActivity_> c = settings("13900000003", "abc123");
        Activity set = c.get();
        // A new account's default nickname ends with the last four digits of its phone, so
        // 13900000003 gives "用户0003".
        assertEquals("用户0003 13900000003", text(set, R.id.textView_nickname) + " " + text(set, R.id.textView_phone));
        Activity name = open(set, R.id.rlayout_username);
        // A name of only a space counts as empty.
        tap(name, MORE, "请输入用户名", R.id.editText_name, " ");
        tap(name, MORE, "修改成功", R.id.editText_name, "小明");
        // Pausing and resuming makes the settings screen show the nickname saved by the
        // sub-screen.
        c.pause().resume();
        assertEquals("小明", text(set, R.id.textView_nickname));
        tap(set, R.id.textView_loginout, "退出成功");
        // After logging out, LOGIN_TYPE reads 0 and uid and phone are empty, so the three values
        // joined give just "0".
        assertEquals("0", SPUtils.getParam(ctx(), "LOGIN_TYPE", 1) + pref("uid") + pref("phone"));
        Activity login = next(set);
        back(login);
        // BACK on the login screen after logging out must start nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        logIn("13900000003", "abc123");
        // The nickname comes back from the server on the next login, so the change was stored
        // there and not only on the device.
        assertEquals("小明", pref("nickname"));
    }

    @Test
    public void settingsChangePhone() {
        launchApp();
        register("13900000004", "abc123");
        Activity ch = open(settings("13900000004", "abc123").get(), R.id.rlayout_phone);
        assertEquals("13900000004", text(ch, R.id.textView_phone));
        tap(ch, MORE, "请输入手机号");
        tap(ch, MORE, "请输入正确的手机号", R.id.editText_phone, "139");
        // Each number is confirmed in a dialog that shows it. PHONE is refused as taken, and a
        // free number gets a code.
        for (String[] step : new String[][]{{PHONE, "该手机号已被使用"}, {"13900000005", "发送成功"}}) {
            type(ch, R.id.editText_phone, step[0]);
            ch.findViewById(MORE).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("为确保账户安全，我们将短信发至号码：" + step[0], shadowOf(d).getMessage());
            ShadowToast.reset();
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitForToast(step[1]);
        }
        Activity sure = next(ch);
        tap(sure, MORE, "请输入验证码");
        tap(sure, MORE, "验证码错误", R.id.editText_code, "x");
        tap(sure, MORE, "修改成功", R.id.editText_code, server.codeFor("13900000005"));
        // Changing the phone logs the user out by clearing uid, then opens the login screen, where
        // the new number works.
        assertTrue(sure.isFinishing() && ch.isFinishing() && pref("uid").isEmpty());
        assertTrue(next(sure) instanceof LoginActivity_);
        assertTrue(logIn("13900000005", "abc123") instanceof MainActivity_);
        Activity again = open(settings("13900000005", "abc123").get(), R.id.rlayout_phone);
        type(again, R.id.editText_phone, "13900000007");
        again.findViewById(MORE).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This waits because the code screen starts only after the server answers.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Activity restored = next(again);
        ChangePhoneActivity.instance = null; // as after the app was restored on the second step
        tap(restored, MORE, "修改成功", R.id.editText_code, server.codeFor("13900000007"));
        assertTrue(restored.isFinishing());
    }

    @Test
    public void settingsChangePasswordNeedsOldOne() {
        launchApp();
        register("13900000006", "abc123");
        Activity pwd = open(settings("13900000006", "abc123").get(), R.id.rlayout_loginpwd);
        tap(pwd, MORE, "请输入原密码");
        tap(pwd, MORE, "请输入新密码", R.id.editText_old_pwd, "abc124");
        tap(pwd, MORE, "请输入确认新密码", R.id.editText_new_pwd, "xyz789");
        tap(pwd, MORE, "两次密码不一致", R.id.editText_confirm_pw, "xyz788");
        tap(pwd, MORE, "原密码错误", R.id.editText_confirm_pw, "xyz789");
        // "xyz" matches its confirmation but is too short, and the old password is now right, so
        // only the length check fails. The dialog that follows must be closed.
        tap(pwd, MORE, "密码长度至少为6个字符，最多32个字符", R.id.editText_old_pwd, "abc123", R.id.editText_new_pwd, "xyz", R.id.editText_confirm_pw, "xyz");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(pwd, MORE, "修改成功！", R.id.editText_new_pwd, "xyz789", R.id.editText_confirm_pw, "xyz789");
        assertTrue(pwd.isFinishing());
        // The new password logs in, which shows the change reached the server.
        assertTrue(logIn("13900000006", "xyz789") instanceof MainActivity_);
    }
}
