/*
 * Drives the user selection dialog through its widgets. The dialog opens without blocking, and the
 * test finds the two lists, the filter field and the buttons by walking the shell. It presses
 * buttons and checks list items and the OK button's state, then reads the chosen names after OK.
 */
package com.dordefen.ganttchart.userworkload;

import static com.dordefen.ganttchart.StateChartViewPartTest.findAll;
import static com.dordefen.ganttchart.StateChartViewPartTest.press;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

public class SelectUsersDialogTest {

	@Test
	void filtersMovesUsersAcrossAndReturnsTheSelectionOnOk() {
		Shell shell = new Shell(Display.getDefault());
		SelectUsersDialog dialog = new SelectUsersDialog(shell, new String[] { "dora", "", "Bob", "ann", "cid" },
				new String[] { "cid", "zed", "" });
		dialog.setBlockOnOpen(false);
		dialog.open();
		List lists = findAll(dialog.getShell(), org.eclipse.swt.widgets.List.class);
		// The first List found is taken as the users to choose from, and the second as the chosen
		// ones.
		org.eclipse.swt.widgets.List users = (org.eclipse.swt.widgets.List) lists.get(0);
		org.eclipse.swt.widgets.List selected = (org.eclipse.swt.widgets.List) lists.get(1);
		Button ok = dialog.getShell().getDefaultButton();
		// The empty name is dropped, and cid is left out because it starts chosen. The order Bob,
		// ann, dora is that of plain string comparison.
		assertEquals(List.of("Bob", "ann", "dora"), List.of(users.getItems()));
		// zed is not among the users and the empty name is dropped, so only cid starts chosen.
		assertEquals(List.of("cid"), List.of(selected.getItems()));
		assertTrue(ok.isEnabled());

		// the filter ignores case and leaves out the selected names
		Text filter = (Text) findAll(dialog.getShell(), Text.class).get(0);
		filter.setText("B");
		assertEquals(List.of("Bob"), List.of(users.getItems()));
		filter.setText("");
		assertEquals(List.of("Bob", "ann", "dora"), List.of(users.getItems()));

		users.setSelection(new String[] { "ann" });
		press(button(dialog, ">"));
		assertEquals(List.of("ann", "cid"), List.of(selected.getItems()));
		press(button(dialog, ">>"));
		assertEquals(List.of(), List.of(users.getItems()));
		press(button(dialog, "<<"));
		assertEquals(List.of(), List.of(selected.getItems()));
		// With nothing chosen, the OK button is disabled.
		assertFalse(ok.isEnabled());

		// names put back show again only where the filter keeps them
		press(button(dialog, ">>"));
		filter.setText("o");
		selected.setSelection(new String[] { "ann", "dora" });
		press(button(dialog, "<"));
		assertEquals(List.of("dora"), List.of(users.getItems()));
		assertEquals(List.of("Bob", "cid"), List.of(selected.getItems()));
		assertTrue(ok.isEnabled());

		press(ok);
		// The result follows the chosen list's order.
		assertArrayEquals(new String[] { "Bob", "cid" }, dialog.getSelectedUsers());
		shell.dispose();
	}

	private static Button button(SelectUsersDialog dialog, String text) {
		for (Object button : findAll(dialog.getShell(), Button.class)) {
			if (((Button) button).getText().equals(text))
				return (Button) button;
		}
		return null;
	}
}
