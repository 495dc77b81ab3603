/*
 * Small working replacement for the Gantt chart widget, which no registry serves: how the chart's
 * owner hears that an event was selected, moved or resized.
 */
package com.dordefen.nebula.ganttchart;

public interface IGanttEventListener {

	void eventSelected(GanttEvent event);

	void eventMoveFinished(GanttEvent event);

	void eventResizeFinished(GanttEvent event);
}
