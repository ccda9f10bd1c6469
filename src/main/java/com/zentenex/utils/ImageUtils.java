/*
 * The three public loaders all go through the private asset decoder. The proportional ones decode
 * the asset once to read its size, then decode it again inside the sized loader.
 */
package com.zentenex.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the game's pictures from assets, scaled to the size the screen needs.
 */
public class ImageUtils {

	/**
	 * 读取assets下的图片，拉伸为指定宽高
	 */
	public static Bitmap loadABitmapFromAssets(String name, Activity context, float width, float height) {
		Bitmap origin = loadABitmapFromAssets(name, context);
		// Sizes are rounded and held at one pixel or more, since createScaledBitmap rejects a zero
		// width or height.
		return Bitmap.createScaledBitmap(origin, Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), true);
	}

	/**
	 * 按宽度等比缩放
	 */
	public static Bitmap loadABitmapFromAssetsByWidth(String name, Activity context, int width) {
		Bitmap origin = loadABitmapFromAssets(name, context);
		// For a 200x100 picture and a width of 300, the height is 300*100/200 = 150.
		return loadABitmapFromAssets(name, context, width, (float) width * origin.getHeight() / origin.getWidth());
	}

	/**
	 * 按高度等比缩放
	 */
	public static Bitmap loadABitmapFromAssetsByHeight(String name, Activity context, int height) {
		Bitmap origin = loadABitmapFromAssets(name, context);
		return loadABitmapFromAssets(name, context, (float) height * origin.getWidth() / origin.getHeight(), height);
	}

	private static Bitmap loadABitmapFromAssets(String name, Activity context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// A missing or unreadable asset surfaces as an unchecked exception naming it; a
			// failure to close the stream is ignored.
			throw new IllegalStateException("missing asset " + name, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
