/*
 * Shared base for the undo nodes: it holds the changed event and its chart, and after a date is
 * restored it redraws the event and the scopes that contain it.
 */
package com.dordefen.ganttchart.undohistory;

import com.dordefen.nebula.ganttchart.GanttComposite;
import com.dordefen.nebula.ganttchart.GanttEvent;

public class BaseChangeNode 
{
	protected GanttEvent event;
	protected GanttComposite gantt;

	public BaseChangeNode(GanttEvent pEvent, GanttComposite pGantt)
	{
		this.event=pEvent;
		this.gantt=pGantt;
	}

	protected void updateEvent()
	{
		if(event ==null || gantt ==null)
			return;
		event.update(true);
		// Refresh the scopes containing the event
		if(event.getScopeParents()!=null)
			gantt.updateScopeXY(event.getScopeParents());	
	}
}
