/*
 * Stand-in for ClearQuest's API, which no registry serves: one history line of a record.
 */
package com.rational.clearquest.cqjni;

public class CQHistory {

	private String value;

	public CQHistory(String value) {
		this.value = value;
	}

	public String GetValue() throws CQException {
		return value;
	}
}
