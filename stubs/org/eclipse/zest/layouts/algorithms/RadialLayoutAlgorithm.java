/*
 * Small working replacement for Zest's radial layout, which no registry serves: the first node
 * that no other connects to (else the first node) in the middle, the others on rings by their
 * distance from it.
 */
package org.eclipse.zest.layouts.algorithms;

import org.eclipse.draw2d.geometry.Rectangle;

public class RadialLayoutAlgorithm extends AbstractLayoutAlgorithm {

	public RadialLayoutAlgorithm(int style) {
		super(style);
	}

	protected double[][] getCenters(int count, int[][] edges, Rectangle inner) {
		boolean[] roots = getRoots(count, edges);
		int center = 0;
		while (center < count - 1 && !roots[center])
			center++;
		if (!roots[center])
			center = 0;
		boolean[] centerOnly = new boolean[count];
		centerOnly[center] = true;
		int[] levels = getLevels(count, edges, centerOnly);
		int maxLevel = 1;
		int[] ringSizes = new int[count + 1];
		for (int i = 0; i < count; i++) {
			maxLevel = Math.max(maxLevel, levels[i]);
			ringSizes[levels[i]]++;
		}
		int[] placed = new int[count + 1];
		double[][] points = new double[count][2];
		for (int i = 0; i < count; i++) {
			// each ring starts at another angle, so that a chain of states winds round the middle;
			// the inner rings are drawn wider, where they hold the most nodes
			double angle = 2 * Math.PI * placed[levels[i]]++ / ringSizes[levels[i]]
					+ 2 * Math.PI * levels[i] / (maxLevel + 1);
			double ring = Math.sqrt((double) levels[i] / maxLevel);
			points[i][0] = inner.x + inner.width / 2.0 * (1 + Math.cos(angle) * ring);
			points[i][1] = inner.y + inner.height / 2.0 * (1 + Math.sin(angle) * ring);
		}
		return points;
	}
}
