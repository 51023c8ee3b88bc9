package com.fenlabex.majalah.folioview.controller;

/**
 * The size of an article's lifecycle window, counted in slices of content.
 */
public class WindowSize {
	/**
	 * Takes one vertical slice of the window.
	 */
	public void consumeVerticalSlice() {
		throw new UnsupportedOperationException("see issue 6");
	}
}
