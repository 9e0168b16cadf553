/*
 * Shows images in ImageViews through a small in-memory cache. displayBmp uses thumbPath, if
 * present, as the cache key, and otherwise sourcePath. A cache hit is served at once on the
 * calling thread. On a miss it clears the view, decodes on a new thread (falling back to
 * revitionImageSize, then to a placeholder), caches the result and posts it back through h.
 */
package com.lorvotix.wl.pohto.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.app.App;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapCache extends Activity {
	/**
	 * Bound to the Looper of the thread that constructs the instance; results from the worker
	 * thread are posted there.
	 */
	public Handler h = new Handler();
	@SuppressLint("NewApi")
	public LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(60);

	public interface ImageCallback {
		public abstract void imageLoad(ImageView iv, Bitmap bmp, Object... params);
	}

	public final String TAG = getClass().getSimpleName();

	@SuppressLint("NewApi")
	public void put(String path, Bitmap bmp) {
		// Skips null or empty keys and null bitmaps, which LruCache.put would reject with an
		// exception.
		if (!TextUtils.isEmpty(path) && bmp != null) {
			imageCache.put(path, bmp);
		}
	}

	@SuppressLint("NewApi")
	public void displayBmp(final ImageView iv,final String thumbPath,final String sourcePath, final ImageCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			Log.e(TAG, "no paths pass in");
			return;
		}

		final String path;
		final boolean isThumbPath;
		if (!TextUtils.isEmpty(thumbPath)) {
			path = thumbPath;
			isThumbPath = true;
		} else if (!TextUtils.isEmpty(sourcePath)) {
			path = sourcePath;
			isThumbPath = false;
		} else {
			return;
		}


		Bitmap bmp = imageCache.get(path);
		
		if (bmp != null) {
			if (callback != null) {
				callback.imageLoad(iv, bmp, sourcePath);
				Log.d("TEST", "cache load 图片");
			}
			iv.setImageBitmap(bmp);
			Log.d(TAG, "hit cache");
			return;
		} else {
			// Clears the view so an earlier image is not shown while decoding runs.
			iv.setImageBitmap(null);
		}

		new Thread() {
			Bitmap thumb;

			public void run() {
				try {
					if (isThumbPath) {
						thumb = BitmapFactory.decodeFile(thumbPath);
						if (thumb == null) {
							thumb = revitionImageSize(sourcePath);
						}
					} else {
						thumb = revitionImageSize(sourcePath);
					}
				} catch (Exception e) {
				}

				if (thumb == null) {
					if(PublicWay.type == 1){
						thumb = BitmapFactory.decodeResource(App.getInstance().getResources(),
								R.drawable.hz_jia);
					}else{
						thumb = BitmapFactory.decodeResource(App.getInstance().getResources(),
								R.drawable.camera);
					}
				}
				Log.e(TAG, "-------thumb------" + thumb);
				// The placeholder is also cached under the path, so later calls for that path hit
				// the cache and never retry the file.
				put(path, thumb);
				if (callback != null) {
					h.post(new Runnable() {
						public void run() {
							callback.imageLoad(iv, thumb, sourcePath);
							Log.d("TEST", "thread load 图片");
						}
					});
				} else {
					h.post(new Runnable() {
						public void run() {
							iv.setImageBitmap(thumb);
						}
					});
				}
			}

		}.start();
	}

	public Bitmap revitionImageSize(String path) throws IOException {

		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		while (true) {
			// Finds the smallest i with both sides at most 256 after shifting. For a 1000x600
			// image, i=2 gives 250x150 and an inSampleSize of 4. If the bounds cannot be read, the
			// sizes are -1 and the loop stops at i=0.
			if ((options.outWidth >> i <= 256) && (options.outHeight >> i <= 256)) {
				break;
			}
			i += 1;
		}

		in = new BufferedInputStream(new FileInputStream(new File(path)));

		options.inSampleSize = (int) Math.pow(2.0, i);
		options.inJustDecodeBounds = false;

		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

}
