/*
 * Holds one feedback category: a numeric type code paired with its display label, and the adapter
 * that created it.
 */
package com.rendavel.economic.ui.adapter;

public class FeedbackType {
	Integer type;
	String label;
	final FeedbackTypeAdapter owner;

	public FeedbackType(FeedbackTypeAdapter owner) {
		this.owner = owner;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

}
