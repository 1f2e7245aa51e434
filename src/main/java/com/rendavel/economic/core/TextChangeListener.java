package com.rendavel.economic.core;

import android.text.Editable;

/**
 * Told on every edit of a field, and once the text has stayed unchanged for a moment.
 */
public interface TextChangeListener {
	void onTextEdited(Editable editable);

	void onTextSettled(Editable editable);
}
