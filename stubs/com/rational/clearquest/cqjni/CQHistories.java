/*
 * Stand-in for ClearQuest's API, which no registry serves: the history lines of a record.
 */
package com.rational.clearquest.cqjni;

import java.util.List;

public class CQHistories {

	private List lines;

	public CQHistories(List historyLines) {
		this.lines = historyLines;
	}

	public long Count() throws CQException {
		return lines.size();
	}

	public CQHistory Item(long index) throws CQException {
		return new CQHistory((String) lines.get((int) index));
	}
}
