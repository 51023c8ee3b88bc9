package com.fenlabex.majalah.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Picks the rendition of a folio that suits this device.
 */
@Singleton
public class RenditionUtils
{
	/**
	 * Holds no state and has no methods of its own.
	 */
	@Inject
	public RenditionUtils()
	{
	}
}
