package com.pelvodor.builders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dalvirio.PhotoDrawable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Task to download an image into an image view.
 */
public final class ImageDownloadTask 
extends AsyncTask<ImageView, Void, Bitmap> {

	/** Reference to image field to update with. */
	private ImageView imageView = null;

	/** URL from which we will download the image. */
	private String url = "";

	private PerfilActivity activity;

	public ImageDownloadTask(PerfilActivity activity, String url, ImageView imageView) {

		super();
		this.activity = activity;

		this.imageView = imageView;

		this.url = url;

	}

	/**
	 * Runs on the UI thread and shows the badge placeholder until the download ends.
	 */
	@Override
	protected final void onPreExecute() {

		imageView.setBackgroundResource(R.drawable.badge);

	}

	@Override
	protected final Bitmap doInBackground(final ImageView... views) {

		// The first view passed to execute replaces the constructor's view, so execute needs at
		// least one view.
		this.imageView = views[0];

		return downloadBitmap(url);

	}

	@Override
	protected final void onPostExecute(final Bitmap image) {
		// A failed download returns null and leaves the placeholder in place.
		if (imageView != null && image != null) {

			try {
				
				final float scale = activity.getResources().getDisplayMetrics().density; 
				// One dp rounded to pixels. Density 1.5 gives (int) 2.0 = 2, and density 2.0 gives
				// (int) 2.5 = 2.
				int pixels = (int) (1 * scale + 0.5); 
				
				PhotoDrawable photoDrawable = new PhotoDrawable(image);
				
				// The white badge shows through the padding as a thin border around the photo.
				imageView.setBackgroundResource(R.drawable.badge_white);							
				
				imageView.setPadding(pixels, pixels, pixels, pixels);
				
				imageView.setImageDrawable(photoDrawable);

			} catch (Exception e) {

				e.printStackTrace();

			}

		}
	}

	/**
	 * Downloads the bitmap from the given URL.
	 * 
	 * @param url
	 *            where the image is located
	 * @return an image from the internet
	 */
	private static Bitmap downloadBitmap(final String url) {

		// Returns null on a bad URL, an IO error or data that does not decode. The connection is
		// disconnected in every case.
		HttpURLConnection conn = null;

		try {

			conn = (HttpURLConnection) new URL(url).openConnection();

			return BitmapFactory.decodeStream(conn.getInputStream());

		} catch (final MalformedURLException e) {

			e.printStackTrace();

		} catch (final IOException e) {

			e.printStackTrace();

		} finally {

			if (conn != null) {

				conn.disconnect();

			}

		}

		return null;

	}

}
