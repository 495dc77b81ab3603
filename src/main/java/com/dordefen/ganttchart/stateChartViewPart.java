/*
 * Shows the state machine of a ClearQuest record type as a directed Zest graph inside an Eclipse
 * view, with one node per state and one edge per action and source state. When a record is given,
 * its current state is outlined, and each edge label adds how often that transition appears in the
 * record's history. A toolbar row holds zoom buttons and a layout selector, and Ctrl plus the
 * mouse wheel also zooms. Two listeners, registered in the constructor and removed in dispose,
 * hide the view on workbench shutdown or on a matching provider-location event. Fonts and button
 * images are kept in fields so dispose can release them.
 */
package com.dordefen.ganttchart;

import com.dordefen.ganttchart.common.ActionHistory;
import com.dordefen.ganttchart.common.Messages;
import com.ibm.rational.clearquest.core.dctprovider.util.CQSessionHelper;
import com.ibm.rational.common.ui.internal.WorkbenchUtils;
import com.ibm.rational.common.ui.internal.dialogs.Dialogs;
import com.ibm.rational.dct.artifact.core.ProviderLocation;
import com.ibm.rational.dct.core.util.IProviderLocationChangeListener;
import com.ibm.rational.dct.core.util.ProviderLocationChangeDispatcher;
import com.ibm.rational.dct.core.util.ProviderLocationChangeEvent;
import com.rational.clearquest.cqjni.CQEntity;
import com.rational.clearquest.cqjni.CQEntityDef;
import com.rational.clearquest.cqjni.CQHistories;
import com.rational.clearquest.cqjni.CQSession;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.zest.core.widgets.Graph;
import org.eclipse.zest.core.widgets.GraphConnection;
import org.eclipse.zest.core.widgets.GraphNode;
import org.eclipse.zest.core.widgets.ZestStyles;
import org.eclipse.zest.layouts.LayoutAlgorithm;
import org.eclipse.zest.layouts.LayoutStyles;
import org.eclipse.zest.layouts.algorithms.RadialLayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.SpringLayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.TreeLayoutAlgorithm;

public class stateChartViewPart extends ViewPart
{
	/**
	 * Package-visible widgets that the shared selection adapter compares by identity to route
	 * events.
	 */
	Button zoomInBtn;
	Button zoomOutBtn;
	Button resetZoomBtn;
	Combo layoutCmb;
	
	// SelectionListener
	private SelectionAdapter widgetSelectionAdapter = new SelectionAdapter() {
		// One adapter serves all four controls and picks the action by comparing the event's
		// widget to each field.
		public void widgetSelected(SelectionEvent e) {
			
		  if(e.widget == zoomOutBtn){
			  zoomOut();
		  }else if(e.widget == resetZoomBtn){
		      resetZoom();
		  }else if(e.widget == zoomInBtn){
		      zoomIn();
		  }else if(e.widget == layoutCmb ) {
			  changeLayoutAlgorithm();
		  }  
		}
	};
	
	private Graph graph;
	private LayoutAlgorithm layout;
	// made on the first draw and when the view is shown, released in dispose
	private Font nodeFont;
	private Font connectionFont;
	/**
	 * Holds every button image that loaded, so dispose can release them.
	 */
	private List images = new ArrayList();
	/**
	 * Set by drawStateChart and compared against provider-location events to decide whether to
	 * hide the view.
	 */
	private ProviderLocation currentProviderLocation;
    private IProviderLocationChangeListener providerLocationChangeListener;

	private IWorkbenchListener workbenchListener = new IWorkbenchListener(){
		// The view is hidden before shutdown, and returning true lets the shutdown go ahead. The
		// site or page may be null, so both are checked first.
		public boolean preShutdown(IWorkbench workbench, boolean forced) {
	        if (getSite() != null && getSite().getPage() != null){
	            getSite().getPage().hideView(stateChartViewPart.this);
	        }
	        
	        return true;
		}
		public void postShutdown(IWorkbench workbench) {	
		}
	};

	public stateChartViewPart() {
		super();
		// Registering here, not in createPartControl, means the listeners exist even if building
		// the controls fails; dispose removes both.
		PlatformUI.getWorkbench().addWorkbenchListener(workbenchListener);
		
        providerLocationChangeListener =  new IProviderLocationChangeListener() {
            public int providerLocationChanged(final ProviderLocationChangeEvent e) {
            	// Only event type 2 for the same location as the chart being shown hides the view.
            	// Other types and other locations are ignored.
            	if (e.getEventType() == 2) {
	                if (currentProviderLocation != null && e.getProviderLocation().equals(currentProviderLocation)){
	                	WorkbenchUtils.getActiveWorkbenchPage().hideView(stateChartViewPart.this);
	                }
            	}
                return 0;
            }

            public void cleanupOnLogout(final ProviderLocation pl) {
            }
        };
        ProviderLocationChangeDispatcher.getInstance().addProviderLocationChangeListener(providerLocationChangeListener);
	}
	

	public void createPartControl(Composite parent) {
		try{
			Composite parentComposite = new Composite(parent, SWT.NONE);
			// Six columns match the six controls of the top row: three buttons, a separator, a
			// label and the combo.
			parentComposite.setLayout(new GridLayout(6, false));
			
			zoomOutBtn = new Button(parentComposite, SWT.FLAT);
			zoomOutBtn.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false));
			setButtonImg(zoomOutBtn,Messages.zoomOutBtnText,"1_magnifier_zoom_out.png");
			zoomOutBtn.addSelectionListener(widgetSelectionAdapter);
			
			resetZoomBtn = new Button(parentComposite, SWT.FLAT);
			resetZoomBtn.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false));
			setButtonImg(resetZoomBtn,Messages.resetZoomBtnText,"1_magnifier.png");
			resetZoomBtn.addSelectionListener(widgetSelectionAdapter);
			
			zoomInBtn = new Button(parentComposite, SWT.FLAT);
			zoomInBtn.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false));
			setButtonImg(zoomInBtn,Messages.zoomInBtnText,"1_magnifier_zoom_in.png");
			zoomInBtn.addSelectionListener(widgetSelectionAdapter);
			
			Label verticalSeparator = new Label(parentComposite, SWT.SEPARATOR);	
			verticalSeparator.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
			// К сожалению, этот сепаратор, судя по всему, на всю высоту, а не по размеру самой компоненты:(
			((GridData) verticalSeparator.getLayoutData()).heightHint = zoomOutBtn.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;// смеем перенести известный размер
			
			Label layoutStyleText= new Label(parentComposite,SWT.NONE);
			layoutStyleText.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
			layoutStyleText.setText(Messages.layoutAlgorithmText);
						
			layoutCmb = new Combo(parentComposite, SWT.READ_ONLY);
			layoutCmb.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
			((GridData) layoutCmb.getLayoutData()).widthHint = 100;
			// The item order must match the case indexes in changeLayoutAlgorithm: 0 Spring, 1
			// Radial, 2 Tree.
			layoutCmb.setItems(new String[] { "Spring", "Radial", "Tree" });
			layoutCmb.select(0);	
			layoutCmb.addSelectionListener(widgetSelectionAdapter);
	
			graph = new Graph(parentComposite, SWT.NONE );
			// The graph spans all six columns of the second row and takes the remaining space.
			graph.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 6, 1));
			
			graph.addListener(SWT.MouseVerticalWheel, new Listener() {
				public void handleEvent(Event e) {
					// Zooms only when no mouse button is set, the modifier state is exactly Ctrl,
					// and the graph has nodes. A negative wheel count zooms out and any other
					// count zooms in.
					if( e.button == 0 && e.stateMask == SWT.CONTROL && (graph != null) && (graph.getNodes().size() != 0)) {
						if (e.count < 0) {
							zoomOut();
						} else {
							zoomIn();
						}
					}
				}
			});
			
			layout = new SpringLayoutAlgorithm(LayoutStyles.NO_LAYOUT_NODE_RESIZING);
			graph.setLayoutAlgorithm(layout, true);
		}
		catch(Throwable e){ 
			// If any step fails, an error dialog is shown and later fields such as graph may stay
			// null.
			Dialogs.openError(getShell(), Messages.DIALOGS_TITLE, Messages.createStateChartViewError, e);
	    }
	}

	@Override
	public void setFocus() {
	}

	public void drawStateChart(ProviderLocation pl, String schemaName, String currentItem){
		try{
		
			String currentStateName = "";	
				
			{
				// The size is read once and index 0 is disposed on each pass, which relies on
				// dispose removing the item from the graph's list. Connections are cleared before
				// the nodes they join.
				List connectionList = graph.getConnections();
				int count=connectionList.size();
				for( int i=0;i<count; i++){	
					((GraphConnection)connectionList.get(0)).dispose();
				}
				connectionList.clear();
			
				connectionList = graph.getNodes();
				count=connectionList.size();
				for( int i=0; i<count; i++ ){	
					((GraphNode)connectionList.get(0)).dispose();
				}
				connectionList.clear();
			}		
	
			currentProviderLocation = pl;
			// The session comes from the given location. The schema definition supplies the states
			// and actions, and the record supplies the current state and history.
			CQSession session = CQSessionHelper.getCQSession(pl);
			
			CQEntityDef schemaEntityDef = session.GetEntityDefOrFamily(schemaName);
			CQEntity currentEntity = session.GetEntity(schemaName, currentItem);
			
			List<ActionHistory> historyList=null;
			// With no record, historyList stays null and edges show only action names.
			if( currentEntity != null ) {
				currentStateName = currentEntity.GetFieldValue("State").GetValue();
				historyList = new ArrayList<ActionHistory>();
				try{
					CQHistories histories = currentEntity.GetHistoryFields().ItemByName("history").GetHistories();
					for (int i=0; i < histories.Count(); ++i) {
						
						// History entries are tab-separated and only those with exactly six fields
						// count. Fields 3, 4 and 5 are passed as action, source state and
						// destination state, matching the argument order of findActionHistory. For
						// example, two entries with the same three values give one ActionHistory
						// whose count is incremented twice.
						String[] values = histories.Item(i).GetValue().split("\t");
						if( values.length == 6 ) {
							ActionHistory actionHistory = findActionHistory(historyList, values[3], values[4], values[5]);
							if( actionHistory == null ) {
								actionHistory = new ActionHistory(values[3],values[4],values[5]);
								historyList.add(actionHistory);
							}
							actionHistory.setHistoryTransitionsCount(actionHistory.getHistoryTransitionsCount() + 1);
						}
					}
				}catch(Throwable e){
					// Any failure while reading history empties the list, so every edge falls back
					// to a plain action-name label instead of partial counts.
					historyList.clear();
				}	
			}
			
			// Fonts are made once and reused on every redraw until dispose.
			if( nodeFont == null )
				nodeFont = new Font(graph.getDisplay(),"",12,SWT.NONE);		
			String[] states = schemaEntityDef.GetStateDefNames();
			GraphNode[] graphNodes = new GraphNode[states.length];
			for( int i=0; i < states.length; i++ ){
				graphNodes[i] = new GraphNode(graph, SWT.NONE, states[i]);
				graphNodes[i].setFont(nodeFont);
				// The current state's node gets a border one unit wider and black.
				if( states[i].equals(currentStateName) ){
					graphNodes[i].setBorderWidth( graphNodes[i].getBorderWidth()+1 );
					graphNodes[i].setBorderColor( ColorConstants.black );
				}
			}		
		
			if( connectionFont == null )
				connectionFont = new Font(graph.getDisplay(),"",10,SWT.NONE);
			String[] actionNames = schemaEntityDef.GetActionDefNames();
			for (int i=0; i<actionNames.length; i++){
				// Actions whose destination state has no node are skipped, as are source states
				// with no node. Each remaining action and source pair gives one directed edge.
				GraphNode destinationNode = findNode(graphNodes, schemaEntityDef.GetActionDestStateName(actionNames[i]));
				if( destinationNode == null )
					continue;
				
				String[] sourceStatesStrings = schemaEntityDef.GetActionSourceStateNames(actionNames[i]);
				for (int j=0; j<sourceStatesStrings.length; j++){
					GraphNode sourceNode = findNode(graphNodes, sourceStatesStrings[j]);
					if( sourceNode == null )
						continue;
	
					GraphConnection connection = new GraphConnection(graph, ZestStyles.CONNECTIONS_DIRECTED, sourceNode, destinationNode);
					connection.setCurveDepth(20);
					connection.setLineColor(ColorConstants.gray);
					connection.setFont(connectionFont);
					
					if( (historyList == null) || (historyList.size() == 0)){
						connection.setText(actionNames[i]);
					}else{
						// Counts are looked up by action and both node labels. A transition never
						// seen in history shows 0, for example "Assign (3)" after three matching
						// entries, or "Assign (0)".
						ActionHistory ah = findActionHistory(historyList,actionNames[i],sourceNode.getText(),destinationNode.getText());
						int transitionCount = (ah != null) ? ah.getHistoryTransitionsCount() : 0;
						connection.setText(MessageFormat.format("{0} ({1})", actionNames[i], new Integer(transitionCount)));
					}
				} // for sourceStatesStrings
			} //for actionNames
			
			// The current layout is applied again so the freshly created nodes are arranged.
			graph.setLayoutAlgorithm(layout, true);
			
		}catch( Throwable e){
			Dialogs.openError(getShell(), Messages.DIALOGS_TITLE, Messages.drawStateChartError, e);
		}	
	}
	
	
	private GraphNode findNode(GraphNode[] nodesArray, String nodeName){
		// Linear search by label that returns the first match, or null when no node has that name.
		for(int i=0;i<nodesArray.length;i++)
			if( nodesArray[i].getText().equals(nodeName) )
				return nodesArray[i];
			
		return null;
	}
	
	
	/**
	 * Returns the entry matching all three names, or null. Callers use null to decide between
	 * creating a new entry and showing a count of 0.
	 */
	private ActionHistory findActionHistory(List actionHistoryList, String actionName, String sourceStateName, String destinationStateName){
		for(Iterator iter = actionHistoryList.iterator(); iter.hasNext(); ){
			ActionHistory ah = (ActionHistory)iter.next(); 
			if( ah.getActionName().equals(actionName) 
					&&  ah.getSourceStateName().equals(sourceStateName)
					&&  ah.getDestanationStateName().equals(destinationStateName) )
				return ah;
		}
		return null;
	}
	

	private Shell getShell(){
		// Uses the active workbench window's shell rather than this part's site.
		return WorkbenchUtils.getActiveWorkbenchWindow().getShell();
	}

	
	final void changeLayoutAlgorithm() {
		// With no selection the index is -1, so the default branch keeps the previous algorithm
		// and only applies it again.
		switch (layoutCmb.getSelectionIndex()) {
			case 0:
				layout = new SpringLayoutAlgorithm(LayoutStyles.NO_LAYOUT_NODE_RESIZING);
				break;
			case 1:
				layout = new RadialLayoutAlgorithm(LayoutStyles.NO_LAYOUT_NODE_RESIZING);
				break;
			case 2:
				layout = new TreeLayoutAlgorithm(LayoutStyles.NO_LAYOUT_NODE_RESIZING);
				break;
			default:
				break;
		}
		graph.setLayoutAlgorithm(layout, true);
	}

	/**
	 * Отдаляем граф исходя из заданных установок
	 */
	final void zoomOut() {
		// Each step divides by 1.2 while the scale is above 0.2. From 1.0 the steps run 0.833,
		// 0.694, …, 0.233, then 0.194, after which zooming out stops.
		if (graph.getRootLayer().getScale() > 0.2) {
			graph.getRootLayer().setScale(graph.getRootLayer().getScale() / 1.2);
		}
	}

	/**
	 * Приближаем граф исходя из заданных установок масштабирования
	 */
	final void zoomIn() {
		// Each step multiplies by 1.2 while the scale is below 5.0. From 1.0 the steps run 1.2,
		// 1.44, …, 4.30, then 5.16, after which zooming in stops.
		if (graph.getRootLayer().getScale() < 5.0) {
			graph.getRootLayer().setScale(graph.getRootLayer().getScale() * 1.2);
		}
	}

	/**
	 * Возвращем масштаб графа на первоначальный
	 */
	final void resetZoom() {	
		graph.getRootLayer().setScale(1.0);
	}

	private void setButtonImg(Button b,String toolTip, String imgName){
		Image imgZoom = null;
		// The image is read from the class's package on the classpath, and try-with-resources
		// closes the stream. A missing or unreadable resource is caught and leaves imgZoom null.
		try( InputStream imgStream = this.getClass().getResourceAsStream(imgName) ){
			imgZoom = new Image(getShell().getDisplay(), imgStream);
		}catch(Throwable e){
		}
		// A loaded image becomes the button face, with the text as its tooltip. Otherwise the text
		// itself labels the button.
		if( imgZoom != null ){
			images.add(imgZoom);
			b.setImage(imgZoom);
			b.setToolTipText(toolTip);
		}else{
			b.setText(toolTip);
		}
	}

	
	/**
	 * Both listeners are unregistered and the fonts and button images released before the part
	 * itself is disposed.
	 */
	public void dispose(){
		// The fonts are still null if no chart was ever drawn, so each one is checked before it is
		// disposed.
		if (nodeFont != null)
			nodeFont.dispose();
		if (connectionFont != null)
			connectionFont.dispose();
		for (Iterator iter = images.iterator(); iter.hasNext(); )
			((Image)iter.next()).dispose();
        if (providerLocationChangeListener != null) {
            ProviderLocationChangeDispatcher.getInstance().removeProviderLocationChangeListener(providerLocationChangeListener);
        }
		if (workbenchListener != null){
			PlatformUI.getWorkbench().removeWorkbenchListener(workbenchListener);		
		}
		super.dispose();
	}
	
}
