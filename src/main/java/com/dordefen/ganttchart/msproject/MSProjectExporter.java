/*
 * Converts a Gantt chart and its entity tree into a project-schedule XML document and writes that
 * document to a file. exportToMSProjectXML builds the whole DOM in getXMLDoc, then serializes it
 * with writeXMLFile. getXMLDoc writes the header, turns chart connections into pairs of event
 * indexes, and walks the entity tree depth-first through formMSProjectTasks. Each call emits one
 * Task, widens the shared earliestDate/latestDate bounds, and records owners in lists. After the
 * walk, the chart dates, Resources and Assignments are written from that collected state. Each
 * entity is matched to a chart event by the event's data object, and that event's list index plus
 * one becomes the task UID.
 */
package com.dordefen.ganttchart.msproject;

import com.dordefen.ganttchart.common.DateFormatHelper;
import com.dordefen.ganttchart.common.Messages;
import com.dordefen.ganttchart.ganttentity.GanttEntity;
import com.dordefen.nebula.ganttchart.GanttComposite;
import com.dordefen.nebula.ganttchart.GanttConnection;
import com.dordefen.nebula.ganttchart.GanttEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MSProjectExporter {

	/**
	 * The root entity itself is never emitted as a task; only its descendants are, and its direct
	 * children become outline level 1.
	 */
	private GanttEntity rootGanttEntity;
	private GanttComposite ganttComposite;
	/**
	 * Chart bounds shared across the recursion. getXMLDoc seeds them from the first event, and
	 * each formMSProjectTasks call widens them, so the seeding must happen before the tree walk
	 * starts.
	 */
	private Calendar earliestDate;
	private Calendar latestDate;

	public MSProjectExporter(GanttEntity rootGanttEntity,
			GanttComposite ganttComposite) {
		this.rootGanttEntity = rootGanttEntity;
		this.ganttComposite = ganttComposite;

	}

	/**
	 * The document is built entirely in memory before the file is opened, so an IOException leaves
	 * no partial DOM state behind but may leave a partly written file.
	 */
	public void exportToMSProjectXML(String fileName) throws IOException {
		writeXMLFile(getXMLDoc(), fileName);
	}

	private Document getXMLDoc() {
		Document xmlDoc = new DocumentImpl();

		Element node;
		Element childNode;

		Element rootNode = xmlDoc.createElement("Project");
		// The namespace is set as an ordinary attribute on an element created without a namespace,
		// so it only shows up in the serialized text.
		rootNode.setAttribute("xmlns", "http://schemas.microsoft.com/project");
		xmlDoc.appendChild(rootNode);

		node = xmlDoc.createElement("Name");
		node.appendChild(xmlDoc.createTextNode("Name.xml"));
		rootNode.appendChild(node);

		node = xmlDoc.createElement("Company");
		node.appendChild(xmlDoc.createTextNode("Sample Corp"));
		rootNode.appendChild(node);

		node = xmlDoc.createElement("Author");
		node.appendChild(xmlDoc.createTextNode(Messages.DIALOGS_TITLE));
		rootNode.appendChild(node);

		node = xmlDoc.createElement("CreationDate");
		node.appendChild(xmlDoc.createTextNode(DateFormatHelper
				.FormateDateToMSProjectString(Calendar.getInstance())));
		rootNode.appendChild(node);

		// CurrentDate, like StartDate, later receives earliestDate rather than the export time.
		Element chartDateNode = xmlDoc.createElement("CurrentDate");
		rootNode.appendChild(chartDateNode);

		Element chartStartNode = xmlDoc.createElement("StartDate");
		rootNode.appendChild(chartStartNode);
		Element chartEndNode = xmlDoc.createElement("FinishDate");
		rootNode.appendChild(chartEndNode);

		Element extAttrNode = xmlDoc.createElement("ExtendedAttributes");
		rootNode.appendChild(extAttrNode);

		// These two project-level attribute definitions are referenced again by each Task through
		// the same FieldID literals, so a change to an ID must be made in both places.
		node = xmlDoc.createElement("ExtendedAttribute");
		extAttrNode.appendChild(node);
		childNode = xmlDoc.createElement("FieldID");
		childNode.appendChild(xmlDoc.createTextNode("188743731"));
		node.appendChild(childNode);
		childNode = xmlDoc.createElement("FieldName");
		childNode.appendChild(xmlDoc.createTextNode("CQID"));
		node.appendChild(childNode);
		childNode = xmlDoc.createElement("Alias");
		childNode.appendChild(xmlDoc.createTextNode("CQID"));
		node.appendChild(childNode);

		node = xmlDoc.createElement("ExtendedAttribute");
		extAttrNode.appendChild(node);
		childNode = xmlDoc.createElement("FieldID");
		childNode.appendChild(xmlDoc.createTextNode("188743734"));
		node.appendChild(childNode);
		childNode = xmlDoc.createElement("FieldName");
		childNode.appendChild(xmlDoc.createTextNode("RecordType"));
		node.appendChild(childNode);
		childNode = xmlDoc.createElement("Alias");
		childNode.appendChild(xmlDoc.createTextNode("RecordType"));
		node.appendChild(childNode);

		Element tasksNode = xmlDoc.createElement("Tasks");
		rootNode.appendChild(tasksNode);

		// owners gets one Object[]{name, task UID, resource UID} per owner per task. ownerNames
		// keeps each distinct name once, in first-seen order. links holds int[]{source index,
		// target index} pairs.
		List owners = new ArrayList();
		List links = new ArrayList();
		List ownerNames = new ArrayList();
		List ganttEvents = new ArrayList();

		// Copying the composite's events fixes the index order that all task UIDs, link pairs and
		// assignment lookups depend on.
		ganttEvents.addAll(ganttComposite.getEvents());

		List ganttConnections = ganttComposite.getGanttConnections();
		if (ganttConnections != null) {
			for (int i = 0; i < ganttConnections.size(); i++) {
				// Element 0 is the predecessor and element 1 the successor. For example, a
				// connection from event 2 to event 5 is stored as {2, 5}, and the task with UID 6
				// then gets PredecessorUID 3.
				links.add(new int[] {
						ganttEvents.indexOf(((GanttConnection) ganttConnections
								.get(i)).getSource()),
						ganttEvents.indexOf(((GanttConnection) ganttConnections
								.get(i)).getTarget()) });
			}
		}

		// Numbers the top-level tasks from 1, so their outline numbers are "1", "2" and so on.
		int nodeNum = 1;

		// Определение граничных дат чарта
		// (a chart with no events starts and ends when it is exported)
		if (ganttEvents.size() == 0) {
			earliestDate = Calendar.getInstance();
		} else if (((GanttEvent) ganttEvents.get(0)).getActualStartDate() != null
				&& ((GanttEvent) ganttEvents.get(0)).getActualStartDate()
						.before(((GanttEvent) ganttEvents.get(0)).getStartDate())) {
			// The seed is the earlier of the first event's actual and planned start; the tree walk
			// can only move it earlier.
			earliestDate = ((GanttEvent) ganttEvents.get(0))
					.getActualStartDate();
		} else {
			earliestDate = ((GanttEvent) ganttEvents.get(0)).getStartDate();
		}

		if (ganttEvents.size() == 0) {
			// With no events, both bounds refer to the same Calendar object.
			latestDate = earliestDate;
		} else if (((GanttEvent) ganttEvents.get(0)).getActualEndDate() != null
				&& ((GanttEvent) ganttEvents.get(0)).getActualEndDate().after(
						((GanttEvent) ganttEvents.get(0)).getEndDate())) {
			latestDate = ((GanttEvent) ganttEvents.get(0)).getActualEndDate();
		} else {
			latestDate = ((GanttEvent) ganttEvents.get(0)).getEndDate();
		}

		// Chart bounds are only final after every task has been visited, so the date elements
		// above are created empty to fix their position in the document and are filled in after
		// this loop. A root with no children has no list.
		for (int i = 0; rootGanttEntity.getChildren() != null
				&& i < rootGanttEntity.getChildren().size(); i++) {
			formMSProjectTasks(ganttEvents, owners, ownerNames, links, xmlDoc,
					tasksNode, (GanttEntity) rootGanttEntity.getChildren()
							.get(i), "", 1, nodeNum++);
		}
		chartDateNode.appendChild(xmlDoc
				.createTextNode(DateFormatHelper
						.FormateDateToMSProjectString(earliestDate)));
		chartStartNode.appendChild(xmlDoc
				.createTextNode(DateFormatHelper
						.FormateDateToMSProjectString(earliestDate)));
		chartEndNode.appendChild(xmlDoc
				.createTextNode(DateFormatHelper
						.FormateDateToMSProjectString(latestDate)));

		// Appended after Tasks, so Resources and Assignments follow all tasks in document order.
		Element resNode = xmlDoc.createElement("Resources");
		rootNode.appendChild(resNode);
		Element assignNode = xmlDoc.createElement("Assignments");
		rootNode.appendChild(assignNode);

		// A resource's UID and ID are its position in ownerNames plus one, which matches the third
		// element stored in each owners entry.
		for (int i = 0; i < ownerNames.size(); i++) {
			node = xmlDoc.createElement("Resource");
			resNode.appendChild(node);
			childNode = xmlDoc.createElement("UID");
			childNode.appendChild(xmlDoc.createTextNode(new Integer(i + 1)
					.toString()));
			node.appendChild(childNode);
			childNode = xmlDoc.createElement("ID");
			childNode.appendChild(xmlDoc.createTextNode(new Integer(i + 1)
					.toString()));
			node.appendChild(childNode);
			childNode = xmlDoc.createElement("Name");
			childNode
					.appendChild(xmlDoc.createTextNode((String) ownerNames
							.get(i)));
			node.appendChild(childNode);
			childNode = xmlDoc.createElement("Type");
			childNode.appendChild(xmlDoc.createTextNode("1"));
			node.appendChild(childNode);
		}

		for (int i = 0; i < owners.size(); i++) {
			// The stored task UID is the event index plus one, so subtracting one recovers the
			// event; UID 4 gives ganttEvents.get(3).
			GanttEvent ganttEvent = (GanttEvent) ganttEvents
					.get(((Integer) ((Object[]) owners.get(i))[1]).intValue() - 1);

			node = xmlDoc.createElement("Assignment");
			assignNode.appendChild(node);
			childNode = xmlDoc.createElement("UID");
			childNode.appendChild(xmlDoc.createTextNode(new Integer(i + 1)
					.toString()));
			node.appendChild(childNode);
			childNode = xmlDoc.createElement("TaskUID");
			childNode.appendChild(xmlDoc
					.createTextNode(((Integer) ((Object[]) owners.get(i))[1])
							.toString()));
			node.appendChild(childNode);
			childNode = xmlDoc.createElement("ResourceUID");
			childNode.appendChild(xmlDoc
					.createTextNode(((Integer) ((Object[]) owners.get(i))[2])
							.toString()));
			node.appendChild(childNode);
			childNode = xmlDoc.createElement("Start");
			childNode.appendChild(xmlDoc.createTextNode(getTaskPlanStartDate(ganttEvent)));
			node.appendChild(childNode);
			childNode = xmlDoc.createElement("Finish");
			childNode.appendChild(xmlDoc.createTextNode(getTaskPlanEndDate(ganttEvent)));
			node.appendChild(childNode);
			// The ActualStart and ActualFinish elements are omitted whenever the formatted fact
			// date is an empty string.
			String date = getTaskFactStartDate(ganttEvent);
			if (date.length() != 0) {
				childNode = xmlDoc.createElement("ActualStart");
				childNode
						.appendChild(xmlDoc.createTextNode(date));
				node.appendChild(childNode);
			}

			date = getTaskFactEndDate(ganttEvent);
			if (date.length() != 0) {
				childNode = xmlDoc.createElement("ActualFinish");
				childNode
						.appendChild(xmlDoc.createTextNode(date));
				node.appendChild(childNode);
			}
		}

		return xmlDoc;
	}

	/**
	 * Recurses depth-first and appends every task flat under tasksNode, so the hierarchy exists
	 * only in OutlineLevel and OutlineNumber. levelPrefix is the parent's outline number (empty at
	 * the top), level is the depth starting at 1, and levelPosition is the 1-based position among
	 * siblings.
	 */
	private void formMSProjectTasks(List ganttEvents, List owners,
			List ownerNames, List links, Document xmlDoc, Element tasksNode,
			GanttEntity currentEntity, String levelPrefix, int level,
			int levelPosition) {
		Element childNode;

		// Every later lookup for this entity, and its UID, comes from this index into the copied
		// event list.
		int eventId = getGanttEventId(ganttEvents, currentEntity);

		// For example, prefix "2.1" with position 3 gives "2.1.3", and an empty prefix with
		// position 4 gives "4".
		String currentLevelPrefix = MessageFormat.format("{0}{1}{2}",
				levelPrefix,
				levelPrefix.length() != 0 ? "." : "", new Integer(levelPosition));

		// Определение граничных дат чарта
		if (((GanttEvent) ganttEvents.get(eventId)).getActualStartDate() != null
				&& ((GanttEvent) ganttEvents.get(eventId)).getActualStartDate()
						.before(earliestDate)) {
			earliestDate = ((GanttEvent) ganttEvents.get(eventId))
					.getActualStartDate();
		}
		// the planned start is compared as well, as it may be the earlier one
		if (((GanttEvent) ganttEvents.get(eventId)).getStartDate().before(
				earliestDate)) {
			earliestDate = ((GanttEvent) ganttEvents.get(eventId))
					.getStartDate();
		}

		if (((GanttEvent) ganttEvents.get(eventId)).getActualEndDate() != null
				&& ((GanttEvent) ganttEvents.get(eventId)).getActualEndDate()
						.after(latestDate)) {
			latestDate = ((GanttEvent) ganttEvents.get(eventId)).getActualEndDate();
		}
		if (((GanttEvent) ganttEvents.get(eventId)).getEndDate().after(
				latestDate)) {
			latestDate = ((GanttEvent) ganttEvents.get(eventId)).getEndDate();
		}

		// Добавим ресурс в хранилище
		if (currentEntity.getOwner() != null) {
			// Several owners may be given, one per line, and blank lines are skipped. A name
			// already seen on another task reuses that resource's UID. A name repeated within one
			// entity adds a second assignment to the same resource.
			String[] entityOwners = currentEntity.getOwner().split("\n");
			for (int i = 0; i < entityOwners.length; i++) {
				if (entityOwners[i].length() != 0) {
					int nodeNum;
					nodeNum = ownerNames.indexOf(entityOwners[i]);
					if (nodeNum == -1) {
						nodeNum = ownerNames.size();
						ownerNames.add(entityOwners[i]);
					}
					owners.add(new Object[] { entityOwners[i],
							new Integer(eventId + 1), new Integer(nodeNum + 1) });
				}
			}
		}

		Element taskNode = xmlDoc.createElement("Task");
		tasksNode.appendChild(taskNode);

		childNode = xmlDoc.createElement("UID");
		// UID and ID both follow event order, not the order of the tree walk, so tasks can appear
		// with non-sequential IDs.
		childNode.appendChild(xmlDoc.createTextNode(new Integer(eventId + 1)
				.toString()));
		taskNode.appendChild(childNode);
		childNode = xmlDoc.createElement("ID");
		childNode.appendChild(xmlDoc.createTextNode(new Integer(eventId + 1)
				.toString()));
		taskNode.appendChild(childNode);
		childNode = xmlDoc.createElement("Name");
		childNode.appendChild(xmlDoc.createTextNode(currentEntity.getHeadline()));
		taskNode.appendChild(childNode);
		childNode = xmlDoc.createElement("Type");
		// A task is written as type "1" when it has at least one child, and "0" otherwise,
		// including when it has no child list at all.
		childNode
				.appendChild(xmlDoc.createTextNode(currentEntity.getChildren() != null
						&& currentEntity.getChildren().size() != 0 ? "1" : "0"));
		taskNode.appendChild(childNode);
		childNode = xmlDoc.createElement("CreateDate");
		// CreateDate is the time this call runs, so tasks in one export can differ slightly.
		childNode.appendChild(xmlDoc.createTextNode(DateFormatHelper
				.FormateDateToMSProjectString(Calendar.getInstance())));
		taskNode.appendChild(childNode);
		childNode = xmlDoc.createElement("WBS");
		childNode.appendChild(xmlDoc.createTextNode(currentLevelPrefix));
		taskNode.appendChild(childNode);
		childNode = xmlDoc.createElement("OutlineNumber");
		childNode.appendChild(xmlDoc.createTextNode(currentLevelPrefix));
		taskNode.appendChild(childNode);
		childNode = xmlDoc.createElement("OutlineLevel");
		childNode
				.appendChild(xmlDoc.createTextNode(new Integer(level).toString()));
		taskNode.appendChild(childNode);

		// The baseline repeats the same planned dates that the task's own Start and Finish receive
		// below.
		Element extAttrNode = xmlDoc.createElement("Baseline");
		taskNode.appendChild(extAttrNode);
		childNode = xmlDoc.createElement("Number");
		childNode.appendChild(xmlDoc.createTextNode("0"));
		extAttrNode.appendChild(childNode);
		childNode = xmlDoc.createElement("Start");
		childNode.appendChild(xmlDoc.createTextNode(getTaskPlanStartDate((GanttEvent) ganttEvents
				.get(eventId))));
		extAttrNode.appendChild(childNode);
		childNode = xmlDoc.createElement("Finish");
		childNode.appendChild(xmlDoc.createTextNode(getTaskPlanEndDate((GanttEvent) ganttEvents
				.get(eventId))));
		extAttrNode.appendChild(childNode);

		// Start always carries the planned start, and both branches write the same text.
		// ActualStart is added right after it only when the fact start formats to a non-empty
		// string; Finish and ActualFinish follow the same rule.
		String date = getTaskFactStartDate((GanttEvent) ganttEvents.get(eventId));
		childNode = xmlDoc.createElement("Start");
		taskNode.appendChild(childNode);
		if (date.length() != 0) {
			childNode.appendChild(xmlDoc.createTextNode(getTaskPlanStartDate((GanttEvent) ganttEvents
					.get(eventId))));
			childNode = xmlDoc.createElement("ActualStart");
			childNode.appendChild(xmlDoc.createTextNode(date));
			taskNode.appendChild(childNode);
		} else {
			childNode.appendChild(xmlDoc
					.createTextNode(getTaskPlanStartDate((GanttEvent) ganttEvents
							.get(eventId))));
		}

		date = getTaskFactEndDate((GanttEvent) ganttEvents.get(eventId));
		childNode = xmlDoc.createElement("Finish");
		taskNode.appendChild(childNode);
		if (date.length() != 0) {
			childNode.appendChild(xmlDoc.createTextNode(getTaskPlanEndDate((GanttEvent) ganttEvents
					.get(eventId))));
			childNode = xmlDoc.createElement("ActualFinish");
			childNode.appendChild(xmlDoc.createTextNode(date));
			taskNode.appendChild(childNode);
		} else {
			childNode.appendChild(xmlDoc
					.createTextNode(getTaskPlanEndDate((GanttEvent) ganttEvents
							.get(eventId))));
		}
		childNode = xmlDoc.createElement("PercentComplete");
		childNode.appendChild(xmlDoc.createTextNode(new Integer(currentEntity
				.getPercentComplete()).toString()));
		taskNode.appendChild(childNode);
		childNode = xmlDoc.createElement("FixedCostAccrual");
		childNode.appendChild(xmlDoc.createTextNode("3"));
		taskNode.appendChild(childNode);

		// Each stored link whose target is this event adds one PredecessorLink naming the source's
		// UID, so a task with three incoming connections gets three links.
		if (links != null) {
			for (int i = 0; i < links.size(); i++) {
				int[] link = (int[]) links.get(i);
				if (link[1] == eventId) {
					Element linkNode = xmlDoc.createElement("PredecessorLink");
					taskNode.appendChild(linkNode);

					childNode = xmlDoc.createElement("PredecessorUID");
					childNode.appendChild(xmlDoc.createTextNode(new Integer(
							link[0] + 1).toString()));
					linkNode.appendChild(childNode);
				}
			}
		}

		// The per-task values for the two attributes declared in the header: the entity id and
		// then the entity definition name.
		extAttrNode = xmlDoc.createElement("ExtendedAttribute");
		taskNode.appendChild(extAttrNode);
		childNode = xmlDoc.createElement("FieldID");
		childNode.appendChild(xmlDoc.createTextNode("188743731"));
		extAttrNode.appendChild(childNode);
		childNode = xmlDoc.createElement("Value");
		childNode.appendChild(xmlDoc.createTextNode(currentEntity.getEntityId()));
		extAttrNode.appendChild(childNode);

		extAttrNode = xmlDoc.createElement("ExtendedAttribute");
		taskNode.appendChild(extAttrNode);
		childNode = xmlDoc.createElement("FieldID");
		childNode.appendChild(xmlDoc.createTextNode("188743734"));
		extAttrNode.appendChild(childNode);
		childNode = xmlDoc.createElement("Value");
		childNode.appendChild(xmlDoc.createTextNode(currentEntity
				.getEntityDefName()));
		extAttrNode.appendChild(childNode);

		// Children take this task's outline number as their prefix and the next level, and their
		// positions restart at 1.
		if (currentEntity.getChildren() != null) {
			int nodeNum = 1;
			for (int i = 0; i < currentEntity.getChildren().size(); i++) {
				formMSProjectTasks(ganttEvents, owners, ownerNames, links,
						xmlDoc, tasksNode, (GanttEntity) currentEntity
								.getChildren().get(i), currentLevelPrefix,
						level + 1, nodeNum++);
			}
		} else {
			return;
		}
	}

	/**
	 * Returns the index of the first event whose data equals the entity, or -1 when the list is
	 * null or nothing matches.
	 */
	private int getGanttEventId(List events, GanttEntity referencedEntity) {
		if (events != null) {
			for (int i = 0; i < events.size(); i++) {
				if (((GanttEvent) events.get(i)).getData().equals(
						referencedEntity)) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	/**
	 * When the entity has no fact start date, the event's actual start is used; otherwise the
	 * event's planned start is used.
	 */
	private String getTaskPlanStartDate(GanttEvent ganttEvent) {
		if (((GanttEntity) ganttEvent.getData()).getFactStartDate() == null) {
			return DateFormatHelper.FormateDateToMSProjectString(ganttEvent
					.getActualStartDate());
		} else {
			return DateFormatHelper.FormateDateToMSProjectString(ganttEvent
					.getStartDate());
		}
	}

	/**
	 * Mirrors getTaskPlanStartDate: with no fact end date it uses the event's actual end,
	 * otherwise the event's planned end.
	 */
	private String getTaskPlanEndDate(GanttEvent ganttEvent) {
		if (((GanttEntity) ganttEvent.getData()).getFactEndDate() == null) {
			return DateFormatHelper.FormateDateToMSProjectString(ganttEvent
					.getActualEndDate());
		} else {
			return DateFormatHelper.FormateDateToMSProjectString(ganttEvent
					.getEndDate());
		}
	}

	/**
	 * Fact dates are read from the entity behind the event, not from the event itself.
	 */
	private String getTaskFactStartDate(GanttEvent ganttEvent) {
		return DateFormatHelper
				.FormateDateToMSProjectString(((GanttEntity) ganttEvent
						.getData()).getFactStartDate());
	}

	private String getTaskFactEndDate(GanttEvent ganttEvent) {
		return DateFormatHelper
				.FormateDateToMSProjectString(((GanttEntity) ganttEvent
						.getData()).getFactEndDate());
	}

	private void writeXMLFile(Document xmlDocument, String fileName)
			throws IOException {
		FileOutputStream outputStream = null;
		try {
			// Opening the stream this way overwrites any existing file with the same name.
			outputStream = new FileOutputStream(fileName);
			// The output is written as UTF-8 with indentation turned on.
			OutputFormat format = new OutputFormat("XML", "utf-8", true);

			XMLSerializer serializer = new XMLSerializer(outputStream, format);
			serializer.asDOMSerializer();
			serializer.serialize(xmlDocument.getDocumentElement());
			outputStream.close();
		} finally {
			// Closes the stream when opening or serialization throws partway through.
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}
}
