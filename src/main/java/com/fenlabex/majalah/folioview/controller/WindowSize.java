package com.fenlabex.majalah.folioview.controller;

/**
 * The size of an article's lifecycle window, counted in slices of content: the near window holds
 * {@link #NEAR_SLICES} pages beside the visible article, each page taking one slice.
 */
public class WindowSize {
	static final int NEAR_SLICES = 4;

	private int _slices = NEAR_SLICES;

	/**
	 * Takes one vertical slice of the window.
	 */
	public void consumeVerticalSlice() {
		// Counts down from NEAR_SLICES; after four calls it goes below zero and stays consumed.
		_slices--;
	}

	/**
	 * @return true once every slice is taken.
	 */
	boolean isConsumed() {
		return _slices <= 0;
	}
}
