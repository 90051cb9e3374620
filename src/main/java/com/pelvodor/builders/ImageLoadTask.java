/*
 * Downloads an image over HTTP off the UI thread and shows it in an ImageView as a PhotoDrawable
 * with a one-dp padding. onPreExecute sets a default background on the constructor's ImageView,
 * doInBackground replaces the target with the first execute argument, and onPostExecute draws into
 * that target only when both it and the bitmap are non-null. Any download or decode failure yields
 * null, which leaves the default image in place.
 */
package com.pelvodor.builders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageLoadTask extends AsyncTask {
	
	private InfoPartidaActivity activity;
	private ImageView imageView = null;
	private String url = "";
	
	public ImageLoadTask(InfoPartidaActivity activity, String url,
			ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
		this.url = url;	}
	
	private static Bitmap downloadBitmap(String url) {
	    HttpURLConnection urlConnection = null;

		try {
	        URL uri = new URL(url);
	        urlConnection = (HttpURLConnection) uri.openConnection();
		    
	        // decodeStream returns null for data it cannot decode, and the connection is closed in
	        // finally on every path.
	        Bitmap bitmap = BitmapFactory.decodeStream(urlConnection.getInputStream());
		    
	        if (bitmap != null) {
	                        return bitmap;
	        }
	    } catch (MalformedURLException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        if (urlConnection != null) {
	                urlConnection.disconnect();
	        }
	    }
	    
	    return null;
	}

	@Override
    protected final Object doInBackground(Object... params) 
    {
        this.imageView = ((ImageView[]) params)[0];
        return ImageLoadTask.downloadBitmap(this.url);
    }
     
    @Override
    protected final void onPostExecute(final Object response)
    {
    	Bitmap photoBitMap = (Bitmap)response;
    	
        if(this.imageView != null && photoBitMap != null) 
        {
	    	try
	    	{
	    		// Density times one, rounded: at density 3.0 this is (int) 3.5 = 3 px, about one
	    		// dp on each side.
	    		int pixels = (int)(activity.getResources().getDisplayMetrics().density * 1.0f + 0.5);
	    		
				com.dalvirio.PhotoDrawable photo = new com.dalvirio.PhotoDrawable(
	    				photoBitMap);
	    		this.imageView.setBackgroundColor(Color.TRANSPARENT);
				this.imageView.setPadding(pixels, pixels, pixels, pixels);
				this.imageView.setImageDrawable(photo);
			} 
	    	catch (Exception e)
	    	{
				e.printStackTrace();
			}
        }
    }
    
    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before the download, so the default image shows while loading.
        this.imageView.setBackgroundResource(R.drawable.default_image);
    }
}
