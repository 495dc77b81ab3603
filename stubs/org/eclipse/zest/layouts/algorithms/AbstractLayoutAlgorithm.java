/*
 * Small working replacement for Zest's layout algorithms, which no registry serves: the part the
 * layouts share. Each places the node centres in the visible area less half the largest box, and
 * every box is then kept inside the visible area.
 */
package org.eclipse.zest.layouts.algorithms;

import java.util.Arrays;
import java.util.LinkedList;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.zest.layouts.LayoutAlgorithm;

public abstract class AbstractLayoutAlgorithm implements LayoutAlgorithm {

	/**
	 * @param style the layouts move nodes and never resize them, whatever the style
	 */
	public AbstractLayoutAlgorithm(int style) {
	}

	public Point[] applyLayout(Dimension[] sizes, int[][] edges, Rectangle area) {
		int maxWidth = 0, maxHeight = 0;
		for (int i = 0; i < sizes.length; i++) {
			maxWidth = Math.max(maxWidth, sizes[i].width);
			maxHeight = Math.max(maxHeight, sizes[i].height);
		}
		Rectangle inner = area.getCopy().shrink(Math.min(maxWidth, area.width) / 2,
				Math.min(maxHeight, area.height) / 2);
		double[][] centers = getCenters(sizes.length, edges, inner);
		Point[] locations = new Point[sizes.length];
		for (int i = 0; i < sizes.length; i++) {
			locations[i] = new Point(
					keepInside((int) centers[i][0] - sizes[i].width / 2, area.x, area.right() - sizes[i].width),
					keepInside((int) centers[i][1] - sizes[i].height / 2, area.y, area.bottom() - sizes[i].height));
		}
		return locations;
	}

	/**
	 * @return the centre {x, y} of each node
	 */
	protected abstract double[][] getCenters(int count, int[][] edges, Rectangle inner);

	/**
	 * @return the steps from the nearest root along the connections; a node that no root reaches
	 *         is one step past the farthest
	 */
	protected static int[] getLevels(int count, int[][] edges, boolean[] roots) {
		int[] levels = new int[count];
		LinkedList queue = new LinkedList();
		int maxLevel = 0;
		for (int i = 0; i < count; i++) {
			levels[i] = roots[i] ? 0 : -1;
			if (roots[i])
				queue.add(Integer.valueOf(i));
		}
		while (!queue.isEmpty()) {
			int node = ((Integer) queue.removeFirst()).intValue();
			maxLevel = Math.max(maxLevel, levels[node]);
			for (int i = 0; i < edges.length; i++) {
				if (edges[i][0] == node && levels[edges[i][1]] < 0) {
					levels[edges[i][1]] = levels[node] + 1;
					queue.add(Integer.valueOf(edges[i][1]));
				}
			}
		}
		for (int i = 0; i < count; i++) {
			if (levels[i] < 0)
				levels[i] = maxLevel + 1;
		}
		return levels;
	}

	/**
	 * @return true for each node that no other node connects to
	 */
	protected static boolean[] getRoots(int count, int[][] edges) {
		boolean[] roots = new boolean[count];
		Arrays.fill(roots, true);
		for (int i = 0; i < edges.length; i++) {
			if (edges[i][0] != edges[i][1])
				roots[edges[i][1]] = false;
		}
		return roots;
	}

	private static int keepInside(int value, int min, int max) {
		return Math.max(min, Math.min(value, max));
	}
}
