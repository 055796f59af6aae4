package com.calvolin.chinesechessgo.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database bundled in assets/&lt;name&gt;. The first call copies it to the app's database
 * path; later calls open that copy, so what the app writes is kept.
 */
public class ExternalDbOpenHelper {

    private final Context context;
    private final String name;

    public ExternalDbOpenHelper(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public SQLiteDatabase openDataBase() {
        File path = context.getDatabasePath(name);
        if (!path.exists()) {
            path.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(name);
                 OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot copy assets/" + name, e);
            }
        }
        return SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }
}
