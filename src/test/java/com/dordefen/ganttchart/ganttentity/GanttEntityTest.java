/*
 * Tests the values GanttEntity derives in its constructor: missing plan and fact dates filled in
 * from the dates that are present, the title, the move-resize code, the percent complete and the
 * bar colour. entity() fixes the record type Task, the id 42 and the action names, so each call
 * varies only the headline, owners, four dates and percent. at() builds an exact calendar with a
 * 1-based month and zero milliseconds. assertDate compares calendars through the CQ string, to the
 * second, because dates derived from the current time carry milliseconds.
 */
package com.dordefen.ganttchart.ganttentity;

import static org.junit.jupiter.api.Assertions.*;

import com.dordefen.ganttchart.common.DateFormatHelper;

import java.util.Calendar;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

public class GanttEntityTest {

	@Test
	void startedTaskWithNoPlanEndAndNoFactEndHasDates() {
		// With only a fact start, the plan start and plan end both take its value, and the fact
		// end stays null.
		GanttEntity started = entity("Headline", "ann", null, null, at(2026, 4, 3, 9, 0, 0), null, -1);
		assertDate(at(2026, 4, 3, 9, 0, 0), started.getPlanStartDate());
		assertDate(at(2026, 4, 3, 9, 0, 0), started.getPlanEndDate());
		assertNull(started.getFactEndDate());

		// with a plan start, the plan is one day; the fact end is the end of the fact start's day
		// only when that plan ended before the work started
		GanttEntity late = entity("Headline", "ann", at(2026, 4, 1, 10, 0, 0), null, at(2026, 4, 3, 9, 0, 0), null, -1);
		assertDate(at(2026, 4, 1, 23, 59, 59), late.getPlanEndDate());
		assertDate(at(2026, 4, 3, 23, 59, 59), late.getFactEndDate());
		GanttEntity early = entity("Headline", "ann", at(2026, 4, 5, 10, 0, 0), null, at(2026, 4, 3, 9, 0, 0), null, -1);
		assertNull(early.getFactEndDate());
	}

	@Test
	void missingPlanAndFactDatesFallBack() {
		// With no dates at all, the plan covers today, from 00:00:00 to 23:59:59.
		Calendar today = Calendar.getInstance();
		GanttEntity none = entity("Headline", "ann", null, null, null, null, -1);
		assertDate(at(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 0, 0, 0),
				none.getPlanStartDate());
		assertDate(at(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 23, 59, 59),
				none.getPlanEndDate());

		// With only a plan end, the plan starts at midnight of the plan end's day.
		assertDate(at(2026, 5, 15, 0, 0, 0),
				entity("H", "", null, at(2026, 5, 15, 17, 30, 0), null, null, -1).getPlanStartDate());
		// When the plan end comes before the plan start, the plan end is moved to the plan start.
		assertDate(at(2026, 5, 20, 8, 0, 0),
				entity("H", "", at(2026, 5, 20, 8, 0, 0), at(2026, 5, 15, 17, 30, 0), null, null, -1).getPlanEndDate());
		// a fact end before the plan start: the plan ends where it starts
		assertDate(at(2026, 6, 10, 9, 0, 0),
				entity("H", "", at(2026, 6, 10, 9, 0, 0), null, null, at(2026, 6, 8, 9, 0, 0), -1).getPlanEndDate());
		// With only a fact end, the fact start and the plan end both take the fact end's value.
		GanttEntity onlyFactEnd = entity("H", "", null, null, null, at(2026, 6, 8, 9, 0, 0), -1);
		assertDate(at(2026, 6, 8, 9, 0, 0), onlyFactEnd.getFactStartDate());
		assertDate(at(2026, 6, 8, 9, 0, 0), onlyFactEnd.getPlanEndDate());
		// a fact end before the fact start ends on the fact start's day
		assertDate(at(2026, 4, 3, 23, 59, 59),
				entity("H", "", null, null, at(2026, 4, 3, 9, 0, 0), at(2026, 4, 1, 9, 0, 0), -1).getFactEndDate());
	}

	@Test
	void titleMoveResizeCodeAndPercent() {
		// The title is id, record type, headline and owners, with the owners joined by ";" and
		// empty lines dropped. The headline is cut to 30 characters. A null headline gives the
		// form "42 - Task - null", with a space before the first dash.
		assertEquals("42- Task - Fix login - u1;u2", entity("Fix login", "u1\n\nu2", null, null, null, null, -1).getTitle());
		assertEquals("42- Task - 123456789012345678901234567890",
				entity("123456789012345678901234567890X", null, null, null, null, null, -1).getTitle());
		assertEquals("42 - Task - null", entity(null, "u1", null, null, null, null, -1).getTitle());

		Calendar day = at(2026, 4, 3, 9, 0, 0);
		// The code depends on which dates are set: 8 with both fact dates, 2 with only a fact
		// start, 1 with only a fact end, and 4 with only plan dates.
		assertEquals(8, entity("H", "", null, null, day, day, -1).getMoveResizeParameter());
		assertEquals(2, entity("H", "", null, null, day, null, -1).getMoveResizeParameter());
		assertEquals(1, entity("H", "", null, null, null, day, -1).getMoveResizeParameter());
		assertEquals(4, entity("H", "", day, day, null, null, -1).getMoveResizeParameter());

		// A percent of -1 becomes 100 when a fact end is set and 0 when only a fact start is set.
		// A given value such as 150 is kept as it is.
		assertEquals(100, entity("H", "", null, null, null, day, -1).getPercentComplete());
		assertEquals(0, entity("H", "", null, null, day, null, -1).getPercentComplete());
		assertEquals(150, entity("H", "", null, null, null, day, 150).getPercentComplete());
	}

	@Test
	void colourFollowsPlanAndFactDatesInOrder() {
		// Creates the default Display first, because the entity's colours need one.
		Display.getDefault();
		Calendar past = at(2020, 1, 1, 9, 0, 0);
		Calendar past2 = at(2020, 1, 5, 9, 0, 0);
		Calendar future = at(2099, 1, 1, 9, 0, 0);
		Calendar future2 = at(2099, 1, 5, 9, 0, 0);
		// In order: plan dates in the future, then with a past fact start, then finished. Then a
		// plan that has started but not ended, a plan that is over, and an overdue plan with a
		// fact start. A finished task gets the same colour whether its plan is past or future.
		assertEquals(new RGB(0, 128, 255), colour(future, future2, null, null));
		assertEquals(new RGB(255, 255, 0), colour(future, future2, past, null));
		assertEquals(new RGB(0, 255, 0), colour(future, future2, past, past2));
		assertEquals(new RGB(220, 20, 60), colour(past, future, null, null));
		assertEquals(new RGB(255, 0, 0), colour(past, past2, null, null));
		assertEquals(new RGB(128, 0, 255), colour(past, past2, past, null));
		assertEquals(new RGB(0, 255, 0), colour(past, past2, past, past2));
		// inverted dates win over every other rule
		assertEquals(new RGB(255, 0, 0), colour(future, future2, past2, past));
		assertEquals(new RGB(255, 0, 0), colour(future2, future, null, null));
		// A record with only a fact end in the past gets no colour.
		assertNull(entity("H", "", null, null, null, past, -1).getColor());
		// one shared colour for every bar of that colour, not a new one each call
		assertSame(entity("H", "", future, future2, null, null, -1).getColor(), entity("I", "", future, future2, null, null, -1).getColor());
	}

	private static RGB colour(Calendar planStart, Calendar planEnd, Calendar factStart, Calendar factEnd) {
		return entity("H", "", planStart, planEnd, factStart, factEnd, -1).getColor().getRGB();
	}

	private static GanttEntity entity(String headline, String owner, Calendar planStart, Calendar planEnd,
			Calendar factStart, Calendar factEnd, int percent) {
		return new GanttEntity("Task", "42", "Modify", "Assign", headline, owner, "Opened", planStart, planEnd,
				factStart, factEnd, percent);
	}

	/**
	 * Derived dates keep the milliseconds of the moment they were made: compared to the second.
	 */
	private static void assertDate(Calendar expected, Calendar actual) {
		assertEquals(DateFormatHelper.FormatDateToCQString(expected), DateFormatHelper.FormatDateToCQString(actual));
	}

	public static Calendar at(int year, int month, int day, int hour, int minute, int second) {
		Calendar date = Calendar.getInstance();
		// clear() resets every field, milliseconds included, so the result holds only the given
		// values. Calendar months are 0-based, hence month - 1.
		date.clear();
		date.set(year, month - 1, day, hour, minute, second);
		return date;
	}
}
