/*
 * Checks the toolbar items through the toolbar's menu. Refresh reloads the current address, and
 * share wraps the address in a send chooser. Open and the other-apps item start view intents.
 * About posts a notification whose tap opens NotificationReceiverActivity. Each test launches
 * MainActivity afresh and reads the started intent or the posted notification through Robolectric
 * shadows.
 */
package com.calvolin.chinesechessgo.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calvolin.chinesechessgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static com.calvolin.chinesechessgo.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

    /**
     * Pushed onto the web view's history, so refresh has an address other than the start image to
     * reload.
     */
    private static final String PAGE = "https://play.xiangqi.example/room";

    @Test
    public void refreshLoadsTheCurrentAddressAgain() {
        MainActivity activity = launch();
        WebView webView = webView(activity);
        shadowOf(webView).pushEntryToHistory(PAGE);
        perform(activity, R.id.refresh_page);
        // getLastLoadedUrl shows that a load really happened, not just that the address was read.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(1).msg.endsWith("| 刷新"));
    }

    @Test
    public void shareOffersTheTitleAndAddressInAChooser() {
        MainActivity activity = launch();
        tapDrawer(activity, 102);
        // Site 102 is chosen first, so the shared text must contain its address.
        perform(activity, R.id.share_page);
        Intent chooser = nextStarted(activity);
        // The chooser carries the real ACTION_SEND intent under EXTRA_INTENT, which is unwrapped
        // below.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://endgame.xiangqi.example/"));
    }

    @Test
    public void openWebViewsTheCurrentAddress() {
        MainActivity activity = launch();
        tapDrawer(activity, 104);
        // The viewed address must be the one loaded from drawer item 104.
        perform(activity, R.id.open_web);
        Intent view = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://news.xiangqi.example/"), view.getData());
    }

    @Test
    public void otherAppsViewsTheStoreSearch() {
        MainActivity activity = launch();
        perform(activity, R.id.download_pro);
        Intent view = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the path is checked, not the host or the query.
        assertEquals("/store/search", view.getData().getPath());
    }

    @Test
    public void aboutPostsTheNotificationThatOpensItsScreen() {
        MainActivity activity = launch();
        perform(activity, R.id.about);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 555. getNotification finds nothing under any other
        // id, and the lines below would then fail.
        Notification notification = shadowOf(manager).getNotification(555);
        // Since Android 8 a notification must have a channel, so the channel id it was posted with
        // is checked.
        assertEquals("yxr_channel_01", notification.getChannelId());
        assertEquals(3, notification.actions.length);

        // getSavedIntent unwraps the PendingIntent, so its target can be checked and then started.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationReceiverActivity.class.getName(), open.getComponent().getClassName());
        NotificationReceiverActivity screen = Robolectric.buildActivity(NotificationReceiverActivity.class, open).setup().get();
        // The opened screen must have set exactly one content view.
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
