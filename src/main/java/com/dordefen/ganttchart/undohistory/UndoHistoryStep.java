/*
 * Groups several history nodes into one step that is undone or redone as a unit. Both directions
 * call each node in the order of the array given to the constructor.
 */
package com.dordefen.ganttchart.undohistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class UndoHistoryStep 
	implements IHistoryNode //consider the undo history step like a normal undo/redo node
{
	private ArrayList nodes;
	
	public UndoHistoryStep(IHistoryNode[] aNodes)
	{
		this.nodes = new ArrayList(Arrays.asList(aNodes));
	}
	
	public List getHistoryNodes()
	{
		// Returns the live list, so changes made through it alter this step.
		return nodes;
	}
	
	@Override
	public void undo()
	{
		restoreState(true);
	}

	@Override
	public void redo()
	{
		restoreState(false);
	}

	public void restoreState(boolean bIsUndo)
	{		
		if(nodes==null) return;
		Iterator it = nodes.iterator();
		while(it.hasNext())
		{
			if(bIsUndo)
				((IHistoryNode)it.next()).undo();
			else
				((IHistoryNode)it.next()).redo();
		}
	}
}
