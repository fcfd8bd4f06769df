/*
 * Replacement for com.othershe.dutil (see DUtil): the download records, one row per url, in SQLite.
 */
package com.othershe.dutil.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.othershe.dutil.data.DownloadData;

import java.util.ArrayList;
import java.util.List;

public class Db extends SQLiteOpenHelper {

    private static Db instance;

    private Db(Context context) {
        super(context, "dutil.db", null, 1);
    }

    public static synchronized Db getInstance(Context context) {
        if (instance == null) {
            instance = new Db(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, path TEXT, name TEXT, current_size INTEGER, total_size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveData(DownloadData data) {
        ContentValues values = new ContentValues();
        values.put("url", data.getUrl());
        values.put("path", data.getPath());
        values.put("name", data.getName());
        values.put("current_size", data.getCurrentSize());
        values.put("total_size", data.getTotalSize());
        getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized List<DownloadData> getAllData() {
        List<DownloadData> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("download", null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(new DownloadData(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getLong(4)));
            }
        }
        return list;
    }

    public synchronized void deleteData(String url) {
        getWritableDatabase().delete("download", "url = ?", new String[]{url});
    }
}
