/*
 * Checks bookmarks from end to end against the bundled database. The save button adds or removes
 * the bookmark of the current page. The bookmarks button opens BookmarksActivity, either directly
 * or after one interstitial ad. A tapped bookmark brings MainActivity back on its site. query
 * opens a second connection, so it sees what the app has already written.
 */
package com.calvolin.chinesechessgo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.calvolin.chinesechessgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.calvolin.chinesechessgo.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Test
    public void savingTogglesTheBookmarkOfThePage() {
        // After launch the start image is showing, so this first save bookmarks the image's
        // address.
        MainActivity activity = launch();
        perform(activity, R.id.save_page);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // 102 is a drawer item id; the tests expect it to load the endgame site.
        tapDrawer(activity, 102);
        perform(activity, R.id.save_page);
        // Two different pages were saved, so two rows exist: one for the image and one for site
        // 102.
        assertEquals("2", query("select count(1) from BookMark"));

        // Saving the same page again removes its bookmark. Only the image's row remains, which the
        // next assertion reads.
        perform(activity, R.id.save_page);
        assertEquals("本收藏已删除", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/第一步.jpg", query("select Url from BookMark"));
    }

    @Test
    public void aTappedBookmarkOpensInMainActivity() {
        MainActivity activity = launch();
        tapDrawer(activity, 102);
        perform(activity, R.id.save_page);
        perform(activity, R.id.bookmarks);
        Intent list = nextStarted(activity);
        assertEquals(BookmarksActivity.class.getName(), list.getComponent().getClassName());
        // With only one bookmark, the test expects the list to open without an ad, so nothing is
        // logged under the ad tag.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class, list).setup().get();
        ListView view = bookmarks.findViewById(R.id.bookmark_list);
        assertEquals(1, view.getCount());
        // Position 0 is the only row, the endgame site. Its Url, OrderNO and Name go into the
        // intent that is read back below.
        view.performItemClick(null, 0, 0);
        Intent back = nextStarted(bookmarks);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        // Launching with the returned intent stands in for MainActivity receiving it. Both the
        // page and the title must come from the bookmark.
        activity = launch(back);
        assertEquals("https://endgame.xiangqi.example/", webView(activity).getUrl());
        assertEquals("残局练习", activity.getTitle());
    }

    @Test
    public void twoBookmarksOpenTheListAfterTheAd() {
        MainActivity activity = launch();
        perform(activity, R.id.save_page);
        // Gives the first bookmark a fixed ShareDateTime, so the second save sorts ahead of it in
        // the newest-first list.
        MainActivity.database.execSQL("update BookMark set ShareDateTime='2026-01-01 08:00:00'");
        tapDrawer(activity, 104);
        perform(activity, R.id.save_page);
        perform(activity, R.id.bookmarks);

        // With two bookmarks, exactly one ad is shown before the list starts. A new ad is loaded
        // after it closes, which is why isLoaded is true again.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(BookmarksActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.mInterstitialAd.isLoaded());

        // Built without MainActivity's intent, because the list reads the database directly and
        // uses no extras.
        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        ListView view = bookmarks.findViewById(R.id.bookmark_list);
        assertEquals(2, view.getCount());
        assertEquals("https://news.xiangqi.example/", ((Cursor) view.getItemAtPosition(0)).getString(4));
    }
}
