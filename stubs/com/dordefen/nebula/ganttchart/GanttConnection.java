/*
 * Small working replacement for the Gantt chart widget, which no registry serves: a link from a
 * predecessor event to its follower.
 */
package com.dordefen.nebula.ganttchart;

public class GanttConnection {

	private GanttEvent source;
	private GanttEvent target;

	public GanttConnection(GanttComposite parent, GanttEvent source, GanttEvent target) {
		this.source = source;
		this.target = target;
		parent.addConnection(this);
	}

	public GanttEvent getSource() {
		return source;
	}

	public GanttEvent getTarget() {
		return target;
	}
}
