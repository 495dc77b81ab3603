/*
 * Stand-in for ClearQuest's API, which no registry serves: one record with its field values and
 * its history lines (id, date, user, action, old state, new state, tab-separated).
 */
package com.rational.clearquest.cqjni;

import java.util.ArrayList;
import java.util.HashMap;

public class CQEntity {

	private String entityDefName;
	private String displayName;
	private HashMap fields = new HashMap();
	private ArrayList histories = new ArrayList();

	public CQEntity(String entityDefName, String displayName) {
		this.entityDefName = entityDefName;
		this.displayName = displayName;
	}

	public void setFieldValue(String fieldName, String value) {
		fields.put(fieldName, value);
	}

	public void addHistory(String historyLine) {
		histories.add(historyLine);
	}

	public String GetEntityDefName() {
		return entityDefName;
	}

	public String GetDisplayName() {
		return displayName;
	}

	public CQFieldInfo GetFieldValue(String fieldName) throws CQException {
		String value = (String) fields.get(fieldName);
		return new CQFieldInfo(value != null ? value : "");
	}

	public CQHistoryFields GetHistoryFields() throws CQException {
		return new CQHistoryFields(new CQHistories(histories));
	}
}
