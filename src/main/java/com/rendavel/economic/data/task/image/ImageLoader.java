/*
 * Singleton picture loader: every public variant ends in fetch, which answers from the LruCache or
 * reads and decodes the picture on a pool thread, then posts the bitmap through mainHandler so
 * each Target runs on the main thread. View requests first record their URL in pending, and a
 * Target applies a result only if the view still waits for that URL, so a view reused for another
 * URL shows only the latest picture.
 */
package com.rendavel.economic.data.task.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavel.economic.data.task.image.config.PictureOptions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL (http/https, or a local file path) on background threads, decodes them and
 * hands them to views or callbacks on the main thread. Decoded pictures stay in a small memory
 * cache. An ImageView gets the picture as its image, any other view as its background.
 */
public class ImageLoader {
	private static ImageLoader instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * At most three pictures are read and decoded at once; further requests wait in the pool's
	 * queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final LruCache<String, Bitmap> cache;
	/** The URL each view waits for; an older load finishing later is not applied. */
	private final Map<View, String> pending = new WeakHashMap<View, String>();

	/** What to do with a loaded picture (null when loading failed). */
	private interface Target {
		void apply(Bitmap bitmap);
	}

	private ImageLoader(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The cache budget in KB is one eighth of the heap limit: a 256 MB maxMemory gives 262144
		// KB / 8 = 32768 KB.
		int kb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(kb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Entries are weighed in KB to match the budget's unit; a 500×500 ARGB_8888 bitmap
				// weighs 1,000,000 / 1024 = 976.
				return value.getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new ImageLoader(context);
		return instance;
	}

	public void display(View view, String url) {
		show(view, url, null, null, false, null);
	}

	/** With round set, the picture is cut to a circle (avatars). */
	public void display(View view, String url, boolean round) {
		show(view, url, null, null, round, null);
	}

	/** Shows loading while the picture loads and failed when it can't be loaded. */
	public void display(View view, String url, Bitmap loading, Bitmap failed) {
		show(view, url, loading, failed, false, null);
	}

	/** Sets the picture as the text view's top compound drawable with the given bounds. */
	public void display(final TextView view, final String url, Bitmap loading, final Drawable defaultDrawable, final Rect bounds) {
		if (loading != null)
			setTop(view, new BitmapDrawable(context.getResources(), loading), bounds);
		else if (defaultDrawable != null)
			setTop(view, defaultDrawable, bounds);
		// Unlike in show, the apply below never removes this binding, so it stays until a newer
		// URL replaces it or release clears it.
		pending.put(view, url);
		fetch(url, null, new Target() {
			@Override
			public void apply(Bitmap bitmap) {
				if (url == null || !url.equals(pending.get(view)))
					return;
				if (bitmap != null)
					setTop(view, new BitmapDrawable(context.getResources(), bitmap), bounds);
				else if (defaultDrawable != null)
					setTop(view, defaultDrawable, bounds);
			}
		});
	}

	public void displayImage(View view, String url) {
		display(view, url);
	}

	public void displayImage(View view, String url, PictureOptions options) {
		show(view, url, null, null, false, options);
	}

	public void load(View view, String url) {
		display(view, url);
	}

	public void load(View view, String url, Bitmap loading, Bitmap failed) {
		display(view, url, loading, failed);
	}

	public void loadImage(View view, String url) {
		display(view, url);
	}

	/** Fetches the picture and hands it (or null) to the callback. */
	public void load(String url, final ImageCallback callback) {
		fetch(url, null, new Target() {
			@Override
			public void apply(Bitmap bitmap) {
				// Both callback names get the same bitmap, which is null on failure.
				callback.onImageLoaded(bitmap);
				callback.onBitmapLoaded(bitmap);
			}
		});
	}

	public void loadBitmap(String url, ImageCallback callback) {
		load(url, callback);
	}

	/** Drops the cached pictures and the pending view bindings. */
	public void release() {
		cache.evictAll();
		// Any load still in flight then finds no URL for its view and is dropped.
		pending.clear();
	}

	private void show(final View view, final String url, Bitmap loading, final Bitmap failed, final boolean round,
			final PictureOptions options) {
		if (view == null)
			return;
		if (loading != null)
			setPicture(view, loading);
		pending.put(view, url);
		fetch(url, options, new Target() {
			@Override
			public void apply(Bitmap bitmap) {
				// Stale results stop here. A null URL also stops here, so no failed picture is
				// shown, while an empty URL passes and shows failed.
				if (url == null || !url.equals(pending.get(view)))
					return;
				pending.remove(view);
				if (bitmap == null) {
					if (failed != null)
						setPicture(view, failed);
					return;
				}
				setPicture(view, round ? circle(bitmap) : bitmap);
				// The animation runs only after a picture was set, never on failure.
				if (options != null && options.getAnimation() != null)
					view.startAnimation(options.getAnimation());
			}
		});
	}

	private void setPicture(View view, Bitmap bitmap) {
		if (view instanceof ImageView)
			((ImageView) view).setImageBitmap(bitmap);
		else
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
	}

	private static void setTop(TextView view, Drawable drawable, Rect bounds) {
		if (bounds != null)
			drawable.setBounds(bounds);
		else
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// setCompoundDrawables draws with the bounds already set on the drawable, so setTop sets
		// them first; the left, right and bottom drawables are cleared.
		view.setCompoundDrawables(null, drawable, null, null);
	}

	private static Bitmap circle(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		Canvas canvas = new Canvas(out);
		// Example: a 400×300 source gives a 300×300 result; the canvas shifts 50 left, so the
		// circle drawn at (200,150) with radius 150 lands at (150,150), cutting out the middle
		// square.
		canvas.translate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, size / 2f, paint);
		return out;
	}

	/** Takes the picture from the cache, or loads it on a worker; the target runs on the main thread. */
	private void fetch(final String url, final PictureOptions options, final Target target) {
		// Even the null, empty and cached cases go through post, so the target always runs on the
		// main thread after fetch returns.
		if (url == null || url.length() == 0) {
			post(target, null);
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			post(target, cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// Any read or decode error is printed and handled as a null bitmap.
					bitmap = decode(url, options);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Failed loads are never cached, so a later request retries; options with caching
				// turned off skip the store.
				if (bitmap != null && (options == null || options.isCacheEnabled()))
					cache.put(url, bitmap);
				post(target, bitmap);
			}
		});
	}

	private void post(final Target target, final Bitmap bitmap) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				target.apply(bitmap);
			}
		});
	}

	private static Bitmap decode(String url, PictureOptions options) throws Exception {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (options != null && options.getMaxWidth() > 0 && options.getMaxHeight() > 0) {
			byte[] data = read(url);
			// A bounds-only decode reads the width and height without pixels; the same bytes are
			// decoded again below.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			// The sample doubles while one more halving stays at or above either limit: 4000×3000
			// with a 1000×1000 maximum goes 1 → 2 → 4, stops because 8 gives 500×375, and decodes
			// about 1000×750.
			while (opts.outWidth / (sample * 2) >= options.getMaxWidth()
					|| opts.outHeight / (sample * 2) >= options.getMaxHeight())
				sample *= 2;
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		}
		byte[] data = read(url);
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	private static byte[] read(String url) throws Exception {
		InputStream in;
		HttpURLConnection conn = null;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("GET");
			in = conn.getInputStream();
		} else {
			in = new java.io.FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
		}
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// The whole body is buffered in memory so decode can read it twice when sampling.
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			// The stream is closed and any connection dropped even when reading fails.
			in.close();
			if (conn != null)
				conn.disconnect();
		}
	}
}
