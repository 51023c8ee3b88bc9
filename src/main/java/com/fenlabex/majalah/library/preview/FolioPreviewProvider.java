package com.fenlabex.majalah.library.preview;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Supplies the preview images of folios.
 */
@Singleton
public class FolioPreviewProvider
{
	/**
	 * Empty injectable constructor; as a singleton there is one instance per injector.
	 */
	@Inject
	public FolioPreviewProvider()
	{
	}
}
