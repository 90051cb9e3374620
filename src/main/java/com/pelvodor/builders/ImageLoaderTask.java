/*
 * Loads a remote image into an ImageView off the main thread. onPreExecute sizes the view to a 60
 * dp square with 5 dp top, bottom and left margins and shows a placeholder. doInBackground
 * downloads and decodes the URL given at construction. onPostExecute wraps the bitmap in a
 * PhotoDrawable and shows it with 1 dp padding. Download or decode failures yield a null bitmap,
 * which leaves the placeholder showing.
 */
package com.pelvodor.builders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvirio.PhotoDrawable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageLoaderTask extends AsyncTask<ImageView, Void, Bitmap>
{
	private ListadoPartidasActivity activity;
	private ImageView imageView;
	private String imageUrl;

	public ImageLoaderTask(ListadoPartidasActivity activity, String imageUrl, ImageView imageView)
	{
		super();
		this.activity = activity;
		this.imageView = imageView;
		this.imageUrl = imageUrl;
	}

	private static Bitmap downloadBitmap(String url)
	{
		HttpURLConnection connection = null;

		try
		{
			connection = (HttpURLConnection)(new URL(url)).openConnection();
			// decodeStream returns null when the data is not a decodable image, so this path can
			// also yield null.
			return BitmapFactory.decodeStream(connection.getInputStream());
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
			return null;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if(connection != null)
			{
				connection.disconnect();
			}
		}
	}

	@Override
	protected final Bitmap doInBackground(ImageView... views)
	{
		// The first execute argument replaces the constructor's view, so a view must be passed;
		// onPreExecute has already styled the constructor's view.
		this.imageView = views[0];
		return downloadBitmap(this.imageUrl);
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap)
	{
		if(this.imageView != null && bitmap != null)
		{
			try
			{
				// Converts 1 dp to pixels with rounding: at density 2.0, 2.0 + 0.5 truncates to 2
				// px.
				int padding = (int)(this.activity.getResources().getDisplayMetrics().density * 1.0F + 0.5);
				PhotoDrawable drawable = new PhotoDrawable(bitmap);
				// A transparent background clears the placeholder.
				this.imageView.setBackgroundColor(Color.TRANSPARENT);
				this.imageView.setPadding(padding, padding, padding, padding);
				this.imageView.setImageDrawable(drawable);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		float density = this.activity.getResources().getDisplayMetrics().density;
		// Rounds dp to pixels. At density 1.5, 60 dp gives 90.5, which truncates to 90 px; 5 dp
		// gives 8.0, which is 8 px.
		int size = (int)(60.0F * density + 0.5);
		int margin = (int)(density * 5.0F + 0.5);
		// The cast requires the view's parent to be a RelativeLayout; any other parent makes it
		// throw.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.imageView.getLayoutParams();
		layoutParams.width = size;
		layoutParams.height = size;
		layoutParams.bottomMargin = margin;
		layoutParams.topMargin = margin;
		layoutParams.leftMargin = margin;
		this.imageView.setLayoutParams(layoutParams);
		this.imageView.setBackgroundResource(R.drawable.default_image);
	}
}
