/*
 * Stand-in for the Eclipse workbench, which runs only inside its own OSGi runtime.
 */
package org.eclipse.ui;

public interface IWorkbench {

	void addWorkbenchListener(IWorkbenchListener listener);

	void removeWorkbenchListener(IWorkbenchListener listener);

	IWorkbenchWindow getActiveWorkbenchWindow();

	boolean close();
}
