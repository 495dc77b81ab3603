/*
 * Small working replacement for the Gantt chart widget, which no registry serves: one bar of the
 * chart, or a scope (summary) bar made from its child events. Its planned dates are the ones it
 * was made with, its revised dates the ones it was moved to; dates are taken and handed out as
 * copies.
 */
package com.dordefen.nebula.ganttchart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GanttEvent {

	private GanttComposite parent;
	private Object data;
	private String cqEntityDefName;
	private String cqEntityId;
	private Calendar startDate;
	private Calendar endDate;
	private Calendar revisedStart;
	private Calendar revisedEnd;
	private List scopeEvents;
	private ArrayList scopeParents;

	public GanttEvent(GanttComposite parent, Object data, String cqEntityDefName, String cqEntityId,
			String name, Calendar start, Calendar end) {
		this.parent = parent;
		this.data = data;
		this.cqEntityDefName = cqEntityDefName;
		this.cqEntityId = cqEntityId;
		setDates(start, end);
		parent.addEvent(this);
	}

	/**
	 * Makes a scope event that spans the given child events.
	 */
	public GanttEvent(GanttComposite parent, Object data, String cqEntityDefName, String cqEntityId,
			String name, List scopeEvents) {
		this(parent, data, cqEntityDefName, cqEntityId, name, null, null);
		this.scopeEvents = scopeEvents;
		ArrayList self = new ArrayList();
		self.add(this);
		for (int i = 0; i < scopeEvents.size(); i++) {
			GanttEvent child = (GanttEvent) scopeEvents.get(i);
			if (child.scopeParents == null)
				child.scopeParents = new ArrayList();
			child.scopeParents.add(this);
		}
		parent.updateScopeXY(self);
	}

	public Object getData() {
		return data;
	}

	public String getCQEntityDefName() {
		return cqEntityDefName;
	}

	public String getCQEntityId() {
		return cqEntityId;
	}

	public boolean isScope() {
		return scopeEvents != null;
	}

	List getScopeEvents() {
		return scopeEvents;
	}

	/**
	 * @return the scope events that hold this event, or null when none does
	 */
	public List getScopeParents() {
		return scopeParents;
	}

	void setDates(Calendar start, Calendar end) {
		startDate = copy(start);
		endDate = copy(end);
	}

	public Calendar getStartDate() {
		return copy(startDate);
	}

	public Calendar getEndDate() {
		return copy(endDate);
	}

	public Calendar getRevisedStart() {
		return copy(revisedStart);
	}

	public Calendar getRevisedEnd() {
		return copy(revisedEnd);
	}

	public void setRevisedStart(Calendar start, boolean redraw) {
		revisedStart = copy(start);
		update(redraw);
	}

	public void setRevisedEnd(Calendar end, boolean redraw) {
		revisedEnd = copy(end);
		update(redraw);
	}

	/**
	 * @return the revised start where there is one, else the planned one
	 */
	public Calendar getActualStartDate() {
		return revisedStart != null ? getRevisedStart() : getStartDate();
	}

	public Calendar getActualEndDate() {
		return revisedEnd != null ? getRevisedEnd() : getEndDate();
	}

	public void update(boolean redraw) {
		if (redraw && !parent.isDisposed())
			parent.redraw();
	}

	private static Calendar copy(Calendar date) {
		return date != null ? (Calendar) date.clone() : null;
	}
}
