/*
 * Stand-in for the ClearQuest Eclipse client's dialogs, which no registry serves: an error dialog
 * with the message and the error's own message.
 */
package com.ibm.rational.common.ui.internal.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class Dialogs {

	public static void openError(Shell shell, String title, String message, Throwable error) {
		MessageDialog.openError(shell, title, message + "\n\n" + error.getMessage());
	}
}
