package com.fenlabex.majalah.image;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes bitmaps for the app.
 */
@Singleton
public class BitmapFactory
{
	/**
	 * Holds no state; injected as a singleton.
	 */
	@Inject
	public BitmapFactory()
	{
	}
}
