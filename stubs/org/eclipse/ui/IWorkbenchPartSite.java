/*
 * Stand-in for the Eclipse workbench, which runs only inside its own OSGi runtime: where a view
 * is shown.
 */
package org.eclipse.ui;

public interface IWorkbenchPartSite {

	IWorkbenchPage getPage();
}
