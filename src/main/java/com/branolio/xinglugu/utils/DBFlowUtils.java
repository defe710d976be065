/*
 * Three tables share one schema and pass through the same private insert and query helpers, so
 * each public method only names its table. Every call goes through db(), which builds the helper
 * from MyApplication's context, so that context must be set before first use. Rows are only
 * appended: saving the same URL twice gives two entries.
 */
package com.branolio.xinglugu.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branolio.xinglugu.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite store: favourites, pages read and searches, each a list of pages (url, title,
 * time kept).
 */
public class DBFlowUtils {
    private static final String SHOUCANG = "shoucang";
    private static final String READ_HISTORY = "read_history";
    private static final String SHOUSUO_HISTORY = "shousuo_history";
    private static SQLiteOpenHelper helper;
    /**
     * The context the helper was built from; if getContext returns a different object, a new
     * helper replaces the old one.
     */
    private static Context helperContext;

    public static class Page {
        public final String url;
        public final String title;

        Page(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one helper.
     */
    private static synchronized SQLiteDatabase db() {
        // One helper for the app's context.
        if (helperContext != MyApplication.getContext()) {
            helperContext = MyApplication.getContext();
            // Version 1 with an empty onUpgrade: onCreate runs only when the database file is
            // first created, so editing the CREATE statement does not change an existing install.
            helper = new SQLiteOpenHelper(helperContext, "xinglugu.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String table : new String[]{SHOUCANG, READ_HISTORY, SHOUSUO_HISTORY}) {
                        db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                + " url TEXT, title TEXT, time TEXT)");
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static void insert(String table, String url, String title) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        // The time column holds SPUtil's formatted text; query never reads it.
        values.put("time", SPUtil.getCurrentTime());
        db().insert(table, null, values);
    }

    /**
     * Newest first.
     */
    private static List<Page> query(String table) {
        List<Page> pages = new ArrayList<>();
        // Ordering by the autoincrement _id gives newest first without parsing the time text;
        // try-with-resources closes the cursor even if a read throws.
        try (Cursor cursor = db().query(table, new String[]{"url", "title"}, null, null, null, null, "_id DESC")) {
            while (cursor.moveToNext()) {
                pages.add(new Page(cursor.getString(0), cursor.getString(1)));
            }
        }
        return pages;
    }

    public static void insertShouCang(String url, String title) {
        insert(SHOUCANG, url, title);
    }

    public static List<Page> getAllShouCang() {
        return query(SHOUCANG);
    }

    public static void insertReadHistory(String url, String title) {
        insert(READ_HISTORY, url, title);
    }

    public static List<Page> getAllReadHistory() {
        return query(READ_HISTORY);
    }

    /**
     * Removes every row but keeps the table; AUTOINCREMENT means later rows still get ids above
     * any deleted ones.
     */
    public static void deleteAllReadHistory() {
        db().delete(READ_HISTORY, null, null);
    }

    public static void deleteAllShousuoHistory() {
        db().delete(SHOUSUO_HISTORY, null, null);
    }
}
