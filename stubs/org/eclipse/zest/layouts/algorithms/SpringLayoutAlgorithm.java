/*
 * Small working replacement for Zest's spring layout, which no registry serves: a bounded,
 * repeatable force-directed pass from the nodes set on a circle. Boxes push each other apart and
 * connected boxes pull together; the result is stretched over the area.
 */
package org.eclipse.zest.layouts.algorithms;

import org.eclipse.draw2d.geometry.Rectangle;

public class SpringLayoutAlgorithm extends AbstractLayoutAlgorithm {

	private static final int STEPS = 300;

	public SpringLayoutAlgorithm(int style) {
		super(style);
	}

	protected double[][] getCenters(int count, int[][] edges, Rectangle inner) {
		double[][] points = new double[count][2];
		for (int i = 0; i < count; i++) {
			points[i][0] = Math.cos(2 * Math.PI * i / count) / 2;
			points[i][1] = Math.sin(2 * Math.PI * i / count) / 2;
		}
		// the distance that the two forces keep between connected nodes
		double k = 1 / Math.sqrt(count);
		for (int step = 0; step < STEPS; step++) {
			double[][] moves = new double[count][2];
			for (int i = 0; i < count; i++) {
				for (int j = i + 1; j < count; j++)
					push(points, moves, i, j, k * k / Math.max(distance(points, i, j), 0.01));
			}
			for (int i = 0; i < edges.length; i++) {
				if (edges[i][0] != edges[i][1])
					push(points, moves, edges[i][0], edges[i][1], -distance(points, edges[i][0], edges[i][1]) * distance(points, edges[i][0], edges[i][1]) / k);
			}
			// each node moves at most as far as the falling temperature lets it
			double temperature = 0.1 * (STEPS - step) / STEPS;
			for (int i = 0; i < count; i++) {
				double length = Math.hypot(moves[i][0], moves[i][1]);
				if (length > 0) {
					points[i][0] += moves[i][0] / length * Math.min(length, temperature);
					points[i][1] += moves[i][1] / length * Math.min(length, temperature);
				}
			}
		}
		for (int axis = 0; axis < 2; axis++) {
			double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
			for (int i = 0; i < count; i++) {
				min = Math.min(min, points[i][axis]);
				max = Math.max(max, points[i][axis]);
			}
			int start = axis == 0 ? inner.x : inner.y;
			int length = axis == 0 ? inner.width : inner.height;
			for (int i = 0; i < count; i++)
				points[i][axis] = max - min < 1e-9 ? start + length / 2.0 : start + length * (points[i][axis] - min) / (max - min);
		}
		return points;
	}

	private static double distance(double[][] points, int i, int j) {
		return Math.hypot(points[i][0] - points[j][0], points[i][1] - points[j][1]);
	}

	/**
	 * Moves node i away from node j, and j away from i, by the force; a negative force pulls.
	 */
	private static void push(double[][] points, double[][] moves, int i, int j, double force) {
		double length = Math.max(distance(points, i, j), 0.01);
		double dx = (points[i][0] - points[j][0]) / length * force;
		double dy = (points[i][1] - points[j][1]) / length * force;
		moves[i][0] += dx;
		moves[i][1] += dy;
		moves[j][0] -= dx;
		moves[j][1] -= dy;
	}
}
