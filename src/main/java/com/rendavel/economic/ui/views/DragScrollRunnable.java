package com.rendavel.economic.ui.views;

// Deferred call of scrollToItem on the layout.
class DragScrollRunnable implements Runnable
{
	final DragLinearLayout layout;
	private final int position;

	/**
	 * Holds the layout and target position so the scroll can be posted and run later.
	 */
	DragScrollRunnable(DragLinearLayout layout, final int position)
	{
		this.layout = layout;
		this.position = position;
	}

	public void run()
	{
		layout.scrollToItem(position);
	}
}
