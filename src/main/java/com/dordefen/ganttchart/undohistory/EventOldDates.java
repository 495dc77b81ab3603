/*
 * Snapshot of an event's revised start and end, taken when the object is built, so the dates from
 * before a change can later be handed to a change node as the old values.
 */
package com.dordefen.ganttchart.undohistory;

import com.dordefen.nebula.ganttchart.GanttEvent;

import java.util.Calendar;

public class EventOldDates 
{
	private GanttEvent event;
	private Calendar oldStart = null;
	private Calendar oldEnd = null;

	public EventOldDates(GanttEvent pEvent)
	{
		this.event=pEvent;
		if(this.event != null) 
		{
			oldStart = this.event.getRevisedStart();
			oldEnd = this.event.getRevisedEnd();
		}
	}

	/**
	 * @return the event
	 */
	public GanttEvent getGanttEvent() {
		return event;
	}

	/**
	 * @return the oldStart
	 */
	public Calendar getOldStartDate() {
		return oldStart;
	}

	/**
	 * @return the oldEnd
	 */
	public Calendar getOldEndDate() {
		return oldEnd;
	}	
}
