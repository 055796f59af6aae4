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

    private final List<String[]> sites = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favour_webs);

        list = (ListView) findViewById(R.id.favour_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        list.setAdapter(adapter);
        Cursor cursor = MainActivity.database.rawQuery("select OrderNO,Name,Url from WebList"
                + " union all select OrderNO,Name,Url from FavourWebList where OrderNO=?", new String[]{"95"});
        while (cursor.moveToNext()) {
            addSite(cursor.getString(0), cursor.getString(1), cursor.getString(2));
        }
        cursor.close();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] site = sites.get(position);
                if (list.isItemChecked(position)) {
                    MainActivity.database.execSQL("insert into FavourWebList(OrderNO,Name,Url,visitTimes) values(?,?,?,0)", site);
                } else {
                    MainActivity.database.execSQL("delete from FavourWebList where OrderNO=? and Name=?", new Object[]{site[0], site[1]});
                }
            }
        });

        findViewById(R.id.favour_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText name = (EditText) findViewById(R.id.favour_name);
                EditText url = (EditText) findViewById(R.id.favour_url);
                String[] site = {"95", name.getText().toString().trim(), url.getText().toString().trim()};
                if (site[1].equals("") || site[2].equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入网站名称和网址", Toast.LENGTH_SHORT).show();
                    return;
                }
                MainActivity.database.execSQL("insert into FavourWebList(OrderNO,Name,Url,visitTimes) values(?,?,?,0)", site);
                addSite(site[0], site[1], site[2]);
                name.setText("");
                url.setText("");
            }
        });
    }

    /** Adds a site to the list, ticked when FavourWebList holds it. */
    private void addSite(String orderNO, String name, String url) {
        sites.add(new String[]{orderNO, name, url});
        adapter.add(name);
        Cursor cursor = MainActivity.database.rawQuery("select 1 from FavourWebList where OrderNO=? and Name=?", new String[]{orderNO, name});
        list.setItemChecked(sites.size() - 1, cursor.moveToFirst());
        cursor.close();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("Url", "RETURN");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
