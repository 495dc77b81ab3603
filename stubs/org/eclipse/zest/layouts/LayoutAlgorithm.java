/*
 * Small working replacement for Zest's layout algorithm type, which no registry serves.
 */
package org.eclipse.zest.layouts;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public interface LayoutAlgorithm {

	/**
	 * @param sizes the size of each node
	 * @param edges each connection as {source index, destination index}
	 * @param area the visible area
	 * @return the new top left corner of each node, inside the area
	 */
	Point[] applyLayout(Dimension[] sizes, int[][] edges, Rectangle area);
}
