/*
 * Shows every BookMark row as a two-line entry, title above address, newest ShareDateTime first. A
 * tap starts MainActivity with that row's Url, OrderNO and Name. The cursor opened in onCreate
 * feeds the adapter for the whole life of the screen, is read again by the click handler and is
 * closed only in onDestroy.
 */
package com.calvolin.chinesechessgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.calvolin.chinesechessgo.R;

/**
 * Lists the BookMark rows, newest first. Tapping one brings MainActivity back on that address.
 */
public class BookmarksActivity extends Activity {

    /**
     * The adapter and the click handler both read this cursor, so it must stay open while the list
     * is on screen.
     */
    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);

        // SimpleCursorAdapter needs a column named _id, hence the rowid alias. The select order
        // sets the indexes the click handler reads: 1 is OrderNO, 2 is Name and 4 is Url.
        cursor = MainActivity.database.rawQuery(
                "select rowid _id,OrderNO,Name,ShareTitle,Url from BookMark order by ShareDateTime desc", null);
        ListView list = findViewById(R.id.bookmark_list);
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{"ShareTitle", "Url"}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter draws cursor row n at list position n, so moving to the tapped
                // position reads that entry's row.
                cursor.moveToPosition(position);
                Intent intent = new Intent(BookmarksActivity.this, MainActivity.class);
                intent.putExtra("Url", cursor.getString(4));
                intent.putExtra("OrderNO", cursor.getString(1));
                intent.putExtra("Name", cursor.getString(2));
                // CLEAR_TOP closes the activities that sit above an existing MainActivity in the
                // task, this list among them, instead of stacking a second MainActivity on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        cursor.close();
        super.onDestroy();
    }
}
