/*
 * Checks favourite sites. Tapping a drawer site loads it and counts a visit. The settings screen
 * ticks and adds sites that the rebuilt drawer then shows. An add with an empty field stores
 * nothing. The middle test plays the round trip from MainActivity to FavourWebsActivity and back
 * by hand, passing each started intent to the next activity it builds.
 */
package com.calvolin.chinesechessgo.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calvolin.chinesechessgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.calvolin.chinesechessgo.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FavourWebsTest {

    @Test
    public void tappingASiteLoadsItAndCountsAFavouriteVisit() {
        MainActivity activity = launch();

        // Drawer item ids are OrderNO values. Sites 102 and 103 must set both the web view's
        // address and the activity title.
        tapDrawer(activity, 102);
        assertEquals("残局练习", activity.getTitle());
        assertEquals("https://endgame.xiangqi.example/", webView(activity).getUrl());

        tapDrawer(activity, 103);
        assertEquals("棋谱大全", activity.getTitle());
        assertEquals("https://records.xiangqi.example/", webView(activity).getUrl());
        // visitTimes for site 103 is read back from FavourWebList after the tap.
        assertEquals("4", query("select visitTimes from FavourWebList where OrderNO='103'"));
    }

    @Test
    public void settingsTickAndAddSitesThatTheRebuiltDrawerShows() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Site 104 is loaded first, so it is the page that must be restored after the settings
        // round trip.
        tapDrawer(main.get(), 104);
        tapDrawer(main.get(), R.id.SetFavourWebs);
        Intent settings = nextStarted(main.get());
        assertEquals(FavourWebsActivity.class.getName(), settings.getComponent().getClassName());
        // Before the settings change, the test expects the favourites group, menu item 1, to hold
        // no items.
        assertEquals(0, drawerMenu(main.get()).getItem(1).getSubMenu().size());
        // Pausing lets MainActivity save its current page before the settings screen takes over,
        // as a real switch of screens would.
        main.pause();

        FavourWebsActivity favour = Robolectric.buildActivity(FavourWebsActivity.class, settings).setup().get();
        ListView list = favour.findViewById(R.id.favour_list);
        // Toggles the tick of the second listed site, which writes to FavourWebList immediately.
        list.performItemClick(null, 1, 1);
        ((EditText) favour.findViewById(R.id.favour_name)).setText("我的棋社");
        ((EditText) favour.findViewById(R.id.favour_url)).setText("https://club.xiangqi.example/");
        // Stores the user's site under OrderNO 95, which then serves as its drawer item id.
        favour.findViewById(R.id.favour_add).performClick();
        favour.onBackPressed();

        Intent back = nextStarted(favour);
        assertEquals("RETURN", back.getStringExtra("Url"));
        // Given "RETURN", the test expects MainActivity to reload the page saved on pause, site
        // 104. It also expects the drawer to be rebuilt with 4 favourites, including the new site
        // under id 95.
        MainActivity activity = launch(back);
        assertEquals("https://news.xiangqi.example/", webView(activity).getUrl());
        assertEquals(4, drawerMenu(activity).getItem(1).getSubMenu().size());
        assertEquals("我的棋社", drawerMenu(activity).findItem(95).getTitle());

        tapDrawer(activity, 95);
        assertEquals("https://club.xiangqi.example/", webView(activity).getUrl());
    }

    @Test
    public void anEmptyFieldAddsNoSite() {
        launch();
        // launch() above opens MainActivity.database, which FavourWebsActivity reads in onCreate.
        // That is why the settings screen can be built on its own, without an intent.
        FavourWebsActivity favour = Robolectric.buildActivity(FavourWebsActivity.class).setup().get();
        ((EditText) favour.findViewById(R.id.favour_url)).setText("https://club.xiangqi.example/");
        // Only the address is filled in, so the add must be refused with a toast and leave no
        // OrderNO 95 row.
        favour.findViewById(R.id.favour_add).performClick();

        assertEquals("请输入网站名称和网址", ShadowToast.getTextOfLatestToast());
        assertNull(query("select 1 from FavourWebList where OrderNO='95'"));
    }
}
