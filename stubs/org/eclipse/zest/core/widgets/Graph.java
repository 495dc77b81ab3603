/*
 * Small working replacement for Zest's graph widget, which no registry serves, drawn with draw2d:
 * a FigureCanvas whose scalable root layer holds the node boxes and, above them, the connections.
 */
package org.eclipse.zest.core.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformViewport;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.zest.layouts.LayoutAlgorithm;

public class Graph extends FigureCanvas {

	private ScalableFreeformLayeredPane rootLayer = new ScalableFreeformLayeredPane();
	private FreeformLayer nodeLayer = new FreeformLayer();
	private ConnectionLayer connectionLayer = new ConnectionLayer();
	private List nodes = new ArrayList();
	private List connections = new ArrayList();
	private LayoutAlgorithm layoutAlgorithm;

	public Graph(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED | SWT.H_SCROLL | SWT.V_SCROLL);
		setBackground(ColorConstants.white);
		rootLayer.add(nodeLayer);
		rootLayer.add(connectionLayer);
		setViewport(new FreeformViewport());
		setContents(rootLayer);
		// the nodes are laid out again in the new visible area
		addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event e) {
				applyLayout();
			}
		});
	}

	/**
	 * @return the live list of GraphNode items
	 */
	public List getNodes() {
		return nodes;
	}

	/**
	 * @return the live list of GraphConnection items
	 */
	public List getConnections() {
		return connections;
	}

	public ScalableFreeformLayeredPane getRootLayer() {
		return rootLayer;
	}

	public void setLayoutAlgorithm(LayoutAlgorithm algorithm, boolean applyNow) {
		layoutAlgorithm = algorithm;
		if (applyNow)
			applyLayout();
	}

	void addNode(GraphNode node) {
		nodeLayer.add(node.getFigure());
		nodes.add(node);
	}

	void addConnection(GraphConnection connection) {
		connectionLayer.add(connection.getFigure());
		connections.add(connection);
	}

	void removeFigure(IFigure figure, Object item) {
		figure.getParent().remove(figure);
		nodes.remove(item);
		connections.remove(item);
	}

	/**
	 * Private in this stub, so only setLayoutAlgorithm with applyNow set and a resize of the
	 * canvas run it, whereas Zest's Graph offers applyLayout as a public method for callers to
	 * invoke.
	 */
	private void applyLayout() {
		if (layoutAlgorithm == null || nodes.size() == 0)
			return;
		Dimension[] sizes = new Dimension[nodes.size()];
		for (int i = 0; i < sizes.length; i++)
			sizes[i] = ((GraphNode) nodes.get(i)).getFigure().getSize();
		int[][] edges = new int[connections.size()][];
		for (int i = 0; i < edges.length; i++) {
			GraphConnection connection = (GraphConnection) connections.get(i);
			edges[i] = new int[] { nodes.indexOf(connection.getSource()),
					nodes.indexOf(connection.getDestination()) };
		}
		// the visible area in the coordinates of the scaled drawing
		org.eclipse.swt.graphics.Rectangle client = getClientArea();
		Rectangle area = new Rectangle(0, 0, (int) (client.width / rootLayer.getScale()),
				(int) (client.height / rootLayer.getScale()));
		// Zest's LayoutAlgorithm is handed layout entities and relationships along with the
		// bounds, whereas this stub passes only the box sizes, the edges as index pairs and the
		// area.
		Point[] locations = layoutAlgorithm.applyLayout(sizes, edges, area);
		for (int i = 0; i < locations.length; i++)
			((GraphNode) nodes.get(i)).getFigure().setLocation(locations[i]);
	}
}
