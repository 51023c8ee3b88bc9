package com.fenlabex.majalah.library;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the strategies that decide which folio previews are cached.
 */
@Singleton
public class PreviewCachingStrategyFactory
{
	/**
	 * Holds no state; the injector makes one shared instance.
	 */
	@Inject
	public PreviewCachingStrategyFactory()
	{
	}
}
