/*
 * Contract for one reversible step in the undo history: undo and redo.
 */
package com.dordefen.ganttchart.undohistory;

public interface IHistoryNode 
{
	void undo();
	void redo();
}
