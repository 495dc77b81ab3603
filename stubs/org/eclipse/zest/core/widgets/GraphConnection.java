/*
 * Small working replacement for Zest's graph connection, which no registry serves, drawn with
 * draw2d: a line between two boxes, bent at its middle by the curve depth, with a label there.
 */
package org.eclipse.zest.core.widgets;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class GraphConnection {

	private Graph graph;
	private GraphNode source;
	private GraphNode destination;
	private PolylineConnection figure = new PolylineConnection();
	private Label label = new Label();
	private int curveDepth = 0;

	/**
	 * Of the style bits, this stub reads only CONNECTIONS_DIRECTED, whereas Zest's GraphConnection
	 * also turns its dash and dot connection styles into the line style.
	 */
	public GraphConnection(Graph graph, int style, GraphNode source, GraphNode destination) {
		this.graph = graph;
		this.source = source;
		this.destination = destination;
		figure.setSourceAnchor(new ChopboxAnchor(source.getFigure()));
		figure.setTargetAnchor(new ChopboxAnchor(destination.getFigure()));
		if ((style & ZestStyles.CONNECTIONS_DIRECTED) != 0)
			figure.setTargetDecoration(new PolygonDecoration());
		figure.setConnectionRouter(new AbstractRouter() {
			public void route(Connection connection) {
				connection.setPoints(getRoute(connection));
			}
		});
		label.setOpaque(true);
		label.setBackgroundColor(ColorConstants.white);
		label.setForegroundColor(ColorConstants.black);
		figure.add(label, new ConnectionLocator(figure, ConnectionLocator.MIDDLE));
		graph.addConnection(this);
	}

	IFigure getFigure() {
		return figure;
	}

	public GraphNode getSource() {
		return source;
	}

	public GraphNode getDestination() {
		return destination;
	}

	public void setText(String text) {
		label.setText(text);
	}

	public String getText() {
		return label.getText();
	}

	public void setFont(Font font) {
		figure.setFont(font);
	}

	public void setLineColor(Color color) {
		figure.setForegroundColor(color);
	}

	public void setCurveDepth(int depth) {
		curveDepth = depth;
		figure.revalidate();
	}

	public void dispose() {
		graph.removeFigure(figure, this);
	}

	/**
	 * From box to box through a point curveDepth pixels to the left of the straight line, so two
	 * connections in opposite directions stay apart; a loop over the top right corner for a box
	 * connected to itself.
	 */
	private PointList getRoute(Connection connection) {
		PointList points = new PointList();
		if (source == destination) {
			Rectangle box = source.getFigure().getBounds();
			int depth = Math.max(curveDepth, 10);
			points.addPoint(box.right() - box.width / 4, box.y);
			points.addPoint(box.right() - box.width / 4, box.y - depth);
			points.addPoint(box.right() + depth, box.y - depth);
			points.addPoint(box.right() + depth, box.y + box.height / 4);
			points.addPoint(box.right(), box.y + box.height / 4);
			return points;
		}
		Point start = connection.getSourceAnchor().getReferencePoint().getCopy();
		Point end = connection.getTargetAnchor().getReferencePoint().getCopy();
		connection.translateToRelative(start);
		connection.translateToRelative(end);
		double length = Math.max(start.getDistance(end), 1);
		Point bend = new Point((start.x + end.x) / 2 + (int) ((end.y - start.y) * curveDepth / length),
				(start.y + end.y) / 2 - (int) ((end.x - start.x) * curveDepth / length));
		Point absoluteBend = bend.getCopy();
		connection.translateToAbsolute(absoluteBend);
		start = connection.getSourceAnchor().getLocation(absoluteBend);
		end = connection.getTargetAnchor().getLocation(absoluteBend);
		connection.translateToRelative(start);
		connection.translateToRelative(end);
		points.addPoint(start);
		points.addPoint(bend);
		points.addPoint(end);
		return points;
	}
}
