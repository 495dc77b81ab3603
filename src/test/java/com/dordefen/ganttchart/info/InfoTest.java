/*
 * Checks the lookup and removal rules of a connection's two record type lists and of a record
 * type's field and action lists. It also checks a connection's user list flags and what clearing a
 * record type's saved settings resets. The objects are built directly, with no database or
 * widgets.
 */
package com.dordefen.ganttchart.info;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules of the connection and record type settings that the dialogs rest on.
 */
public class InfoTest {

	@Test
	void connectionLooksUpIgnoringCaseAndRemovesEveryMatch() {
		ConnectionInfo connection = new ConnectionInfo("local");
		EntityDefInfo task = new EntityDefInfo("Task");
		connection.addEntityDefInfo(task);
		connection.addEntityDefInfo(new EntityDefInfo("TASK"));
		connection.addEntityDefInfo(new EntityDefInfo("Bug"));
		// Lookup ignores case. With "Task" and "TASK" both added, it gives back the one added
		// first.
		assertSame(task, connection.getEntityDefInfo("tAsK"));
		assertNull(connection.getEntityDefInfo("Feature"));
		// One call removes both "Task" and "TASK". A second call finds nothing and returns false.
		assertTrue(connection.removeEntityDefInfo("task"));
		assertEquals(List.of("Bug"), names(connection.getEntityDefsInfo()));
		assertFalse(connection.removeEntityDefInfo("task"));

		// The second list follows the same rules as the first but is kept apart from it.
		connection.addEntityDefSLInfo(new EntityDefInfo("Link"));
		connection.addEntityDefSLInfo(new EntityDefInfo("link"));
		assertTrue(connection.removeEntityDefSLInfo("LINK"));
		assertNull(connection.getEntityDefSLInfo("link"));
	}

	@Test
	void userListFlagsBothWays() {
		ConnectionInfo connection = new ConnectionInfo("local");
		assertEquals(7, connection.getUseUsersListType());
		// The extra 8 must not turn on the record users list. It is also gone once the workload
		// flag is cleared, so only the standard record type flag is left.
		connection.setUseUsersListType(ConnectionInfo.USE_USERS_WORKLOAD | ConnectionInfo.USE_STANDARD_USERS_RECORDTYPE | 8);
		assertFalse(connection.getUseRecordUsersList());
		assertTrue(connection.getUseUsersWorkload());
		assertTrue(connection.getUseStdUsersEntityDef());
		connection.setUseUsersWorkload(false);
		assertEquals(ConnectionInfo.USE_STANDARD_USERS_RECORDTYPE, connection.getUseUsersListType());
	}

	@Test
	void recordTypeLooksUpIgnoringCaseRemovesEveryMatchAndClearsSettings() {
		EntityDefInfo task = new EntityDefInfo("Task");
		FieldDefInfo owner = new FieldDefInfo("Owner", "users");
		task.addFieldDefInfo(owner);
		task.addFieldDefInfo(new FieldDefInfo("OWNER", "users"));
		task.addFieldDefInfo(new FieldDefInfo("Headline", null));
		assertSame(owner, task.getFieldDefInfo("owner"));
		// Removes both "Owner" and "OWNER". "Headline" stays, and it is the one field counted at
		// the end.
		assertTrue(task.removeFieldDefInfo("owner"));
		assertNull(task.getFieldDefInfo("owner"));
		task.addActionDefInfo(new ActionDefInfo("Close", 1, "Closed"));
		task.addActionDefInfo(new ActionDefInfo("close", 1, "Closed"));
		assertEquals("Closed", task.getActionDefInfo("CLOSE").getActionDestStateName());
		assertTrue(task.removeActionDefInfo("Close"));
		assertNull(task.getActionDefInfo("close"));

		// The test keeps this list and expects it to change in place: the repeated name is added
		// once, and clearing empties this same list.
		List parents = task.getParentRecordFieldsName();
		task.addParentFieldName("Parent");
		task.addParentFieldName("Parent");
		assertEquals(List.of("Parent"), parents);
		task.setSelected(true);
		task.setOwnerFieldName("Owner");
		task.setModifyActionName("Modify");
		// Clearing resets the selection, owner field name, modify action name and parent names,
		// but keeps the field definitions.
		task.clearSavedInfo();
		assertFalse(task.getSelected());
		assertEquals("", task.getOwnerFieldName());
		assertEquals("", task.getModifyActionName());
		assertEquals(List.of(), parents);
		assertEquals(1, task.getFieldDefsInfo().size());
	}

	private static List names(List entityDefs) {
		List names = new ArrayList();
		for (Object entityDef : entityDefs)
			names.add(((EntityDefInfo) entityDef).getEntityDefName());
		return names;
	}
}
