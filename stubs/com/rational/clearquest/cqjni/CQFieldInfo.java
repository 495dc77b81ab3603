/*
 * Stand-in for ClearQuest's API, which no registry serves: the value of one field of a record.
 */
package com.rational.clearquest.cqjni;

public class CQFieldInfo {

	private String value;

	public CQFieldInfo(String value) {
		this.value = value;
	}

	public String GetValue() throws CQException {
		return value;
	}
}
