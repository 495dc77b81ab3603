/*
 * Small working replacement for the Gantt chart widget, which no registry serves: the canvas that
 * holds the chart's events and connections and tells its listeners of changes.
 */
package com.dordefen.nebula.ganttchart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class GanttComposite extends Canvas {

	private ArrayList events = new ArrayList();
	private ArrayList connections = new ArrayList();
	private ArrayList listeners = new ArrayList();

	public GanttComposite(Composite parent, int style) {
		super(parent, style);
	}

	void addEvent(GanttEvent event) {
		events.add(event);
	}

	void addConnection(GanttConnection connection) {
		connections.add(connection);
	}

	/**
	 * @return the events in the order they were made
	 */
	public List getEvents() {
		return events;
	}

	public List getGanttConnections() {
		return connections;
	}

	/**
	 * Each scope event of the list spans its child events again, from the earliest actual start
	 * to the latest actual end.
	 */
	public void updateScopeXY(List scopes) {
		for (Iterator it = scopes.iterator(); it.hasNext();) {
			GanttEvent scope = (GanttEvent) it.next();
			Calendar start = null;
			Calendar end = null;
			for (Iterator children = scope.getScopeEvents().iterator(); children.hasNext();) {
				GanttEvent child = (GanttEvent) children.next();
				if (start == null || child.getActualStartDate().before(start))
					start = child.getActualStartDate();
				if (end == null || child.getActualEndDate().after(end))
					end = child.getActualEndDate();
			}
			scope.setDates(start, end);
		}
		redraw();
	}

	public void addGanttEventListener(IGanttEventListener listener) {
		listeners.add(listener);
	}

	public void notifyEventSelected(GanttEvent event) {
		for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();)
			((IGanttEventListener) it.next()).eventSelected(event);
	}

	public void notifyEventMoveFinished(GanttEvent event) {
		for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();)
			((IGanttEventListener) it.next()).eventMoveFinished(event);
	}

	public void notifyEventResizeFinished(GanttEvent event) {
		for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();)
			((IGanttEventListener) it.next()).eventResizeFinished(event);
	}
}
