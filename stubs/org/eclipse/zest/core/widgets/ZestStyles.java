/*
 * Small working replacement for Zest's style constants, which no registry serves.
 */
package org.eclipse.zest.core.widgets;

public final class ZestStyles {

	/**
	 * Style of a connection with an arrowhead at its destination.
	 */
	public static final int CONNECTIONS_DIRECTED = 2;
}
