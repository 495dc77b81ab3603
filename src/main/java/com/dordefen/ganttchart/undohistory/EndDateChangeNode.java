/*
 * Undo node for a resize that changed only an event's end date. Undo writes back the date passed
 * in, and redo writes back the end the event had when the node was built; both then redraw and
 * report a finished resize.
 */
package com.dordefen.ganttchart.undohistory;

import com.dordefen.nebula.ganttchart.GanttComposite;
import com.dordefen.nebula.ganttchart.GanttEvent;

import java.util.Calendar;

public class EndDateChangeNode 
	extends BaseChangeNode
	implements IHistoryNode
{
	protected Calendar oldDate = null;
	protected Calendar newDate = null;

	public EndDateChangeNode(GanttEvent pEvent, Calendar oldDate, GanttComposite pGantt)
	{
		super(pEvent, pGantt);
		this.oldDate = oldDate;
		// The node must be built after the resize is applied, because the event's end at this
		// point becomes the redo value.
		if(this.event != null) this.newDate = this.event.getRevisedEnd();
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
		event.setRevisedEnd(bIsUndo?this.oldDate:this.newDate, false);
		super.updateEvent();
		gantt.notifyEventResizeFinished(this.event);
	}
}
