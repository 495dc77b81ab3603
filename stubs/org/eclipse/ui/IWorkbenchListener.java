/*
 * Stand-in for the Eclipse workbench, which runs only inside its own OSGi runtime: a listener to
 * its shutdown.
 */
package org.eclipse.ui;

public interface IWorkbenchListener {

	/**
	 * @return false to veto the shutdown
	 */
	boolean preShutdown(IWorkbench workbench, boolean forced);

	void postShutdown(IWorkbench workbench);
}
