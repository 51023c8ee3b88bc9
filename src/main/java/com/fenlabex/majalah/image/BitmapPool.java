package com.fenlabex.majalah.image;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Iterator;
import java.util.LinkedList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps released bitmaps for reuse by the renderers of the reader.
 */
@Singleton
public class BitmapPool {
	/**
	 * The most bitmaps kept; the least recently released go first.
	 */
	private static final int MAX_BITMAPS = 6;
	private final LinkedList<Bitmap> _bitmaps = new LinkedList<Bitmap>();

	@Inject
	public BitmapPool() {}

	/**
	 * @return a cleared kept bitmap of the given size, or a new one.
	 */
	public synchronized Bitmap get(int width, int height) {
		for (Iterator<Bitmap> i = _bitmaps.iterator(); i.hasNext();) {
			Bitmap bitmap = i.next();
			if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
				i.remove();
				// Cleared so that the previous pixels do not show through.
				bitmap.eraseColor(Color.TRANSPARENT);
				return bitmap;
			}
		}
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Keeps a bitmap that nothing shows any more; immutable bitmaps are recycled.
	 */
	public synchronized void release(Bitmap bitmap) {
		// An immutable bitmap cannot be erased for reuse, so it is recycled instead.
		if (!bitmap.isMutable()) {
			bitmap.recycle();
			return;
		}
		// The newest goes first and the oldest is recycled once there are more than six. The
		// caller must not use a bitmap after releasing it.
		_bitmaps.addFirst(bitmap);
		if (_bitmaps.size() > MAX_BITMAPS) {
			_bitmaps.removeLast().recycle();
		}
	}
}
