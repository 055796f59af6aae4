/*
 * Checks what a launch shows. The first launch opens the drawer built from the database, shows the
 * start image, loads an ad, sets one dynamic shortcut, logs tracking and counts the launch in
 * SystemConfig 05. A launch that carries Url and Name, or only OrderNO, shows that site instead.
 */
package com.calvolin.chinesechessgo.activity;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.SubMenu;

import com.calvolin.chinesechessgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static com.calvolin.chinesechessgo.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchBuildsTheDrawerFromTheDatabaseAndShowsTheImage() {
        // MainActivity.active is static and outlives a single launch in the same JVM, so it is
        // reset before each launch whose first-start behaviour is checked.
        MainActivity.active = false;
        MainActivity activity = launch();

        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        Menu menu = drawerMenu(activity);
        // Drawer item 1 is the favourites group, and items 2 and 3 are site groups. The ids of
        // their children are the sites' OrderNO values, such as 101, 102 and 104.
        SubMenu favourites = menu.getItem(1).getSubMenu();
        assertTrue(menu.getItem(1).isVisible());
        assertEquals("棋谱大全", favourites.getItem(0).getTitle());
        assertEquals(101, favourites.getItem(1).getItemId());
        assertEquals("在线下棋", menu.getItem(2).getTitle());
        assertEquals(102, menu.getItem(2).getSubMenu().getItem(1).getItemId());
        assertEquals("学习资料", menu.getItem(3).getTitle());
        assertEquals(104, menu.getItem(3).getSubMenu().getItem(1).getItemId());

        assertEquals("file:///android_asset/第一步.jpg", webView(activity).getUrl());
        assertTrue(activity.mInterstitialAd.isLoaded());
        assertEquals(1, activity.getSystemService(ShortcutManager.class).getDynamicShortcuts().size());
        assertFalse(ShadowLog.getLogsForTag("Tracker").isEmpty());
        // Config 05 grows by one per launch: 2 after this launch and 3 after the next one below.
        assertEquals("2", config("05"));

        MainActivity.active = false;
        activity = launch(new Intent().putExtra("Url", "https://news.xiangqi.example/").putExtra("Name", "象棋新闻"));
        assertEquals("https://news.xiangqi.example/", webView(activity).getUrl());
        assertEquals("象棋新闻", activity.getTitle());
        assertEquals("3", config("05"));
    }

    @Test
    public void launchWithAnOrderNoAndNoUrlLoadsThatSite() {
        // Name is empty here, so the title must come from the database row for OrderNO 103, not
        // from the intent.
        MainActivity activity = launch(new Intent().putExtra("OrderNO", "103").putExtra("Name", ""));
        assertEquals("https://records.xiangqi.example/", webView(activity).getUrl());
        assertEquals("棋谱大全", activity.getTitle());
    }
}
