/*
 * Opens one SQLite file, emoji.db, and creates its six tables the first time it is opened. It
 * gives the package's stores three helpers, save, exists and delete, each acting on one table by
 * one column. The stores' ContentValues keys must match the column names created here.
 */
package com.torrazo.emojikingdom.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one local database. Each store keeps its own table, keyed by the server id of what it keeps.
 */
public class DbHelper extends SQLiteOpenHelper {

    static final String TABLE_COLLECT_GROUP = "collect_group";
    static final String TABLE_COLLECT_EMOJI = "collect_emoji";
    static final String TABLE_FAVORITE = "favorite";
    static final String TABLE_PRAISE = "praise";
    static final String TABLE_DOWNLOAD_GROUP = "download_group";
    static final String TABLE_DOWNLOAD_CLIP = "download_clip";

    private static DbHelper instance;

    private DbHelper(Context context) {
        // onCreate runs only when the file is first made, so a schema change here reaches existing
        // installs only through a higher version and onUpgrade.
        super(context, "emoji.db", null, 1);
    }

    /**
     * One helper for the whole app, so the stores share a connection across threads.
     */
    static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept because the instance outlives any activity that
            // asked for it.
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table's key is the server id as a TEXT PRIMARY KEY, which save's replace and
        // exists' single-column lookup rely on.
        db.execSQL("CREATE TABLE " + TABLE_COLLECT_GROUP + " (emoji_id TEXT PRIMARY KEY, name TEXT, icon TEXT, create_time TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_COLLECT_EMOJI + " (img_id TEXT PRIMARY KEY, img_url TEXT, img_type INTEGER, create_time TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (article_id TEXT PRIMARY KEY, nick_name TEXT, content TEXT, create_time TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_PRAISE + " (article_id TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOAD_GROUP + " (face_id TEXT PRIMARY KEY, name TEXT, description TEXT, icon TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOAD_CLIP + " (img_id TEXT PRIMARY KEY, icon TEXT, img_type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the row, or replaces the one with the same key.
     */
    void save(String table, ContentValues values) {
        // CONFLICT_REPLACE removes the row with the same key and inserts the new one, so a column
        // missing from values ends up null rather than kept.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * True when the table holds a row whose key column equals value.
     */
    boolean exists(String table, String column, String value) {
        // The value is passed as a bound argument, while the column name is joined into the clause
        // as text.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table, column + " = ?", new String[]{value}) > 0;
    }

    void delete(String table, String column, String value) {
        getWritableDatabase().delete(table, column + " = ?", new String[]{value});
    }
}
