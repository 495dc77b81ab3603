/*
 * Stand-in for the Eclipse workbench, which runs only inside its own OSGi runtime: its window.
 */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IWorkbenchWindow {

	Shell getShell();

	IWorkbenchPage getActivePage();
}
