/*
 * Records one action by name with the state it leaves and the state it enters, plus a transition
 * count that is changed only through its setter.
 */
package com.dordefen.ganttchart.common;

public class ActionHistory {

	private String name;
	private String srcState;
	private String destState;
	/**
	 * The constructor does not set this, so it reads 0 until setHistoryTransitionsCount is called.
	 */
	private int count;
	
	public ActionHistory(String actionName, String sourceStateName, String destanationStateName) {
		this.name = actionName;
		this.srcState = sourceStateName;
		this.destState = destanationStateName;
	}
	
	public String getActionName() {return this.name;}
	public String getSourceStateName() {return this.srcState;}
	public String getDestanationStateName() {return this.destState;}
	public int getHistoryTransitionsCount() {return this.count;}
	public void setHistoryTransitionsCount(int count) {this.count = count;}
}
