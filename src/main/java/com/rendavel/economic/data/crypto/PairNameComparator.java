/*
 * Orders name-value pairs by name, ignoring case, for ParamSigner.buildSignContent; a pair with a
 * null name makes compare throw NullPointerException.
 */
package com.rendavel.economic.data.crypto;

import java.util.Comparator;

import org.apache.http.NameValuePair;

class PairNameComparator implements Comparator<NameValuePair> {

	public int compare(NameValuePair p1, NameValuePair p2) {
		return compareNames(p1, p2);
	}

	public int compareNames(NameValuePair p1, NameValuePair p2)
	{	
		return p1.getName().compareToIgnoreCase(p2.getName());
	}
}
