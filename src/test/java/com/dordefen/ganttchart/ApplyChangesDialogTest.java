/*
 * Tests the apply-changes dialog. Each test stores Task records in the session, builds chart
 * events from copies of them whose dates or owners are then edited, opens the dialog without
 * blocking, and reads the table rows to see which records are listed as changed and with what
 * text. The constructor registers the Task record type with an owner field and tells taskInfo
 * which fields hold the headline, the owner and the plan and fact dates, so that
 * getGanttEntityByQuery reads exactly those fields. For any id, record() has to run before
 * chartEvent(): an id missing from the session is reported as not found.
 */
package com.dordefen.ganttchart;

import static com.dordefen.ganttchart.StateChartViewPartTest.findAll;
import static com.dordefen.ganttchart.StateChartViewPartTest.press;
import static org.junit.jupiter.api.Assertions.*;

import com.dordefen.ganttchart.common.DateFormatHelper;
import com.dordefen.ganttchart.common.Messages;
import com.dordefen.ganttchart.common.TextException;
import com.dordefen.ganttchart.ganttentity.GanttEntity;
import com.dordefen.ganttchart.info.ConnectionInfo;
import com.dordefen.ganttchart.info.EntityDefInfo;
import com.dordefen.nebula.ganttchart.GanttComposite;
import com.dordefen.nebula.ganttchart.GanttEvent;
import com.rational.clearquest.cqjni.CQEntity;
import com.rational.clearquest.cqjni.CQEntityDef;
import com.rational.clearquest.cqjni.CQSession;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The apply-changes dialog over chart events and records of the stand-in session.
 */
public class ApplyChangesDialogTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets its own shell, chart, session
	 * and event list. close() disposes the shell after each test.
	 */
	private Shell shell = new Shell(Display.getDefault());
	private GanttComposite gantt = new GanttComposite(shell, SWT.NONE);
	private CQSession session = new CQSession();
	/**
	 * The tests change this object after it has been added to connectionInfo (modify and assign
	 * action names), and the dialog sees those changes.
	 */
	private EntityDefInfo taskInfo = new EntityDefInfo("Task");
	private ConnectionInfo connectionInfo = new ConnectionInfo("local");
	/**
	 * chartEvent() and the summary test add to this list, and open() hands it to the dialog as the
	 * events to compare.
	 */
	private List events = new ArrayList();
	private ApplyChangesDialog dialog;

	public ApplyChangesDialogTest() {
		// Owner is declared with field type 1, the same value record() passes as ownerFieldType.
		// With -1 instead, the owners read back as "".
		CQEntityDef task = new CQEntityDef("Task", new String[] { "Opened" });
		task.addFieldDef("Owner", 1);
		session.addEntityDef(task);
		taskInfo.setModifyActionName("Modify");
		taskInfo.setAssignActionName("Assign");
		taskInfo.setHeadlineFieldName("Headline");
		taskInfo.setOwnerFieldName("Owner");
		taskInfo.setPlanStartFieldName("PlanStart");
		taskInfo.setPlanEndFieldName("PlanEnd");
		taskInfo.setFactStartFieldName("FactStart");
		taskInfo.setFactEndFieldName("FactEnd");
		// Registered only after all field names are set. The names are fixed here, except where a
		// test changes them.
		connectionInfo.addEntityDefInfo(taskInfo);
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	/**
	 * T1 gets its plan end moved three days later, T2 gets new owners, and T3 is left as stored.
	 * Only T1 and T2 are listed, both ticked. The chart owners "bob\ncid\n" are shown as "bob,
	 * cid": the line breaks become ", " and the trailing empty line is dropped.
	 */
	@Test
	void listsChangedRecordsAndReturnsTickedEvents() throws Throwable {
		GanttEvent moved = chartEvent(record("T1", "ann", "", ""), "ann");
		moved.setRevisedEnd(date("2026-04-06 18:00:00"), false);
		GanttEvent reassigned = chartEvent(record("T2", "ann", "", ""), "bob\ncid\n");
		chartEvent(record("T3", "ann", "", ""), "ann");
		open();

		assertEquals(List.of(
				List.of(true, "Task", "T1", "PlanEnd \"2026-04-03 18:00:00\"->\"2026-04-06 18:00:00\""),
				List.of(true, "Task", "T2", "Owner \"ann\"->\"bob, cid\"")), rows());
		// press() only fires the Selection listeners. The tick changes come from the dialog's own
		// handlers, and the last tick is cleared on the item directly. After that, the default
		// button returns only the events whose rows are still ticked, so only T2's event.
		press(dialog.uncheckAllBtn);
		assertEquals(List.of(false, false), checks());
		press(dialog.checkAllBtn);
		table().getItem(0).setChecked(false);
		press(dialog.getShell().getDefaultButton());
		assertEquals(List.of(reassigned), dialog.getSelectedEvents());
	}

	@Test
	void ownersCountOnlyWhenTheyDifferIgnoringCaseAndAssignActionServesRecordsWithoutOwners() throws Throwable {
		// With no modify action, owner changes can only go through the assign action.
		taskInfo.setModifyActionName("");
		// The owners differ only in case and by a trailing line break, so T1 counts as unchanged
		// and is not listed.
		chartEvent(record("T1", "ann\nbob", "", ""), "ANN\nBob\n");
		// with no modify action, a record whose owners change is left out unless it has none yet
		chartEvent(record("T2", "ann", "", ""), "cid");
		// T3 has no stored owner, so it is listed, and Messages.none stands for the empty old
		// value.
		chartEvent(record("T3", "", "", ""), "cid");
		open();
		assertEquals(List.of(List.of(true, "Task", "T3", "Owner \"" + Messages.none + "\"->\"cid\"")), rows());
	}

	/**
	 * T1 has a fact start, so only its plan-end change is shown while its plan-start edit is held
	 * back. T2 has both fact dates and is left out entirely.
	 */
	@Test
	void factDatesHideRecordsUntilSavePlanAlwaysWhichKeepsTheTicks() throws Throwable {
		GanttEvent started = chartEvent(record("T1", "ann", "2026-04-01 10:00:00", ""), "ann");
		started.setRevisedStart(date("2026-03-31 09:00:00"), false);
		started.setRevisedEnd(date("2026-04-07 18:00:00"), false);
		GanttEvent done = chartEvent(record("T2", "ann", "2026-04-01 10:00:00", "2026-04-02 10:00:00"), "ann");
		done.setRevisedEnd(date("2026-04-08 18:00:00"), false);
		open();
		// a started record keeps its start, a finished one is left out
		assertEquals(List.of(List.of(true, "Task", "T1", "PlanEnd \"2026-04-03 18:00:00\"->\"2026-04-07 18:00:00\"")),
				rows());
		// Unticking T1 here lets the test check that the tick survives the list being rebuilt.
		table().getItem(0).setChecked(false);

		// notifyListeners does not toggle a check button, so the selection is set first, and the
		// dialog's handler reads it.
		dialog.savePlanAlwaysBtn.setSelection(true);
		press(dialog.savePlanAlwaysBtn);
		// After the rebuild, T1 shows both plan changes joined by "; " and is still unticked,
		// while T2 appears ticked.
		assertEquals(List.of(
				List.of(false, "Task", "T1", "PlanStart \"2026-04-01 09:00:00\"->\"2026-03-31 09:00:00\"; "
						+ "PlanEnd \"2026-04-03 18:00:00\"->\"2026-04-07 18:00:00\""),
				List.of(true, "Task", "T2", "PlanEnd \"2026-04-03 18:00:00\"->\"2026-04-08 18:00:00\"")), rows());
		assertTrue(dialog.getSavePlanAlways());
	}

	/**
	 * T2 is a summary event over T1. Only events shown on the chart are compared, and summaries
	 * are added only when the update-scope button is on.
	 */
	@Test
	void summaryEventsOnlyWithUpdateSummaryEvents() throws Throwable {
		GanttEvent child = chartEvent(record("T1", "ann", "", ""), "ann");
		GanttEntity summary = entity("T2", "ann");
		// The summary's record has to be in the session for the dialog to find it. The returned
		// entity is dropped because the summary uses the one built by entity().
		record("T2", "ann", "", "");
		ArrayList children = new ArrayList();
		children.add(child);
		events.add(new GanttEvent(gantt, summary, "Task", "T2", summary.getTitle(), children));
		child.setRevisedEnd(date("2026-04-06 18:00:00"), false);
		// Extends the summary's scope to the child's new end, so the summary has a change to show
		// once summaries are included.
		gantt.updateScopeXY(child.getScopeParents());
		open();
		assertEquals(List.of("T1"), ids());
		dialog.updateScopeBtn.setSelection(true);
		press(dialog.updateScopeBtn);
		assertEquals(List.of("T1", "T2"), ids());
	}

	/**
	 * T9 exists only as an entity and is not stored in the session. setEventList returns the
	 * not-found text for it and still lists T1.
	 */
	@Test
	void missingRecordsAreReportedAndRecordTypesWithoutActionsLeftOut() throws Throwable {
		chartEvent(record("T1", "ann", "", ""), "bob");
		chartEvent(entity("T9", "bob"), "bob");
		open();
		assertEquals("Task T9 " + Messages.notFoundConsole + ".", dialog.setEventList());
		assertEquals(List.of("T1"), ids());

		// Once both action names are cleared, the Task type has no way to save, so setEventList
		// lists nothing and reports nothing.
		taskInfo.setModifyActionName("");
		taskInfo.setAssignActionName("");
		assertEquals("", dialog.setEventList());
		assertEquals(List.of(), ids());
	}

	/**
	 * Reads a record straight through mainViewPart.getGanttEntityByQuery: "40" is parsed, and the
	 * owners are kept with their line breaks. An owner field type of -1 blanks the owner.
	 */
	@Test
	void recordIsReadWithItsPercentAndOwnersAndBadValuesAreReported() throws Throwable {
		taskInfo.setPercentFieldName("Percent");
		record("T1", "ann\nbob", "", "");
		session.GetEntity("Task", "T1").setFieldValue("Percent", "40");
		GanttEntity read = mainViewPart.getGanttEntityByQuery(session, taskInfo, "T1", 1);
		assertEquals(40, read.getPercentComplete());
		assertEquals("ann\nbob", read.getOwner());
		assertEquals("", mainViewPart.getGanttEntityByQuery(session, taskInfo, "T1", -1).getOwner());

		// A percent that is not an integer fails with wrongIntegerFormat, and the message names
		// the value, the record type and the field.
		session.GetEntity("Task", "T1").setFieldValue("Percent", "half");
		TextException error = assertThrows(TextException.class,
				() -> mainViewPart.getGanttEntityByQuery(session, taskInfo, "T1", 1));
		assertEquals(MessageFormat.format(Messages.wrongIntegerFormat, "half", "Task", "Percent"), error.getMessage());
		// With the percent cleared, an unparsable plan end fails with wrongDateTimeFormat in the
		// same message form.
		session.GetEntity("Task", "T1").setFieldValue("Percent", "");
		session.GetEntity("Task", "T1").setFieldValue("PlanEnd", "soon");
		error = assertThrows(TextException.class, () -> mainViewPart.getGanttEntityByQuery(session, taskInfo, "T1", 1));
		assertEquals(MessageFormat.format(Messages.wrongDateTimeFormat, "soon", "Task", "PlanEnd"), error.getMessage());
	}

	/**
	 * A stored record with plan dates 1 April 09:00 to 3 April 18:00.
	 */
	private GanttEntity record(String id, String owner, String factStart, String factEnd) {
		// Empty fact strings are stored as they are, and getGanttEntityByQuery turns them into
		// null dates.
		CQEntity record = new CQEntity("Task", id);
		record.setFieldValue("State", "Opened");
		record.setFieldValue("Owner", owner);
		record.setFieldValue("PlanStart", "2026-04-01 09:00:00");
		record.setFieldValue("PlanEnd", "2026-04-03 18:00:00");
		record.setFieldValue("FactStart", factStart);
		record.setFieldValue("FactEnd", factEnd);
		session.addEntity(record);
		try {
			// Wraps the checked exceptions so that helpers calling record() need no throws clause,
			// while a read error still fails the test.
			return mainViewPart.getGanttEntityByQuery(session, taskInfo, id, 1);
		} catch (Throwable e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Built directly and never stored. It has the same plan dates as record(), no fact dates and a
	 * percent of -1.
	 */
	private GanttEntity entity(String id, String owner) throws Throwable {
		return new GanttEntity("Task", id, "Modify", "Assign", "Headline", owner, "Opened",
				date("2026-04-01 09:00:00"), date("2026-04-03 18:00:00"), null, null, -1);
	}

	/**
	 * The chart's event of the record, with the owners set on the chart.
	 */
	private GanttEvent chartEvent(GanttEntity stored, String owner) {
		// The owner is set on the clone, not on the stored entity that was passed in, so each
		// event carries the chart's owners while the session keeps the stored ones.
		GanttEntity entity = (GanttEntity) stored.clone();
		entity.setOwner(owner);
		GanttEvent event = new GanttEvent(gantt, entity, "Task", entity.getEntityId(), entity.getTitle(),
				entity.getPlanStartDate(), entity.getPlanEndDate());
		events.add(event);
		return event;
	}

	private void open() {
		dialog = new ApplyChangesDialog(shell, events, connectionInfo, session, true);
		// Without this, open() would run the dialog's event loop until the dialog closed, and the
		// test could never read the table.
		dialog.setBlockOnOpen(false);
		dialog.open();
	}

	private Table table() {
		// The first Table found anywhere under the dialog's shell, searched depth first.
		return (Table) findAll(dialog.getShell(), Table.class).get(0);
	}

	/**
	 * Each row is read as [checked, column 1, column 2, column 3], that is the record type, the id
	 * and the change text. Column 0 is not read.
	 */
	private List rows() {
		List rows = new ArrayList();
		for (TableItem item : table().getItems())
			rows.add(List.of(item.getChecked(), item.getText(1), item.getText(2), item.getText(3)));
		return rows;
	}

	private List checks() {
		List checks = new ArrayList();
		for (TableItem item : table().getItems())
			checks.add(item.getChecked());
		return checks;
	}

	private List ids() {
		List ids = new ArrayList();
		for (TableItem item : table().getItems())
			ids.add(item.getText(2));
		return ids;
	}

	/**
	 * Parses through the same helper used for stored values, so the chart dates and the stored
	 * dates compare exactly. "Task" and "date" appear only in an error message.
	 */
	private static Calendar date(String value) throws Throwable {
		return DateFormatHelper.FormatDateFromCQString(value, "Task", "date");
	}
}
