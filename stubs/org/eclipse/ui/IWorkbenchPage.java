/*
 * Stand-in for the Eclipse workbench, which runs only inside its own OSGi runtime: the page that
 * shows the views.
 */
package org.eclipse.ui;

import org.eclipse.ui.part.ViewPart;

public interface IWorkbenchPage {

	void showView(ViewPart part);

	void hideView(ViewPart part);
}
