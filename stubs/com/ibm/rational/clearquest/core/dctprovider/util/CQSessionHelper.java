/*
 * Stand-in for the ClearQuest Eclipse client's session helper, which no registry serves.
 */
package com.ibm.rational.clearquest.core.dctprovider.util;

import com.ibm.rational.dct.artifact.core.ProviderLocation;
import com.rational.clearquest.cqjni.CQSession;

public class CQSessionHelper {

	public static CQSession getCQSession(ProviderLocation location) {
		return location.getCQSession();
	}
}
