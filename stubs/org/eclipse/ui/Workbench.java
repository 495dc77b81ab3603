/*
 * Stand-in for the Eclipse workbench, which runs only inside its own OSGi runtime: one workbench
 * with one window and one page, each view shown in a composite of its own on the window's shell.
 */
package org.eclipse.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ViewPart;

public class Workbench implements IWorkbench, IWorkbenchWindow, IWorkbenchPage, IWorkbenchPartSite {

	private Shell shell;
	private ArrayList listeners = new ArrayList();
	private HashMap viewComposites = new HashMap();

	Workbench(Shell shell) {
		this.shell = shell;
	}

	public void addWorkbenchListener(IWorkbenchListener listener) {
		listeners.add(listener);
	}

	public void removeWorkbenchListener(IWorkbenchListener listener) {
		listeners.remove(listener);
	}

	public List getListeners() {
		return new ArrayList(listeners);
	}

	public IWorkbenchWindow getActiveWorkbenchWindow() {
		return this;
	}

	/**
	 * Asks every listener first; any of them may veto. Then tells them and closes the window.
	 */
	public boolean close() {
		for (Iterator it = getListeners().iterator(); it.hasNext();) {
			if (!((IWorkbenchListener) it.next()).preShutdown(this, false))
				return false;
		}
		for (Iterator it = getListeners().iterator(); it.hasNext();) {
			((IWorkbenchListener) it.next()).postShutdown(this);
		}
		if (!shell.isDisposed())
			shell.close();
		return true;
	}

	public Shell getShell() {
		return shell;
	}

	public IWorkbenchPage getActivePage() {
		return this;
	}

	public IWorkbenchPage getPage() {
		return this;
	}

	public void showView(ViewPart part) {
		Composite composite = new Composite(shell, SWT.NONE);
		composite.setLayout(new FillLayout());
		viewComposites.put(part, composite);
		part.setSite(this);
		part.createPartControl(composite);
		shell.layout(true, true);
	}

	public void hideView(ViewPart part) {
		Composite composite = (Composite) viewComposites.remove(part);
		if (composite == null)
			return;
		part.dispose();
		if (!composite.isDisposed())
			composite.dispose();
	}
}
