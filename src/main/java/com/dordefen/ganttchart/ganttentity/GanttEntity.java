/*
 * Holds one record shown as a bar on the gantt chart: its identity, action names, headline,
 * owners, state, plan and fact dates and percent complete, plus child entities and follower
 * EntityInfo objects in lists created on first use. Date getters never return the stored
 * Calendars: they return clones and fill missing dates from the other dates so that a bar can
 * always be drawn, while the getCQ variants return only the stored plan values. Title, colour and
 * move/resize code are worked out from the same fields on every call. None of them is cached, so a
 * later change to a date or owner shows up in the next call.
 */
package com.dordefen.ganttchart.ganttentity;

import com.dordefen.ganttchart.info.EntityInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Entity object wrapper. This object contains info about an entity record
 * shown on the gantt chart.
 */

public class GanttEntity implements IHierarchyOperationListner {
	private String EntityDefName; // entityDef record name

	private String Id; // entity record id

	private String ModifyAction; // name of action to modify record

	private String AssignAction; // name of action to assign record to user

	private String Headline; // headline field

	private String Owner; // owner field list.
	// more than one owner can be in string -
	// if it do, then owner names will separated by \n (new string char)

	private String State; // current state

	private Calendar PlStart; // plan start date

	private Calendar PlEnd; // plan end date

	private Calendar FcStart; // fact start date

	private Calendar FcEnd; // fact end date

	private int Complete; // Complete in percent (0 - 100), negative if unknown

	/**
	 * Holds GanttEntity items only; getChildEntity and removeChildEntity match them by def name
	 * and id, ignoring case.
	 */
	private ArrayList children; // store another GanttEntity entities - our
	// child entities

	private ArrayList Followers; // followers of this object -
									// entityInfo's
	private final int HEADLINE_LENGTH = 30;

	public GanttEntity(String entityDefName, String entityId, String modifyActionName,
			String assignActionName, String headline, String owner, String state,
			Calendar planStartDate, Calendar planEndDate, Calendar factStartDate,
			Calendar factEndDate, int percentComplete) {
		EntityDefName = entityDefName;
		Id = entityId;
		ModifyAction = modifyActionName;
		AssignAction = assignActionName;
		Headline = headline;
		Owner = owner;
		State = state;
		// The Calendars are kept without copying, so a caller that still holds one can change this
		// entity's dates; the getters, in contrast, always hand out clones.
		PlStart = planStartDate;
		PlEnd = planEndDate;
		FcStart = factStartDate;
		FcEnd = factEndDate;
		Complete = percentComplete;
		// children and Followers both start as null, and their getters return null until the first
		// addChild or addFollower call.
		children = null;
	}

	/**
	 * @return name of action to modify record
	 */
	public String getModifyActionName() {
		return ModifyAction;
	}

	/**
	 * @return name of action to assign record to user
	 */
	public String getAssingActionName() {
		return AssignAction;
	}

	/**
	 * @return entity record Defintition name
	 */
	public String getEntityDefName() {
		return EntityDefName;
	}

	/**
	 * @return record id
	 */
	public String getEntityId() {
		return Id;
	}

	/**
	 * @return record (entity) headline
	 */
	public String getHeadline() {
		return Headline;
	}

	/**
	 * @return record owner(s), separated by new line chars
	 */
	public String getOwner() {
		return Owner;
	}

	public void setOwner(String owner) {
		Owner = owner;
	}

	/**
	 * @return record Current State
	 */
	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	/**
	 * Gets Started date (Calendar) for calc purpose
	 * 
	 */
	public Calendar getPlanStartDate() {
		// Fallback order when no plan start is stored: the fact start (which itself falls back to
		// the fact end); then today at 00:00:00 if the plan end is also missing; otherwise the
		// plan end's day at 00:00:00. Every branch yields a Calendar, so this method never returns
		// null. For example, no PlStart, no fact dates and PlEnd 15 May 17:30 gives 15 May
		// 00:00:00.
		if (PlStart == null && getFactStartDate() != null) {
			return (Calendar) getFactStartDate().clone();
		} else if (PlStart == null && PlEnd == null) {
			Calendar actualDate = Calendar.getInstance();
			actualDate.set(Calendar.HOUR_OF_DAY, 0);
			actualDate.set(Calendar.MINUTE, 0);
			actualDate.set(Calendar.SECOND, 0);
			return (Calendar) actualDate.clone();
		} else if (PlStart == null && PlEnd != null) {
			Calendar actualDate = Calendar.getInstance();
			actualDate.set(PlEnd.get(Calendar.YEAR), PlEnd.get(Calendar.MONTH),
					PlEnd.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			return (Calendar) actualDate.clone();
		} else {
			// PlStart is known here, because every case with a missing plan start returned above.
			return (PlStart != null ? (Calendar) PlStart.clone() : null);
		}
	}

	/**
	 * Returns the stored plan start date without any fallbacks.
	 * 
	 */
	public Calendar getCQPlanStartDate() {
		return (PlStart != null ? (Calendar) PlStart.clone() : null);
	}

	/**
	 * Gets end date (calendar) for calc purpose
	 */
	public Calendar getPlanEndDate() {
		// When no plan end but a fact end is stored, the later of the derived fact end and the
		// derived plan start is returned, so the bar never ends before it starts. For example, a
		// plan start of 10 June and a fact end of 8 June give 10 June. The stored fact end is
		// tested, because getFactEndDate asks this method when there is none.
		if (PlEnd == null && FcEnd != null) {
			return (Calendar) (getPlanStartDate() != null
					&& !(getFactEndDate().after(getPlanStartDate())) ? getPlanStartDate() : getFactEndDate()).clone();
		} else if (PlStart == null && PlEnd == null) {
			// No plan dates and no fact end: if a fact start exists, getPlanStartDate returned a
			// clone of it, the two compare equal, and the bar collapses to that instant. Otherwise
			// the end is today at 23:59:59, which pairs with the midnight start from
			// getPlanStartDate.
			if (getPlanStartDate().equals(getFactStartDate())) {
				return (Calendar) getPlanStartDate().clone();
			} else {
				Calendar actualDate = Calendar.getInstance();
				actualDate.set(Calendar.HOUR_OF_DAY, 23);
				actualDate.set(Calendar.MINUTE, 59);
				actualDate.set(Calendar.SECOND, 59);
				return (Calendar) actualDate.clone();
			}
		} else if (PlStart != null && PlEnd == null) {
			// A plan start without a plan end is treated as a one-day task that ends at 23:59:59
			// of the start day.
			Calendar actualDate = Calendar.getInstance();
			actualDate.set(PlStart.get(Calendar.YEAR), PlStart.get(Calendar.MONTH),
					PlStart.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			return (Calendar) actualDate.clone();
		} else if (PlStart != null && PlStart.after(PlEnd)) {
			return (Calendar) PlStart.clone();
		} else {
			// PlEnd is stored here, and the plan start is either absent or not after it.
			return (PlEnd != null ? (Calendar) PlEnd.clone() : null);
		}
	}

	/**
	 * Returns the stored plan end date without any fallbacks.
	 * 
	 */
	public Calendar getCQPlanEndDate() {
		return (PlEnd != null ? (Calendar) PlEnd.clone() : null);
	}

	/**
	 * @return fact start date for gantt bar
	 */
	public Calendar getFactStartDate() {
		// When only a fact end is known, the bar starts where it ends; null is returned when
		// neither fact date is stored.
		if (FcStart == null && FcEnd != null) {
			return (Calendar) FcEnd.clone();
		} else {
			return (FcStart != null ? (Calendar) FcStart.clone() : null);
		}
	}

	/**
	 * @return fact end date for gantt bar
	 */
	public Calendar getFactEndDate() {
		// Example: FcStart 3 April 09:00 with FcEnd 1 April gives 3 April 23:59:59. FcStart 3
		// April with no FcEnd and a plan end of 2 April gives the same. Otherwise the stored fact
		// end or null is returned, so an open task whose plan end is not before its fact start has
		// no fact end.
		if (
				// If start isn't null and end is null, then default period is
				// one day, when plan end is earlier than fact start

				// or fact end is earlier than fact start
				(FcStart != null && ((FcEnd == null && (getPlanEndDate() != null && getPlanEndDate().before(FcStart))) || (FcEnd != null && FcEnd
						.before(FcStart))))) {
			Calendar actualDate = (Calendar) FcStart.clone();
			// Work ends at the end of the fact start day
			actualDate.set(Calendar.HOUR_OF_DAY, 23);
			actualDate.set(Calendar.MINUTE, 59);
			actualDate.set(Calendar.SECOND, 59);
			return (Calendar) actualDate.clone();
		} else {
			return (FcEnd != null ? (Calendar) FcEnd.clone() : null);
		}
	}

	/**
	 * @return percent complete (0 - 100%) for view on bar
	 */
	public int getPercentComplete() {
		// A negative stored value means unknown: a task with a stored fact end counts as 100, any
		// other as 0. Stored values of zero or more are returned as they are, with no upper limit
		// applied.
		if (Complete < 0) {
			return (FcEnd != null ? 100 : 0);
		}
		return Complete;
	}

	/**
	 * @return small string with main enity information
	 */
	public String getTitle() {
		// Example: id 42, def Task, headline Fix login and owners u1, an empty line, then u2 give
		// "42- Task - Fix login - u1;u2". Headlines are cut to HEADLINE_LENGTH (30) characters,
		// empty owner lines are dropped, and no owner suffix is added when none remain.
		String res = "";
		try {

			String headline = Headline.length() > HEADLINE_LENGTH ? Headline.substring(0,
					HEADLINE_LENGTH) : Headline;

			// The arguments are placed out of order: {0} is the id, {2} the def name and {1} the
			// headline.
			res = MessageFormat.format("{0}- {2} - {1}", this.getEntityId(), headline,
					EntityDefName);

			if (Owner != null) {
				String owners = "";
				String[] list = Owner.split("\n");
				for (int i = 0; i < list.length; i++) {
					if (list[i].length() != 0)
						owners += (owners.length() != 0 ? ";" : "") + list[i];
				}

				if (owners.length() != 0)
					res += " - " + owners;
			}
		} catch (Throwable ex) {
			// Any failure, such as a null Headline, falls back to the full headline with no owners
			// and a space before the first dash. MessageFormat prints a null argument as the text
			// null.
			res = MessageFormat.format("{0} - {2} - {1}", this.getEntityId(), this.getHeadline(),
					this.EntityDefName);
		}
		return res;
	}

	/**
	 * Color selection by plan and fact dates
	 * 
	 * @return color for our bar
	 */
	public Color getColor() {
		// The rules run in order, and each later match overwrites the colour chosen so far.
		// Precedence therefore rises toward the end: both plan dates stored, fact start, both fact
		// dates, plan start passed, plan end passed, and finally inverted plan or fact dates. The
		// result stays null when no rule matches, for example when only a fact end is stored. Each
		// colour is made once for the display and shared by every call, so callers don't dispose it.
		Color res = null;
		if (PlStart != null && PlEnd != null) {
			res = JFaceResources.getResources().createColor(new RGB(0, 128, 255));
		}
		if (FcStart != null) {
			res = JFaceResources.getResources().createColor(new RGB(255, 255, 0));
		}
		if (FcStart != null && FcEnd != null) {
			res = JFaceResources.getResources().createColor(new RGB(0, 255, 0));
		}
		// Compared with the current moment: a plan start already in the past overrides the
		// fact-based colour when the work has not started, or has started but has no fact end.
		if (PlStart != null && PlStart.before(Calendar.getInstance())) {
			if (FcStart == null) {
				res = JFaceResources.getResources().createColor(new RGB(220, 20, 60));
			} else if (FcEnd == null) {
				res = JFaceResources.getResources().createColor(new RGB(255, 255, 0));
			}
		}
		// A plan end that has already passed is checked after the plan start, so its colours win
		// for the same missing fact dates.
		if (PlEnd != null && PlEnd.before(Calendar.getInstance())) {
			if (FcStart == null) {
				res = JFaceResources.getResources().createColor(new RGB(255, 0, 0));
			} else if (FcEnd == null) {
				res = JFaceResources.getResources().createColor(new RGB(128, 0, 255));
			}
		}

		// Inverted plan or fact dates override every colour chosen above.
		if ((PlStart != null && PlEnd != null && PlStart.after(PlEnd))
				|| (FcStart != null && FcEnd != null && FcStart.after(FcEnd))) {
			res = JFaceResources.getResources().createColor(new RGB(255, 0, 0));
		}

		return res;
	}

	/**
	 * @return "resize" and "move" parameter by fact dates
	 *         (1, 2, 4, 8)
	 */
	public int getMoveResizeParameter() {
		// Uses only the stored fact fields, not the derived dates: both stored gives 8, start only
		// gives 2, end only gives 1, and neither gives 4.
		if (FcStart != null && FcEnd != null) {
			return 8;
		} else if (FcStart != null && FcEnd == null) {
			return 2;
		} else if (FcStart == null && FcEnd != null) {
			return 1;
		} else {
			return 4;
		}
	}

	/**
	 * 
	 * @return list of childrens GanttEntity
	 */
	public ArrayList getChildren() {
		// Returns the live list, not a copy, so changes a caller makes to it change this entity.
		return children;
	}

	/**
	 * add new children to our list
	 * 
	 * @param Child
	 *            is our new children
	 */
	public void addChild(GanttEntity Child) {
		if (children == null) {
			children = new ArrayList<GanttEntity>();
		}
		children.add(Child);
	}

	/**
	 * @return list of followers (they goes in EntityInfo format)
	 */
	public ArrayList getFollowers() {
		// Live list of EntityInfo items, null until the first addFollower call.
		return Followers;
	}

	/**
	 * add new followers to our Followers list
	 * 
	 * @param follower
	 *            is our new follower - EntityInfo format
	 */
	public void addFollower(EntityInfo follower) {
		if (Followers == null) {
			Followers = new ArrayList<EntityInfo>();
		}
		Followers.add(follower);
	}

	/**
	 * check if this entity has this type (entityDef) and this id.
	 * 
	 * @see com.dordefen.ganttchart.ganttentity.IHierarchyOperationListner#isEntityAlreadyAdded(java.lang.String,
	 *      java.lang.String)
	 */
	public boolean isEntityAlreadyAdded(String entityDefName, String entityId) {
		// Compares only this entity's own def name and id, ignoring case; children and followers
		// are not searched.
		if (EntityDefName.equalsIgnoreCase(entityDefName) && Id.equalsIgnoreCase(entityId)) {
			return true;
		}
		return false;
	}

	/**
	 * Return some childern of this instance.
	 * 
	 * @param entityDefName
	 *            - what's "childrens" (or even "follower") type name
	 * @param entityId
	 *            - id of this record
	 * @return children or null if nothing more
	 */
	public GanttEntity getChildEntity(String entityDefName, String entityId) {
		// Searches direct children only, not their children, and returns the first entry whose def
		// name and id both match, ignoring case.
		if (children != null && children.size() != 0) {
			Iterator it = children.iterator();
			while (it.hasNext()) {
				GanttEntity item = (GanttEntity) it.next();
				if (item.getEntityDefName().equalsIgnoreCase(entityDefName)
						&& item.getEntityId().equalsIgnoreCase(entityId)) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Remove some childern of this instance.
	 * 
	 * @param entityDefName
	 *            - what's "childrens" (or even "follower") type name
	 * @param entityId
	 *            - id of this record
	 * @return false, if no items in this object or cannot remove this instance
	 */
	public boolean removeChildEntity(String entityDefName, String entityId) {
		if (children != null && children.size() != 0) {
			Iterator it = children.iterator();
			while (it.hasNext()) {
				GanttEntity item = (GanttEntity) it.next();
				if (item.getEntityDefName().equalsIgnoreCase(entityDefName)
						&& item.getEntityId().equalsIgnoreCase(entityId)) {
					// Only the first match is removed; since the item was just taken from the
					// list, ArrayList.remove finds it and true is returned.
					return children.remove(item);
				}
			}
		}
		return false;
	}

	/**
	 * Create a shallow copy of this object
	 */
	public Object clone() {
		// The copy gets the same Calendar objects and shares the child and follower lists, so
		// adding to an existing list through either entity shows in both. A copy made while a list
		// is still null gets its own list on its first add.
		GanttEntity res = new GanttEntity(EntityDefName, Id, ModifyAction, AssignAction, Headline,
				Owner, State, PlStart, PlEnd, FcStart, FcEnd, Complete);
		res.children = this.children; // simple pointers to other data
		res.Followers = this.Followers;
		return res;
	}
}
