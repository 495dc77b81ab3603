/*
 * Stand-in for ClearQuest's API, which no registry serves: one history field of a record.
 */
package com.rational.clearquest.cqjni;

public class CQHistoryField {

	private CQHistories histories;

	public CQHistoryField(CQHistories histories) {
		this.histories = histories;
	}

	public CQHistories GetHistories() throws CQException {
		return histories;
	}
}
