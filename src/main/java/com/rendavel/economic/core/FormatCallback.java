package com.rendavel.economic.core;

/**
 * Told after WidgetUtil has regrouped the digits of a card number field.
 */
public interface FormatCallback {
	void onTextFormatted();
}
