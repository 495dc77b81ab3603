/*
 * Undo node for a resize that changed only an event's start date. Undo writes back the date passed
 * in, and redo writes back the start the event had when the node was built; both then redraw and
 * report a finished resize.
 */
package com.dordefen.ganttchart.undohistory;

import com.dordefen.nebula.ganttchart.GanttComposite;
import com.dordefen.nebula.ganttchart.GanttEvent;

import java.util.Calendar;

public class StartDateChangeNode 
	extends BaseChangeNode
	implements IHistoryNode
{
	protected Calendar oldDate = null;
	protected Calendar newDate = null;

	public StartDateChangeNode(GanttEvent pEvent, Calendar oldDate, GanttComposite pGantt)
	{
		super(pEvent, pGantt);
		this.oldDate = oldDate;
		// The node must be built after the resize is applied, because the event's start at this
		// point becomes the redo value.
		if(this.event != null) this.newDate = this.event.getRevisedStart();
	}

	@Override
	public void undo()
	{
		restoreState(true);
	}

	@Override
	public void redo()
	{
		restoreState(false);
	}

	private void restoreState(boolean bIsUndo)
	{		
		if(event==null) return;
		gantt.notifyEventSelected(this.event);
		event.setRevisedStart(bIsUndo?this.oldDate:this.newDate, false);
		super.updateEvent();
		gantt.notifyEventResizeFinished(this.event);
	}
}
