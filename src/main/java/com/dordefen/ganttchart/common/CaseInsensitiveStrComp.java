/*
 * Orders Strings ignoring case; non-String arguments throw ClassCastException, and null arguments
 * throw NullPointerException.
 */
package com.dordefen.ganttchart.common;

import java.util.Comparator;

public class CaseInsensitiveStrComp implements Comparator{
	public int compare(Object o1, Object o2) {
		return ((String)o1).compareToIgnoreCase((String)o2);
	}
}
