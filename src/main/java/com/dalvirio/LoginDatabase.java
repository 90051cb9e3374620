/*
 * Keeps the signed-in user in a local SQLite table named login, in database android_api at schema
 * version 1. saveUser inserts a row, getUser copies the first row into a map keyed by column name,
 * getUserCount counts rows, and clearUsers and deleteUser both empty the table. Each method opens
 * its own database handle and closes it before returning.
 */
package com.dalvirio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public final class LoginDatabase extends SQLiteOpenHelper {
    public LoginDatabase(Context context) {
        super(context, "android_api", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Column order here fixes the cursor indexes used in getUser, and because email is UNIQUE
        // a second row with the same email is rejected.
        db.execSQL("CREATE TABLE login(id INTEGER PRIMARY KEY,name TEXT,email TEXT UNIQUE,uid TEXT,anonimo INTEGER,created_at TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change discards stored users rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS login");
        onCreate(db);
    }

    public final void saveUser(String name, String email, String uid, String created_at, int anonimo) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("email", email);
        values.put("uid", uid);
        values.put("anonimo", Integer.valueOf(anonimo));
        values.put("created_at", created_at);
        // On a constraint failure such as a duplicate email, SQLiteDatabase.insert logs the error
        // and returns -1 rather than throwing.
        database.insert("login", null, values);
        database.close();
    }

    public final HashMap<String, String> getUser() {
        HashMap<String, String> user = new HashMap<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT  * FROM login", null);
        cursor.moveToFirst();
        // Indexes 1 to 5 skip the id column; with no rows the map comes back empty, and anonimo is
        // read as text, e.g. "1".
        if (cursor.getCount() > 0) {
            user.put("name", cursor.getString(1));
            user.put("email", cursor.getString(2));
            user.put("uid", cursor.getString(3));
            user.put("anonimo", cursor.getString(4));
            user.put("created_at", cursor.getString(5));
        }
        cursor.close();
        database.close();
        return user;
    }

    public final int getUserCount() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT  * FROM login", null);
        int rowCount = cursor.getCount();
        database.close();
        cursor.close();
        return rowCount;
    }

    public final void clearUsers() {
        SQLiteDatabase database = getWritableDatabase();
        database.delete("login", null, null);
        database.close();
    }

    public final void deleteUser() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("login", null, null);
        db.close();
    }
}
