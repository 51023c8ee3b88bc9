package com.fenlabex.majalah.image;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps released bitmaps for reuse by the renderers of the reader.
 */
@Singleton
public class BitmapPool {
	@Inject
	public BitmapPool() {}
}
