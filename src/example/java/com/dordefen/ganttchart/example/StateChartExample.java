/*
 * Plays the host for the state chart view: opens the stand-in workbench's window, fills a stand-in
 * session with one record type and its records, logs in a location for it, shows the view and
 * draws the chart of record D1, as the plug-in's chart view does.
 */
package com.dordefen.ganttchart.example;

import com.dordefen.ganttchart.stateChartViewPart;
import com.ibm.rational.common.ui.internal.WorkbenchUtils;
import com.ibm.rational.dct.artifact.core.ProviderLocation;
import com.rational.clearquest.cqjni.CQEntity;
import com.rational.clearquest.cqjni.CQEntityDef;
import com.rational.clearquest.cqjni.CQSession;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class StateChartExample {

	public static final String RECORD_TYPE = "Defect";

	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("State chart");
		shell.setLayout(new FillLayout());
		shell.setSize(900, 650);
		PlatformUI.createWorkbench(shell);

		stateChartViewPart view = new stateChartViewPart();
		WorkbenchUtils.getActiveWorkbenchPage().showView(view);
		shell.open();
		view.drawStateChart(new ProviderLocation(createSession()), RECORD_TYPE, "D1");

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		PlatformUI.getWorkbench().close();
		display.dispose();
	}

	/**
	 * @return a session with the record type Defect, record D1 in state Opened, resolved twice,
	 *         and record D2 with no history
	 */
	public static CQSession createSession() {
		CQEntityDef defect = new CQEntityDef(RECORD_TYPE, new String[] { "Submitted", "Assigned",
				"Opened", "Resolved", "Closed", "Duplicate" });
		defect.addAction("Submit", new String[] {}, "Submitted");
		defect.addAction("Assign", new String[] { "Submitted" }, "Assigned");
		defect.addAction("Open", new String[] { "Assigned" }, "Opened");
		defect.addAction("Resolve", new String[] { "Opened" }, "Resolved");
		defect.addAction("Close", new String[] { "Resolved" }, "Closed");
		defect.addAction("Duplicate", new String[] { "Submitted", "Assigned", "Opened" }, "Duplicate");
		defect.addAction("Re_open", new String[] { "Resolved", "Closed", "Duplicate" }, "Opened");
		defect.addAction("Modify", new String[] { "Submitted", "Assigned", "Opened", "Resolved" }, "");

		CQEntity d1 = new CQEntity(RECORD_TYPE, "D1");
		d1.setFieldValue("State", "Opened");
		String[][] history = { { "Submit", "", "Submitted" }, { "Assign", "Submitted", "Assigned" },
				{ "Open", "Assigned", "Opened" }, { "Resolve", "Opened", "Resolved" },
				{ "Re_open", "Resolved", "Opened" }, { "Resolve", "Opened", "Resolved" },
				{ "Close", "Resolved", "Closed" }, { "Re_open", "Closed", "Opened" } };
		for (int i = 0; i < history.length; i++) {
			d1.addHistory((i + 1) + "\t2026-03-0" + (i + 1) + " 10:00:00\tadmin\t" + history[i][0] + "\t"
					+ history[i][1] + "\t" + history[i][2]);
		}
		CQEntity d2 = new CQEntity(RECORD_TYPE, "D2");
		d2.setFieldValue("State", "Submitted");

		CQSession session = new CQSession();
		session.addEntityDef(defect);
		session.addEntity(d1);
		session.addEntity(d2);
		return session;
	}
}
