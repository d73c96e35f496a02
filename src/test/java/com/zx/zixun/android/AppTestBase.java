package com.zx.zixun.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.zx.zixun.android.views.other.activity.LoginActivity_;
import com.zx.zixun.android.views.other.activity.SplashActivity_;
import com.zx.zixun.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once per test class and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("zix.server", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        // Polls for up to 10 seconds. Each pass runs pending main-looper work, then checks the
        // condition, then sleeps 20 ms so other threads can post replies. An exception from the
        // condition fails the test at once.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    protected static void waitForToast(final String text) {
        // Only the latest toast counts. A leftover toast with the same text passes at once, and a
        // match followed by a newer toast never does.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the step while the server can't be reached and waits for the screen's failure toast. */
    protected static void offline(Runnable step) {
        System.setProperty("zix.server", "http://127.0.0.1:1/zix/");
        try {
            step.run();
            waitForToast("网络连接失败");
        } finally {
            // Restored in finally so that later steps reach the server even when the step or the
            // toast wait fails.
            System.setProperty("zix.server", server.getBaseUrl());
        }
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Starts SplashActivity_ as the launcher intent would and returns the screen shown after the splash. */
    protected static Activity launchApp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity_.class, launch).setup().get();
        waitFor(() -> !"".equals(SPUtils.getParam(splash, "token", "")));
        // Advances the main looper's clock by two seconds so that work the splash posts with a
        // delay runs before its started activity is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return next(splash);
    }

    /** Builds and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static Activity next(Activity from) {
        // Consumes the recorded intent, so each started activity can be built only once. With none
        // recorded, this fails on a null intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen, as a user does after the splash; returns the main screen. */
    protected static Activity logIn(String user, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        type(login, R.id.editText_phone, user);
        type(login, R.id.editText_pwd, password);
        login.findViewById(R.id.textView_sure).performClick();
        waitFor(login::isFinishing);
        return next(login);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Scrolls a pull-to-refresh view's content to its top (down) or end (up), then pulls it that way with a finger. */
    protected static void pull(PullToRefreshBase<?> ptr, boolean down) {
        View content = ptr.getRefreshableView();
        if (content instanceof ListView) {
            // At most 100 steps of 50 px (5000 px). A direction of -1 asks whether the list can
            // still scroll toward its top.
            for (int i = 0; i < 100 && ((ListView) content).canScrollList(down ? -1 : 1); i++) {
                ((ListView) content).scrollListBy(down ? -50 : 50);
            }
        } else {
            content.scrollTo(0, down ? 0 : 99999);
        }
        long t = SystemClock.uptimeMillis();
        // One 300 px drag at x 50: 100 to 400 pulls down, 400 to 100 pulls up. All three events
        // share one timestamp.
        float from = down ? 100 : 400, to = down ? 400 : 100;
        for (Object[] step : new Object[][]{{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}}) {
            MotionEvent event = MotionEvent.obtain(t, t, (Integer) step[0], 50, (Float) step[1], 0);
            ptr.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden and gone subtrees are skipped, and so are empty texts. Every text gets a trailing
        // " | ", so expected strings end with one.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
