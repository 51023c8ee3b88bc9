package com.fenlabex.majalah.content;

/**
 * The order in which content is loaded.
 */
public class LoadPriority {

	/**
	 * The kinds of content, each loaded at its own priority.
	 */
	public enum ContentType {
		TILE_BACKGROUND,
		TILE_FOREGROUND,
		TILE_VIEWPORT,
		OVERLAY,
		OVERLAY_VIEWPORT
	}
}
