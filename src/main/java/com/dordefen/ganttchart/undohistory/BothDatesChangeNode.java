/*
 * Undo node for a move that changed both dates of one event. It keeps the old start and end passed
 * in, and the event's current start and end as the new pair. Undo or redo writes one pair back and
 * then reports a finished move.
 */
package com.dordefen.ganttchart.undohistory;

import com.dordefen.nebula.ganttchart.GanttComposite;
import com.dordefen.nebula.ganttchart.GanttEvent;

import java.util.Calendar;

public class BothDatesChangeNode 
	extends BaseChangeNode
	implements IHistoryNode
{
	protected Calendar oldStartDate = null;
	protected Calendar oldEndDate = null;
	protected Calendar newStartDate = null;
	protected Calendar newEndDate = null;

	public BothDatesChangeNode(GanttEvent pEvent, Calendar oldStart, Calendar oldEnd, GanttComposite pGantt)
	{
		super(pEvent, pGantt);
		this.oldStartDate = oldStart;
		this.oldEndDate = oldEnd;
		// The new dates are read from the event at this point, so the node must be built after the
		// move is applied.
		if(this.event != null) 
		{
			this.newStartDate = this.event.getRevisedStart();
			this.newEndDate = this.event.getRevisedEnd();
		}
	}

	public void undo()
	{
		restoreState(true);
	}

	public void redo()
	{
		restoreState(false);
	}

	public void restoreState(boolean bIsUndo)
	{
		if(this.event==null) return;
		gantt.notifyEventSelected(this.event);		
		event.setRevisedStart(bIsUndo? this.oldStartDate:this.newStartDate, false);
		event.setRevisedEnd(bIsUndo? this.oldEndDate:this.newEndDate , false);
		super.updateEvent();
		gantt.notifyEventMoveFinished(this.event);
	}
}
