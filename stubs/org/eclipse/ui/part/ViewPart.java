/*
 * Stand-in for the Eclipse workbench, which runs only inside its own OSGi runtime: the base of a
 * view, given its site when the page shows it.
 */
package org.eclipse.ui.part;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPartSite;

public abstract class ViewPart {

	private IWorkbenchPartSite site;

	public abstract void createPartControl(Composite parent);

	public abstract void setFocus();

	/**
	 * @return the site that shows the view, null before it is shown
	 */
	public IWorkbenchPartSite getSite() {
		return site;
	}

	public void setSite(IWorkbenchPartSite site) {
		this.site = site;
	}

	public void dispose() {
	}
}
