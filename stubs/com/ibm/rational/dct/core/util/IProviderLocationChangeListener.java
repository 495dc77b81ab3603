/*
 * Stand-in for the ClearQuest Eclipse client's location listener, which no registry serves.
 */
package com.ibm.rational.dct.core.util;

import com.ibm.rational.dct.artifact.core.ProviderLocation;

public interface IProviderLocationChangeListener {

	int providerLocationChanged(ProviderLocationChangeEvent event);

	void cleanupOnLogout(ProviderLocation location);
}
