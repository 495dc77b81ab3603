/*
 * Small working replacement for Zest's tree layout, which no registry serves: one row for each
 * distance from the roots (the nodes that no other connects to), each row spread across the
 * width.
 */
package org.eclipse.zest.layouts.algorithms;

import org.eclipse.draw2d.geometry.Rectangle;

public class TreeLayoutAlgorithm extends AbstractLayoutAlgorithm {

	public TreeLayoutAlgorithm(int style) {
		super(style);
	}

	protected double[][] getCenters(int count, int[][] edges, Rectangle inner) {
		boolean[] roots = getRoots(count, edges);
		boolean anyRoot = false;
		for (int i = 0; i < count; i++)
			anyRoot |= roots[i];
		if (!anyRoot)
			roots[0] = true;
		int[] levels = getLevels(count, edges, roots);
		int rows = 0;
		int[] rowSizes = new int[count + 1];
		for (int i = 0; i < count; i++) {
			rows = Math.max(rows, levels[i] + 1);
			rowSizes[levels[i]]++;
		}
		int[] placed = new int[count + 1];
		double[][] points = new double[count][2];
		for (int i = 0; i < count; i++) {
			points[i][0] = spread(placed[levels[i]]++, rowSizes[levels[i]], inner.x, inner.width);
			points[i][1] = spread(levels[i], rows, inner.y, inner.height);
		}
		return points;
	}

	/**
	 * @return the middle of the index-th of count equal parts of [start, start + length]
	 */
	private static double spread(int index, int count, int start, int length) {
		return start + length * (index + 0.5) / count;
	}
}
