/*
 * Stand-in for ClearQuest's API, which no registry serves: a record's history fields, of which
 * this stand-in holds the one named "history".
 */
package com.rational.clearquest.cqjni;

public class CQHistoryFields {

	private CQHistories histories;

	public CQHistoryFields(CQHistories histories) {
		this.histories = histories;
	}

	public CQHistoryField ItemByName(String name) throws CQException {
		if (!"history".equals(name))
			throw new CQException("Unknown history field: " + name);
		return new CQHistoryField(histories);
	}
}
