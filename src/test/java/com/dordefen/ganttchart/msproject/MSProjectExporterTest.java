/*
 * Exports small record trees shown on a Gantt chart to an XML project file and reads the file back
 * with DOM. It then checks the project bounds, tasks, resources, assignments and predecessor
 * links. Each test builds entities under a root with id "0" and gives each exported entity an
 * event on the chart. It runs the exporter on a file in a temporary folder and then compares
 * element texts.
 */
package com.dordefen.ganttchart.msproject;

import static com.dordefen.ganttchart.ganttentity.GanttEntityTest.at;
import static org.junit.jupiter.api.Assertions.*;

import com.dordefen.ganttchart.ganttentity.GanttEntity;
import com.dordefen.nebula.ganttchart.GanttComposite;
import com.dordefen.nebula.ganttchart.GanttConnection;
import com.dordefen.nebula.ganttchart.GanttEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MSProjectExporterTest {

	@TempDir
	File folder;

	@Test
	void exportsTasksResourcesAssignmentsLinksAndBounds() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		GanttComposite gantt = new GanttComposite(shell, SWT.NONE);
		// The root has no dates and is not written as a task; only its three descendants appear.
		GanttEntity root = entity("0", "", null, null, null, null);
		GanttEntity design = entity("1", "ann", at(2026, 4, 1, 9, 0, 0), at(2026, 4, 3, 18, 0, 0), at(2026, 4, 1, 10, 0, 0),
				at(2026, 4, 2, 17, 0, 0));
		// Two owners on separate lines become two resources and two assignments for this task. The
		// trailing line break adds no empty one.
		GanttEntity build = entity("2", "bob\nann\n", at(2026, 4, 6, 9, 0, 0), at(2026, 4, 10, 23, 59, 59), null, null);
		GanttEntity parser = entity("3", "cid", at(2026, 4, 6, 9, 0, 0), at(2026, 4, 8, 18, 0, 0), null, null);
		root.addChild(design);
		root.addChild(build);
		build.addChild(parser);
		GanttEvent designEvent = event(gantt, design);
		GanttEvent buildEvent = event(gantt, build);
		// Only the event moves, so task 3's exported finish comes from the event's revised end,
		// Apr 12 18:00, not the planned Apr 8. The project's FinishDate takes the same value.
		event(gantt, parser).setRevisedEnd(at(2026, 4, 12, 18, 0, 0), false);
		new GanttConnection(gantt, designEvent, buildEvent);

		File file = new File(folder, "project.xml");
		new MSProjectExporter(root, gantt).exportToMSProjectXML(file.getPath());
		shell.dispose();

		Element project = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		assertEquals("2026-04-01T09:00:00", text(project, "StartDate"));
		assertEquals("2026-04-12T18:00:00", text(project, "FinishDate"));

		NodeList tasks = project.getElementsByTagName("Task");
		assertEquals(3, tasks.getLength());
		assertTask((Element) tasks.item(0), "1", "1", "1", "2026-04-01T09:00:00", "2026-04-03T18:00:00");
		assertEquals("2026-04-01T10:00:00", text((Element) tasks.item(0), "ActualStart"));
		assertEquals("2026-04-02T17:00:00", text((Element) tasks.item(0), "ActualFinish"));
		// The planned end 23:59:59 is expected as 23:59:00, so the seconds are not carried over.
		assertTask((Element) tasks.item(1), "2", "2", "1", "2026-04-06T09:00:00", "2026-04-10T23:59:00");
		assertEquals("1", text((Element) ((Element) tasks.item(1)).getElementsByTagName("PredecessorLink").item(0),
				"PredecessorUID"));
		// As a child of task 2, task 3 gets outline number 2.1 and level 2.
		assertTask((Element) tasks.item(2), "3", "2.1", "2", "2026-04-06T09:00:00", "2026-04-12T18:00:00");
		// Tasks 2 and 3 have no fact dates, so they must have no Actual elements at all.
		for (int i = 1; i < 3; i++) {
			assertEquals(0, ((Element) tasks.item(i)).getElementsByTagName("ActualStart").getLength());
			assertEquals(0, ((Element) tasks.item(i)).getElementsByTagName("ActualFinish").getLength());
		}

		// Resources are numbered in the order their names are first met: ann on task 1, bob on the
		// first line of task 2, then cid on task 3.
		assertEquals(List.of("1 ann", "2 bob", "3 cid"), rows(project, "Resource", "UID", "Name"));
		// There is one assignment per owner line, in task order. Task 2's second line, ann, reuses
		// resource 1.
		assertEquals(List.of("1 1", "2 2", "2 1", "3 3"), rows(project, "Assignment", "TaskUID", "ResourceUID"));
	}

	@Test
	void boundsTakeTheEarlierOfPlannedAndMovedDatesAndAnEmptyChartHasBounds() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		GanttComposite gantt = new GanttComposite(shell, SWT.NONE);
		GanttEntity root = entity("0", "", null, null, null, null);
		GanttEntity first = entity("1", "", at(2026, 4, 5, 9, 0, 0), at(2026, 4, 6, 18, 0, 0), null, null);
		GanttEntity moved = entity("2", "", at(2026, 4, 1, 9, 0, 0), at(2026, 4, 20, 18, 0, 0), null, null);
		root.addChild(first);
		root.addChild(moved);
		event(gantt, first);
		GanttEvent movedEvent = event(gantt, moved);
		movedEvent.setRevisedStart(at(2026, 4, 3, 9, 0, 0), false);
		movedEvent.setRevisedEnd(at(2026, 4, 15, 18, 0, 0), false);
		File file = new File(folder, "project.xml");
		new MSProjectExporter(root, gantt).exportToMSProjectXML(file.getPath());
		Element project = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		// The start, Apr 1 09:00, is the planned start, which is earlier than the revised Apr 3.
		// The finish, Apr 20 18:00, is the planned end, which is later than the revised Apr 15.
		assertEquals("2026-04-01T09:00:00", text(project, "StartDate"));
		assertEquals("2026-04-20T18:00:00", text(project, "FinishDate"));

		// A chart with no events still gets bounds: start and finish are the same 19-character
		// date-time.
		new MSProjectExporter(entity("0", "", null, null, null, null), new GanttComposite(shell, SWT.NONE))
				.exportToMSProjectXML(file.getPath());
		shell.dispose();
		project = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		assertEquals(0, project.getElementsByTagName("Task").getLength());
		assertEquals(19, text(project, "StartDate").length());
		assertEquals(text(project, "StartDate"), text(project, "FinishDate"));
	}

	private static void assertTask(Element task, String uid, String outline, String level, String start, String finish) {
		assertEquals(uid, text(task, "UID"));
		assertEquals(outline, text(task, "WBS"));
		assertEquals(outline, text(task, "OutlineNumber"));
		assertEquals(level, text(task, "OutlineLevel"));
		assertEquals(start, text(task, "Start"));
		assertEquals(finish, text(task, "Finish"));
	}

	/**
	 * @return the two children's texts of each element with that name, joined by a space
	 */
	private static List rows(Element project, String name, String first, String second) {
		List rows = new ArrayList();
		NodeList elements = project.getElementsByTagName(name);
		for (int i = 0; i < elements.getLength(); i++)
			rows.add(text((Element) elements.item(i), first) + " " + text((Element) elements.item(i), second));
		return rows;
	}

	/**
	 * @return the text of the first child element with that name
	 */
	private static String text(Element parent, String name) {
		// Looks only at direct children, so a nested element with the same name is never taken.
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeName().equals(name))
				return children.item(i).getTextContent();
		}
		return null;
	}

	private static GanttEvent event(GanttComposite gantt, GanttEntity entity) {
		// The event carries the entity as its data and the entity's planned dates as its dates.
		return new GanttEvent(gantt, entity, "Task", entity.getEntityId(), entity.getTitle(), entity.getPlanStartDate(),
				entity.getPlanEndDate());
	}

	private static GanttEntity entity(String id, String owner, Calendar planStart, Calendar planEnd, Calendar factStart,
			Calendar factEnd) {
		return new GanttEntity("Task", id, "Modify", "Assign", "Task " + id, owner, "Opened", planStart, planEnd,
				factStart, factEnd, -1);
	}
}
