/*
 * Caches the label and divider views of one feedback row, so getView does not look them up again
 * on reuse.
 */
package com.rendavel.economic.ui.adapter;

import android.view.View;
import android.widget.TextView;

class FeedbackTypeViewHolder {
	TextView title;
	View divider;
	final FeedbackTypeAdapter owner;

	FeedbackTypeViewHolder(FeedbackTypeAdapter owner) {
		this.owner = owner;
	}
}
