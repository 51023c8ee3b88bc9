package com.fenlabex.majalah.folioview.controller;

/**
 * A location within the lifecycle windows of the reader, for which memory estimates and content
 * lifecycle states are held: it adds up the memory of the content kept near the visible article.
 */
public class WindowLocation {
	private final long _memoryBudget;
	private long _memoryEstimate = 0;

	public WindowLocation(long memoryBudget) {
		_memoryBudget = memoryBudget;
	}

	/**
	 * @return false, adding nothing, if the bytes do not fit in what is left of the budget.
	 */
	public boolean addMemoryEstimate(long bytes) {
		// A value that exactly fills the budget is accepted: with a budget of 100 and 60 used, 40
		// fits and 41 does not.
		if (_memoryEstimate + bytes > _memoryBudget) {
			return false;
		}
		_memoryEstimate += bytes;
		return true;
	}
}
