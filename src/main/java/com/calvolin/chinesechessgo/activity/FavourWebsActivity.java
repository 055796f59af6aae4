/*
 * Lets the user choose favourite sites from every WebList row plus the user's own FavourWebList
 * rows under OrderNO 95, each ticked when a matching favourite exists. Ticking inserts a
 * FavourWebList row at once, and unticking deletes it by OrderNO and Name. The add button stores a
 * new site under 95 and appends it ticked. The sites list and the adapter grow together, so a
 * tapped position indexes the same site in both. Back returns to MainActivity with Url "RETURN".
 */
package com.calvolin.chinesechessgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.calvolin.chinesechessgo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite sites settings: the sites of WebList and the user's own sites (OrderNO 95), each
 * ticked while it is in FavourWebList. Leaving brings MainActivity back with Url "RETURN", so
 * that it rebuilds the drawer and restores the last page.
 */
public class FavourWebsActivity extends Activity {

    /**
     * A new favourite starts with visitTimes 0. The three placeholders take a site array in the
     * order OrderNO, Name, Url.
     */
    private static final String INSERT_FAVOURITE =
            "insert into FavourWebList(OrderNO,Name,Url,visitTimes) values(?,?,?,0)";

    /**
     * Entry i holds OrderNO, Name and Url for list position i, matching the adapter's entry i.
     */
    private final List<String[]> sites = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favour_webs);

        list = findViewById(R.id.favour_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        list.setAdapter(adapter);
        // The first part marks a WebList row as a favourite when FavourWebList holds the same
        // OrderNO and Name. The second part adds the user's own sites, which are all favourites,
        // so it selects 1 for them directly.
        Cursor cursor = MainActivity.database.rawQuery("select OrderNO,Name,Url,exists(select 1 from FavourWebList f"
                + " where f.OrderNO=w.OrderNO and f.Name=w.Name) from WebList w"
                + " union all select OrderNO,Name,Url,1 from FavourWebList where OrderNO=?", new String[]{"95"});
        while (cursor.moveToNext()) {
            // exists(...) gives 1 or 0, so comparing column 3 with 1 sets the tick.
            addSite(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)}, cursor.getInt(3) == 1);
        }
        cursor.close();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] site = sites.get(position);
                // A multiple-choice ListView flips the item's check state before it calls this
                // listener, so isItemChecked already gives the new state.
                if (list.isItemChecked(position)) {
                    MainActivity.database.execSQL(INSERT_FAVOURITE, site);
                } else {
                    MainActivity.database.execSQL("delete from FavourWebList where OrderNO=? and Name=?", new Object[]{site[0], site[1]});
                }
            }
        });

        findViewById(R.id.favour_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText name = findViewById(R.id.favour_name);
                EditText url = findViewById(R.id.favour_url);
                // Both fields are trimmed, so a name or address made only of spaces counts as
                // empty. It is turned away with the toast below, and nothing is stored.
                String[] site = {"95", name.getText().toString().trim(), url.getText().toString().trim()};
                if (site[1].equals("") || site[2].equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入网站名称和网址", Toast.LENGTH_SHORT).show();
                    return;
                }
                MainActivity.database.execSQL(INSERT_FAVOURITE, site);
                // execSQL throws on failure, so a site that could not be stored is never added to
                // the list.
                addSite(site, true);
                name.setText("");
                url.setText("");
            }
        });
    }

    /** Adds a site (OrderNO, Name, Url) to the list, ticked when FavourWebList holds it. */
    private void addSite(String[] site, boolean favourite) {
        sites.add(site);
        adapter.add(site[1]);
        // The site was just appended to both lists, so its position is size - 1.
        list.setItemChecked(sites.size() - 1, favourite);
    }

    @Override
    public void onBackPressed() {
        // "RETURN" tells MainActivity to rebuild the drawer from the edited table. finish()
        // removes this screen even when CLEAR_TOP finds no MainActivity to return to.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("Url", "RETURN");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
