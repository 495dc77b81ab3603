/*
 * Small working replacement for Zest's graph node, which no registry serves, drawn with draw2d: a
 * box with a text.
 */
package org.eclipse.zest.core.widgets;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class GraphNode {

	private Graph graph;
	private Label figure;
	private LineBorder lineBorder = new LineBorder(ColorConstants.lightBlue, 1);

	public GraphNode(Graph graph, int style, String text) {
		this.graph = graph;
		figure = new Label(text);
		figure.setOpaque(true);
		figure.setBackgroundColor(new Color(230, 238, 250));
		figure.setForegroundColor(ColorConstants.black);
		figure.setBorder(new CompoundBorder(lineBorder, new MarginBorder(4, 8, 4, 8)));
		graph.addNode(this);
		fitSize();
	}

	public IFigure getFigure() {
		return figure;
	}

	public String getText() {
		return figure.getText();
	}

	public void setFont(Font font) {
		figure.setFont(font);
		fitSize();
	}

	public int getBorderWidth() {
		return lineBorder.getWidth();
	}

	public void setBorderWidth(int width) {
		lineBorder.setWidth(width);
		fitSize();
	}

	public void setBorderColor(Color color) {
		lineBorder.setColor(color);
		figure.repaint();
	}

	/**
	 * Only the box is removed here, whereas Zest's GraphNode also disposes the connections to and
	 * from the node; in this stub those connections stay in the graph.
	 */
	public void dispose() {
		graph.removeFigure(figure, this);
	}

	private void fitSize() {
		figure.setSize(figure.getPreferredSize(-1, -1));
	}
}
