/*
 * Stand-in for the ClearQuest Eclipse client's provider location, which no registry serves: a
 * logged-in database location that keeps its session.
 */
package com.ibm.rational.dct.artifact.core;

import com.rational.clearquest.cqjni.CQSession;

public class ProviderLocation {

	private CQSession session;

	/**
	 * Logs the location in to the given session.
	 */
	public ProviderLocation(CQSession session) {
		this.session = session;
	}

	public CQSession getCQSession() {
		return session;
	}
}
