/*
 * Holds one action definition: its name, a numeric type and the name of the state the action moves
 * an entity to. The constructor sets all three, and each can be replaced later through a plain
 * setter. Nothing is validated, so null names are kept as given.
 */
package com.dordefen.ganttchart.info;

public class ActionDefInfo { 
	private String actionName; //Action Name
	
	private String destState; //Destination state name
	
	private long actionType; //Action Type

	/**
	 * Constructor
	 * @param ActionName is name for this action
	 * @param ActionType is type for action
	 * @param DestStsteName is name for state in which this action will make entity
	 */
	public ActionDefInfo(String ActionName, long ActionType, String DestStsteName)
	{
		actionName = ActionName;
		actionType = ActionType;
		destState = DestStsteName;
	}
	
	public String getActionName() {
		return actionName;
	}
	
	public void setActionName(String ActionName) {
		actionName = ActionName;
	}
	
	public long getActionType() {
		return actionType;
	}
	
	public void setActionType(long ActionType) {
		actionType = ActionType;
	}
	
	public String getActionDestStateName() {
		return destState;
	}
	
	public void setActionDestStateName(String DestStateName) {
		destState = DestStateName;
	}
	
}
