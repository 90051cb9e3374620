/*
 * Stores one game snapshot per game id as a Java-serialized blob in the estado table. save and
 * update both build their row through values(). save adds a new row and update rewrites an
 * existing one, so a caller can use contains to choose between them. load turns the blob back into
 * a snapshot, giving null when no row matches or the bytes cannot be read.
 */
package com.pelvodor.builders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one GameStateSnapshot per game id in its own local database, so that the board of a match
 * opens again in the state it was left in.
 */
final class GameStateStore extends SQLiteOpenHelper {

    GameStateStore(Context context) {
        super(context, "estado_tablero", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE estado(id INTEGER PRIMARY KEY, datos BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version number discards every saved snapshot.
        db.execSQL("DROP TABLE IF EXISTS estado");
        onCreate(db);
    }

    boolean contains(int gameId) {
        // Also false when a row exists but its blob fails to deserialize.
        return load(gameId) != null;
    }

    GameStateSnapshot load(int gameId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT datos FROM estado WHERE id = ?",
                new String[] { String.valueOf(gameId) });
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return (GameStateSnapshot) new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0))).readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    void save(GameStateSnapshot snapshot) {
        // insert returns -1 rather than throwing when the id already exists, so the old row stays.
        getWritableDatabase().insert("estado", null, values(snapshot));
    }

    void update(GameStateSnapshot snapshot) {
        // Changes nothing if no row has this game id yet.
        getWritableDatabase().update("estado", values(snapshot), "id = ?",
                new String[] { String.valueOf(snapshot.gameId) });
    }

    private static ContentValues values(GameStateSnapshot snapshot) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(snapshot);
        } catch (IOException e) {
            // Serialization errors become unchecked, so save and update declare no IOException.
            throw new IllegalStateException(e);
        }
        ContentValues values = new ContentValues();
        values.put("id", snapshot.gameId);
        values.put("datos", bytes.toByteArray());
        return values;
    }
}
