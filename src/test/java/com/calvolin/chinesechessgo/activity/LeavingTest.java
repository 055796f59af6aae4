/*
 * Checks how the app is left. Back first closes the drawer, then steps back through web history,
 * then shows a warning, and a second press ends the process. Both the exit item and a pause save
 * the page in SystemConfig 02 and 03 for the next launch. The app calls System.exit, so each exit
 * runs under a SecurityManager that turns it into an exception the test can catch.
 */
package com.calvolin.chinesechessgo.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.calvolin.chinesechessgo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Collections;

import static com.calvolin.chinesechessgo.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeavingTest {

    /** Turns System.exit into an exception, so that the test outlives the app's exit. */
    private static final class NoExit extends SecurityManager {
        /**
         * An empty override lets every other permission check pass, so only exits are stopped.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // The exit status goes into the message, so assertExits can tell exit 0 apart from any
            // other status.
            throw new SecurityException("exit " + status);
        }
    }

    @After
    public void allowExit() {
        // Runs after every test, so a failing test never leaves exits blocked for the tests that
        // follow.
        System.setSecurityManager(null);
    }

    /** Runs the action and checks that it ends the process with status 0. */
    private static void assertExits(Runnable action) {
        System.setSecurityManager(new NoExit());
        try {
            action.run();
            // fail throws an AssertionError, which is not a RuntimeException, so the catch below
            // does not swallow it.
            fail("the process did not end");
        } catch (RuntimeException exit) {
            Throwable cause = exit;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertEquals("exit 0", cause.getMessage());
        }
    }

    private static void pressBack(MainActivity activity) {
        // Sends both a down and an up event, as a real key press does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void backClosesTheDrawerThenStepsBackThenExitsOnTheSecondPress() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = main.get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        pressBack(activity);
        // Robolectric draws no frames: the test runs the one in which the closing slide ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll lets the drawer take the finished slide and record itself as closed.
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        WebView webView = webView(activity);
        // With two entries in history, one back press must move the web view from b to a.
        shadowOf(webView).pushEntryToHistory("https://play.xiangqi.example/a");
        shadowOf(webView).pushEntryToHistory("https://play.xiangqi.example/b");
        // Leaving the app and coming back does not keep back from stepping back.
        main.pause().resume();
        pressBack(activity);
        assertEquals("https://play.xiangqi.example/a", webView.getUrl());

        // The web view now sits at its first entry, so back can no longer step back. A task list
        // holding only MainActivity is then expected to bring up the exit warning.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        task.topActivity = new ComponentName(activity, MainActivity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        pressBack(activity);
        assertEquals("按下一次退出", ShadowToast.getTextOfLatestToast());
        // The second back press must end the process with status 0.
        assertExits(() -> pressBack(activity));
        // The page left in the web view is saved as 02. 03 is expected to hold the text "null",
        // because no drawer site was chosen in this run.
        assertEquals("https://play.xiangqi.example/a", config("02"));
        assertEquals("null", config("03"));
    }

    @Test
    public void exitSavesThePageClosesTheDatabaseAndEndsTheProcess() {
        MainActivity activity = launch();
        tapDrawer(activity, 102);
        assertExits(() -> perform(activity, R.id.exit));
        // Exit is expected to close the shared database as well as save the page.
        assertFalse(MainActivity.database.isOpen());
        assertEquals("https://endgame.xiangqi.example/", config("02"));
        assertEquals("102", config("03"));
    }

    @Test
    public void pauseSavesThePageThatTheNextLaunchRestores() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        tapDrawer(main.get(), 104);
        main.pause();
        assertEquals("https://news.xiangqi.example/", config("02"));
        assertEquals("104", config("03"));
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(1).msg.endsWith("|象棋新闻|*****|暂停"));
        // track_show is changed before resume to check that resume logs the new value and then
        // puts the default back.
        main.get().track_show = "刷新";
        main.resume();
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(2).msg.endsWith("|刷新|恢复"));
        assertEquals("*****", main.get().track_show);

        MainActivity next = launch();
        // The next launch restores the saved page. Its title is the fixed caption for a restored
        // page, not the site's own name.
        assertEquals("https://news.xiangqi.example/", webView(next).getUrl());
        assertEquals("最近访问的网站", next.getTitle());
    }
}
