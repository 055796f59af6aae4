package com.calvolin.chinesechessgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;

import com.calvolin.chinesechessgo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as the launcher does, and works its drawer, its toolbar and the database. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.mywebview);
    }

    static Menu drawerMenu(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /** Taps a drawer item, as NavigationView does when the user touches it. */
    static void tapDrawer(Activity activity, int id) {
        drawerMenu(activity).performIdentifierAction(id, 0);
        idle();
    }

    /** Runs a toolbar item, which fires its android:onClick handler. */
    static void perform(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Reads the first column of the first row through a connection of its own. */
    static String query(String sql, String... args) {
        SQLiteDatabase database = new ExternalDbOpenHelper(RuntimeEnvironment.getApplication(), "DataCenter2.db").openDataBase();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            database.close();
        }
    }

    static String config(String id) {
        return query("select Value from SystemConfig where ID=?", id);
    }
}
