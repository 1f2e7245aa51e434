package com.rendavel.economic.data.task.image;

import android.graphics.Bitmap;

/**
 * Receives a bitmap fetched by ImageLoader (null when it could not be loaded), on the main thread.
 * Implementors take it under either name; ImageLoader calls both.
 */
public interface ImageCallback {
	default void onImageLoaded(Bitmap bitmap) {
	}

	default void onBitmapLoaded(Bitmap bitmap) {
	}
}
