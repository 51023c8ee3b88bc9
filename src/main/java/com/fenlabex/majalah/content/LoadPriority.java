package com.fenlabex.majalah.content;

import com.fenlabex.majalah.content.delegates.IContentLifecycle.LifecycleState;

/**
 * The order in which content is loaded: what is in view loads everything, near content loads all
 * but the viewports, far content keeps only the tile backgrounds (thumbnails), and content outside
 * holds nothing.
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

	/**
	 * @return true if content of the given type is to be loaded in the given lifecycle state.
	 */
	public static boolean isLoaded(ContentType contentType, LifecycleState lifecycleState) {
		// OUTSIDE, and any state not listed, loads nothing; a null state throws
		// NullPointerException in the switch.
		switch (lifecycleState) {
			case IN_VIEW:
				return true;
			case NEAR:
				// NEAR loads backgrounds, foregrounds and overlays; only the two viewport types
				// wait until IN_VIEW.
				return contentType != ContentType.TILE_VIEWPORT && contentType != ContentType.OVERLAY_VIEWPORT;
			case FAR:
				return contentType == ContentType.TILE_BACKGROUND;
			default:
				return false;
		}
	}
}
