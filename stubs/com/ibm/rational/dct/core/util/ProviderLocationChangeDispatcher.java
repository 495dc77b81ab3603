/*
 * Stand-in for the ClearQuest Eclipse client's location event dispatcher, which no registry
 * serves: keeps the listeners and sends the host's events to each of them.
 */
package com.ibm.rational.dct.core.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProviderLocationChangeDispatcher {

	private static ProviderLocationChangeDispatcher instance = new ProviderLocationChangeDispatcher();

	private ArrayList listeners = new ArrayList();

	public static ProviderLocationChangeDispatcher getInstance() {
		return instance;
	}

	public void addProviderLocationChangeListener(IProviderLocationChangeListener listener) {
		listeners.add(listener);
	}

	public void removeProviderLocationChangeListener(IProviderLocationChangeListener listener) {
		listeners.remove(listener);
	}

	public List getListeners() {
		return new ArrayList(listeners);
	}

	/**
	 * Sends the event to every listener; a listener may remove itself meanwhile.
	 */
	public void fireProviderLocationChanged(ProviderLocationChangeEvent event) {
		for (Iterator it = getListeners().iterator(); it.hasNext();) {
			((IProviderLocationChangeListener) it.next()).providerLocationChanged(event);
		}
	}
}
