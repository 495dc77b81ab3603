/*
 * Small working replacement for Zest's layout styles, which no registry serves.
 */
package org.eclipse.zest.layouts;

public interface LayoutStyles {

	/**
	 * The layout moves the nodes and never resizes them; the only way these layouts work.
	 */
	int NO_LAYOUT_NODE_RESIZING = 1;
}
