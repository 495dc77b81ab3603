/*
 * Checks that history nodes undo and redo date changes of chart events, keep the scope event that
 * spans them current, and notify the chart's listeners. Each test gets fresh fields: a shell, a
 * chart, a listener log and two events. T1 runs from Apr 1 09:00 to Apr 3 18:00 and T2 from Apr 2
 * 09:00 to Apr 4 18:00, and both are children of scope S1.
 */
package com.dordefen.ganttchart.undohistory;

import static com.dordefen.ganttchart.ganttentity.GanttEntityTest.at;
import static org.junit.jupiter.api.Assertions.*;

import com.dordefen.nebula.ganttchart.GanttComposite;
import com.dordefen.nebula.ganttchart.GanttEvent;
import com.dordefen.nebula.ganttchart.IGanttEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class UndoHistoryTest {

	private Shell shell = new Shell(Display.getDefault());
	private GanttComposite gantt = new GanttComposite(shell, SWT.NONE);
	private List heard = new ArrayList();
	private GanttEvent task = new GanttEvent(gantt, null, "Task", "T1", "T1", at(2026, 4, 1, 9, 0, 0), at(2026, 4, 3, 18, 0, 0));
	private GanttEvent other = new GanttEvent(gantt, null, "Task", "T2", "T2", at(2026, 4, 2, 9, 0, 0), at(2026, 4, 4, 18, 0, 0));
	private GanttEvent scope;

	public UndoHistoryTest() {
		ArrayList children = new ArrayList();
		children.add(task);
		children.add(other);
		// S1 takes its span at once, from T1's start Apr 1 09:00 to T2's end Apr 4 18:00.
		scope = new GanttEvent(gantt, null, "Task", "S1", "S1", children);
		gantt.addGanttEventListener(new IGanttEventListener() {
			public void eventSelected(GanttEvent event) {
				heard.add("selected " + event.getCQEntityId());
			}

			public void eventMoveFinished(GanttEvent event) {
				heard.add("moved " + event.getCQEntityId());
			}

			public void eventResizeFinished(GanttEvent event) {
				heard.add("resized " + event.getCQEntityId());
			}
		});
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	@Test
	void undoAndRedoOfAMoveRestoreTheDatesAndTheScopeFollows() {
		// Captured before the move, while T1 still has no revised start; undo must bring that
		// state back.
		EventOldDates oldDates = new EventOldDates(task);
		task.setRevisedStart(at(2026, 3, 30, 9, 0, 0), true);
		task.setRevisedEnd(at(2026, 4, 1, 18, 0, 0), true);
		IHistoryNode node = new BothDatesChangeNode(oldDates.getGanttEvent(), oldDates.getOldStartDate(),
				oldDates.getOldEndDate(), gantt);

		node.undo();
		// With no revised start, the actual dates fall back to the planned ones.
		assertNull(task.getRevisedStart());
		assertEquals(at(2026, 4, 1, 9, 0, 0), task.getActualStartDate());
		assertEquals(at(2026, 4, 3, 18, 0, 0), task.getActualEndDate());
		assertEquals(at(2026, 4, 1, 9, 0, 0), scope.getActualStartDate());
		node.redo();
		assertEquals(at(2026, 3, 30, 9, 0, 0), task.getActualStartDate());
		assertEquals(at(2026, 4, 1, 18, 0, 0), task.getActualEndDate());
		// The event setters do not touch the scope, so the scope's start moving to T1's Mar 30
		// shows that the node recomputes it. Its end stays at T2's Apr 4.
		assertEquals(at(2026, 3, 30, 9, 0, 0), scope.getActualStartDate());
		assertEquals(at(2026, 4, 4, 18, 0, 0), scope.getActualEndDate());
		// Undo and redo each send "selected" and then "moved" for T1.
		assertEquals(List.of("selected T1", "moved T1", "selected T1", "moved T1"), heard);
	}

	@Test
	void oneStepUndoesAndRedoesSeveralResizes() {
		// T1 has no revised end yet, so the old value handed to the node is null, as is T2's old
		// start.
		Calendar oldEnd = task.getRevisedEnd();
		task.setRevisedEnd(at(2026, 4, 9, 18, 0, 0), false);
		Calendar oldStart = other.getRevisedStart();
		other.setRevisedStart(at(2026, 4, 5, 9, 0, 0), false);
		UndoHistoryStep step = new UndoHistoryStep(new IHistoryNode[] { new EndDateChangeNode(task, oldEnd, gantt),
				new StartDateChangeNode(other, oldStart, gantt) });

		step.undo();
		assertEquals(at(2026, 4, 3, 18, 0, 0), task.getActualEndDate());
		assertEquals(at(2026, 4, 2, 9, 0, 0), other.getActualStartDate());
		// Once T1 ends on Apr 3 again, T2's Apr 4 18:00 is the latest end.
		assertEquals(at(2026, 4, 4, 18, 0, 0), scope.getActualEndDate());
		step.redo();
		assertEquals(at(2026, 4, 9, 18, 0, 0), task.getActualEndDate());
		assertEquals(at(2026, 4, 5, 9, 0, 0), other.getActualStartDate());
		// After redo, T1's Apr 9 end is the latest, so the scope ends there.
		assertEquals(at(2026, 4, 9, 18, 0, 0), scope.getActualEndDate());
		// Both nodes report a resize, even the one that changes only a start. On undo as on redo,
		// T1 comes before T2, as in the array.
		assertEquals(List.of("selected T1", "resized T1", "selected T2", "resized T2", "selected T1", "resized T1",
				"selected T2", "resized T2"), heard);
	}
}
