/*
 * Downloads one image in the background and stores it as a PhotoDrawable in a slot of a Drawable
 * array shared with UserListAdapter, then asks that adapter to redraw. doInBackground fetches the
 * URL given at construction, and onPostExecute, which runs on the UI thread, writes the slot named
 * by position.
 */
package com.dalvirio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class PhotoLoadTask extends AsyncTask {
    private UserListAdapter adapter;
    private Drawable[] photos;
    private int position = 0;
    private String url = "";

    public PhotoLoadTask(UserListAdapter adapter, String url, int position, Drawable[] photos) {
        this.adapter = adapter;
        this.url = url;
        this.position = position;
        this.photos = photos;
    }

    @Override
    protected final void onPreExecute() {
    }

    /**
     * Returns null on a malformed URL or I/O error, and BitmapFactory.decodeStream also yields
     * null when the bytes are not a decodable image; the connection is disconnected on every path.
     */
    private static Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        Bitmap map;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            map = BitmapFactory.decodeStream(urlConnection.getInputStream());
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            map = null;
        } catch (IOException e2) {
            e2.printStackTrace();
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            map = null;
        } catch (Throwable th) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // Other throwables propagate after the disconnect.
            throw th;
        }
        return map;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return downloadBitmap(this.url);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // The slot must exist: with 3 photos, position 2 passes (3 >= 3) and position 3 does not;
        // a null bitmap leaves whatever drawable the slot already holds.
        if (this.photos.length >= this.position + 1 && bitmap != null) {
            try {
                this.photos[this.position] = new PhotoDrawable(bitmap);
                // Redraws the list so getView reads the new drawable from the shared array.
                this.adapter.refresh();
                Log.d("Aqui", "Posicion: " + this.position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
