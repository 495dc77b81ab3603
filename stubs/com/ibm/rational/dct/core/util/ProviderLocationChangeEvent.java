/*
 * Stand-in for the ClearQuest Eclipse client's location event, which no registry serves. Type 2
 * is a logout.
 */
package com.ibm.rational.dct.core.util;

import com.ibm.rational.dct.artifact.core.ProviderLocation;

public class ProviderLocationChangeEvent {

	private int eventType;
	private ProviderLocation location;

	public ProviderLocationChangeEvent(int eventType, ProviderLocation location) {
		this.eventType = eventType;
		this.location = location;
	}

	public int getEventType() {
		return eventType;
	}

	public ProviderLocation getProviderLocation() {
		return location;
	}
}
