/*
 * Tests the state chart view inside a workbench built on a fresh shell before each test, fed with
 * the Defect session from StateChartExample.createSession. The tests check node and arrow texts
 * and border widths, zooming with the buttons and Ctrl+wheel, re-layout from the combo, the error
 * dialog for an unknown type, and hiding on location events and on workbench close. Input is
 * simulated by firing SWT events through notifyListeners, and widgets are found by walking the
 * control tree. Text lists are sorted before comparison so the graph's internal order does not
 * matter. The workbench is closed after each test, before the shell is disposed.
 */
package com.dordefen.ganttchart;

import static org.junit.jupiter.api.Assertions.*;

import com.dordefen.ganttchart.common.Messages;
import com.dordefen.ganttchart.example.StateChartExample;
import com.ibm.rational.common.ui.internal.WorkbenchUtils;
import com.ibm.rational.dct.artifact.core.ProviderLocation;
import com.ibm.rational.dct.core.util.ProviderLocationChangeDispatcher;
import com.ibm.rational.dct.core.util.ProviderLocationChangeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.Workbench;
import org.eclipse.zest.core.widgets.Graph;
import org.eclipse.zest.core.widgets.GraphConnection;
import org.eclipse.zest.core.widgets.GraphNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The state chart view, joined to the stand-in host as the example joins it.
 */
public class StateChartViewPartTest {

	private Display display = Display.getDefault();
	private Shell shell;
	private stateChartViewPart view;
	/**
	 * A new session for every test, so no state carries over between tests.
	 */
	private ProviderLocation location = new ProviderLocation(StateChartExample.createSession());

	@BeforeEach
	void showView() {
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(800, 600);
		PlatformUI.createWorkbench(shell);
		view = new stateChartViewPart();
		WorkbenchUtils.getActiveWorkbenchPage().showView(view);
		shell.open();
	}

	@AfterEach
	void closeWorkbench() {
		PlatformUI.getWorkbench().close();
		shell.dispose();
	}

	/**
	 * D1's history has Resolve twice, Re_open once from Resolved and once from Closed, and
	 * Duplicate never. Opened is D1's current state and is the only node drawn with border width
	 * 2. Duplicate and Re_open each have three source states, so each gives three arrows, ten
	 * arrows in all.
	 */
	@Test
	void drawsStatesAndTransitionsWithHistoryCounts() {
		view.drawStateChart(location, "Defect", "D1");
		Graph graph = findGraph(shell);
		assertEquals(List.of("Assigned", "Closed", "Duplicate", "Opened", "Resolved", "Submitted"),
				nodeTexts(graph));
		for (Object node : graph.getNodes())
			assertEquals(((GraphNode) node).getText().equals("Opened") ? 2 : 1, ((GraphNode) node).getBorderWidth());
		// Submit has no source state and Modify changes no state: neither gets an arrow
		assertEquals(List.of("Assign (1)", "Close (1)", "Duplicate (0)", "Duplicate (0)", "Duplicate (0)",
				"Open (1)", "Re_open (0)", "Re_open (1)", "Re_open (1)", "Resolve (2)"), connectionTexts(graph));

		// Kept so that the test can check, after the redraw, that the same font object is reused.
		Font font = ((GraphNode) graph.getNodes().get(0)).getFigure().getFont();

		// a record with no history: the chart is drawn again with bare action names
		view.drawStateChart(location, "Defect", "D2");
		// Six nodes again after the redraw, so the previous drawing is replaced rather than added
		// to.
		assertEquals(6, graph.getNodes().size());
		assertEquals(List.of("Assign", "Close", "Duplicate", "Duplicate", "Duplicate", "Open", "Re_open",
				"Re_open", "Re_open", "Resolve"), connectionTexts(graph));
		// the fonts are made once, not on each draw, and released with the view
		assertSame(font, ((GraphNode) graph.getNodes().get(0)).getFigure().getFont());
		WorkbenchUtils.getActiveWorkbenchPage().hideView(view);
		assertTrue(font.isDisposed());
	}

	/**
	 * Each zoom step multiplies or divides the scale by 1.2. Ctrl+wheel zooms in for a positive
	 * count and out for a negative one. Ctrl+Shift and a bare wheel are ignored.
	 */
	@Test
	void zoomsWithButtonsAndCtrlWheelWithinBounds() {
		view.drawStateChart(location, "Defect", "D1");
		Graph graph = findGraph(shell);
		assertEquals(Messages.zoomInBtnText, view.zoomInBtn.getText());
		press(view.zoomInBtn);
		assertEquals(1.2, scale(graph), 1e-9);
		wheel(graph, SWT.CONTROL, -1);
		assertEquals(1.0, scale(graph), 1e-9);
		wheel(graph, SWT.CONTROL | SWT.SHIFT, 1);
		wheel(graph, SWT.NONE, 1);
		assertEquals(1.0, scale(graph), 1e-9);
		// Twenty steps in stop at the upper bound 1.2^9, about 5.16.
		for (int i = 0; i < 20; i++)
			wheel(graph, SWT.CONTROL, 1);
		assertEquals(Math.pow(1.2, 9), scale(graph), 1e-9);
		// Forty steps out stop at the first scale at or below 0.2. For example 1/1.2^9 is about
		// 0.194, while 1/1.2^8 is about 0.233 and still above the bound.
		for (int i = 0; i < 40; i++)
			press(view.zoomOutBtn);
		assertTrue(scale(graph) <= 0.2 && scale(graph) > 0.2 / 1.2, "scale " + scale(graph));
		press(view.resetZoomBtn);
		assertEquals(1.0, scale(graph), 1e-9);
	}

	@Test
	void layoutComboLaysOutTheChartAgain() {
		view.drawStateChart(location, "Defect", "D1");
		Graph graph = findGraph(shell);
		List spring = nodeBounds(graph);
		// select() fires no event, so press() sends Selection to make the view lay the chart out
		// again. Index 1 follows the spring layout and index 2 the radial one.
		view.layoutCmb.select(1);
		press(view.layoutCmb);
		List radial = nodeBounds(graph);
		assertNotEquals(spring, radial);
		view.layoutCmb.select(2);
		press(view.layoutCmb);
		List tree = nodeBounds(graph);
		assertNotEquals(radial, tree);
		// the tree's root, the state no action leads to, stands in the top row
		int submitted = nodeTexts(graph).indexOf("Submitted");
		// Placed at 0,0 because node bounds are in the graph's own coordinates, so the client
		// area's size is all that matters.
		Rectangle area = new Rectangle(0, 0, graph.getClientArea().width, graph.getClientArea().height);
		for (int i = 0; i < tree.size(); i++) {
			assertTrue(area.contains((Rectangle) tree.get(i)), "inside the visible area");
			if (i != submitted)
				assertTrue(((Rectangle) tree.get(submitted)).y < ((Rectangle) tree.get(i)).y);
		}
	}

	@Test
	void unknownRecordTypeShowsErrorDialogAndViewStays() {
		// The timer has to be set before drawing, because the error dialog opens inside
		// drawStateChart, and that call returns only once the timer has closed the dialog.
		List seen = closeNextDialog(display, shell);
		view.drawStateChart(location, "NoSuchType", "D1");
		assertEquals(List.of(Messages.DIALOGS_TITLE), seen);
		assertFalse(findGraph(shell).isDisposed());
	}

	@Test
	void hidesOnLogoutOfItsLocationAndOnShutdownAndRemovesItsListeners() {
		Workbench workbench = (Workbench) PlatformUI.getWorkbench();
		ProviderLocationChangeDispatcher dispatcher = ProviderLocationChangeDispatcher.getInstance();
		// Counted after showView, so this number already includes whatever the view registered.
		int dispatcherListeners = dispatcher.getListeners().size();
		view.drawStateChart(location, "Defect", "D1");
		Graph graph = findGraph(shell);

		// An event with code 2 for another location, then code 1 for this location: neither
		// disposes the graph. Only code 2 for the view's own location hides it.
		dispatcher.fireProviderLocationChanged(new ProviderLocationChangeEvent(2,
				new ProviderLocation(StateChartExample.createSession())));
		dispatcher.fireProviderLocationChanged(new ProviderLocationChangeEvent(1, location));
		assertFalse(graph.isDisposed());
		dispatcher.fireProviderLocationChanged(new ProviderLocationChangeEvent(2, location));
		assertTrue(graph.isDisposed());
		// Hiding removed one dispatcher listener and left none on the workbench.
		assertEquals(dispatcherListeners - 1, dispatcher.getListeners().size());
		assertEquals(0, workbench.getListeners().size());

		// a new view is hidden when the workbench closes
		view = new stateChartViewPart();
		// The second view is never drawn. Closing the workbench must still hide it, and the
		// dispatcher count stays where it was, so this view leaves no listener behind.
		workbench.showView(view);
		graph = findGraph(shell);
		assertTrue(workbench.close());
		assertTrue(graph.isDisposed());
		assertEquals(dispatcherListeners - 1, dispatcher.getListeners().size());
		assertEquals(0, workbench.getListeners().size());
	}

	/**
	 * Closes the next dialog that opens over the shell from a timer, and lists its title.
	 */
	static List closeNextDialog(final Display display, final Shell shell) {
		// Returned empty and filled later by the timer. The caller reads it only after the
		// dialog's own event loop has let the timer run.
		final List titles = new ArrayList();
		// Waits 200 ms, then checks every 100 ms until a visible shell other than the main one
		// appears. Only that first dialog is closed, and then the polling stops.
		display.timerExec(200, new Runnable() {
			public void run() {
				for (Shell dialog : display.getShells()) {
					if (dialog != shell && dialog.isVisible()) {
						titles.add(dialog.getText());
						dialog.close();
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		return titles;
	}

	/**
	 * Sends an empty Selection event. The widget's state, such as a check button's selection or a
	 * combo's index, has to be set beforehand.
	 */
	public static void press(Widget widget) {
		widget.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * stateMask carries the modifier keys and count carries the direction, which is all the view's
	 * wheel handling reads.
	 */
	private static void wheel(Graph graph, int stateMask, int count) {
		Event event = new Event();
		event.stateMask = stateMask;
		event.count = count;
		graph.notifyListeners(SWT.MouseVerticalWheel, event);
	}

	private static double scale(Graph graph) {
		// The zoom is read from the scale of the graph's root layer.
		return graph.getRootLayer().getScale();
	}

	private static Graph findGraph(Composite parent) {
		return (Graph) findAll(parent, Graph.class).get(0);
	}

	/**
	 * @return the controls of that class in the parent and below, in their order
	 */
	public static List findAll(Composite parent, Class type) {
		List found = new ArrayList();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child))
				found.add(child);
			if (child instanceof Composite)
				found.addAll(findAll((Composite) child, type));
		}
		return found;
	}

	private static List nodeTexts(Graph graph) {
		List texts = new ArrayList();
		for (Object node : graph.getNodes())
			texts.add(((GraphNode) node).getText());
		Collections.sort(texts);
		return texts;
	}

	private static List connectionTexts(Graph graph) {
		List texts = new ArrayList();
		for (Object connection : graph.getConnections())
			texts.add(((GraphConnection) connection).getText());
		Collections.sort(texts);
		return texts;
	}

	/**
	 * @return the boxes in the order of the sorted state names
	 */
	private static List nodeBounds(Graph graph) {
		// Sorted by state name so that indexes line up with nodeTexts. getCopy keeps each box as
		// it is now, so comparing it with the result of a later layout is meaningful.
		List nodes = new ArrayList(graph.getNodes());
		nodes.sort((a, b) -> ((GraphNode) a).getText().compareTo(((GraphNode) b).getText()));
		List bounds = new ArrayList();
		for (Object node : nodes)
			bounds.add(((GraphNode) node).getFigure().getBounds().getCopy());
		return bounds;
	}
}
