/*
 * Stand-in for the Eclipse workbench, which runs only inside its own OSGi runtime: the one
 * workbench, opened by the host on its window's shell.
 */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public class PlatformUI {

	private static Workbench workbench;

	public static IWorkbench getWorkbench() {
		if (workbench == null)
			throw new IllegalStateException("Workbench has not been created yet.");
		return workbench;
	}

	/**
	 * Opens the workbench with one window on the given shell, in place of any earlier one.
	 */
	public static IWorkbench createWorkbench(Shell shell) {
		workbench = new Workbench(shell);
		return workbench;
	}
}
