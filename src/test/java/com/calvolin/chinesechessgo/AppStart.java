/*
 * Starts whichever activity the manifest marks as the launcher, under Robolectric. It then prints
 * the activity's title, its visible drawer menu as an indented tree and the web view's address. It
 * asserts nothing: the output is meant to be read by hand. The lookups assume the launcher
 * activity has R.id.nav_view and R.id.mywebview.
 */
package com.calvolin.chinesechessgo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: Robolectric plays the device. It starts the launcher activity that the
 * manifest names and prints what its screen holds. Run it with
 * mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Limiting the intent to this package makes resolveActivity pick this app's launcher, not
        // one from another installed app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        // The resolved class is put on the intent as well, so the activity receives an explicit
        // intent, like the one a launcher sends.
        launcher.setClassName(context, info.activityInfo.name);
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // and are laid out before they are read.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

        System.out.println("Started " + info.activityInfo.name);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Drawer:");
        print(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu(), "  ");
        WebView webView = activity.findViewById(R.id.mywebview);
        System.out.println("Web view: " + webView.getUrl());
    }

    /**
     * Walks the menu depth first, adding two spaces of indent per level. A hidden item is skipped
     * along with its submenu. For example, a visible group X with a child Y prints "  X (id)" and
     * then "    Y (id)".
     */
    private static void print(Menu menu, String indent) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                System.out.println(indent + item.getTitle() + " (" + item.getItemId() + ")");
                if (item.hasSubMenu()) {
                    print(item.getSubMenu(), indent + "  ");
                }
            }
        }
    }
}
