package com.pelvodor.builders;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local record of the matches the user has looked at, one row per match id with the time of the
 * last visit. It has its own database.
 */
final class HistoryDb extends SQLiteOpenHelper {

    HistoryDb(Context context) {
        super(context, "partidas_vistas", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE partidas_vistas(id INTEGER PRIMARY KEY, visto_en INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS partidas_vistas");
        onCreate(db);
    }

    void markSeen(int matchId) {
        ContentValues values = new ContentValues();
        values.put("id", matchId);
        values.put("visto_en", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict("partidas_vistas", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
