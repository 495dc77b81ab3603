/*
 * Stand-in for ClearQuest's API, which no registry serves: a record type with its states, its
 * actions (source and destination states) and the declared types of its fields.
 */
package com.rational.clearquest.cqjni;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CQEntityDef {

	private String name;
	private String[] states;
	private LinkedHashMap actionSources = new LinkedHashMap();
	private HashMap actionDestinations = new HashMap();
	private HashMap fieldTypes = new HashMap();

	public CQEntityDef(String name, String[] stateNames) {
		this.name = name;
		this.states = stateNames;
	}

	/**
	 * @param destStateName "" for an action that changes no state
	 */
	public void addAction(String actionName, String[] sourceStateNames, String destStateName) {
		actionSources.put(actionName, sourceStateNames);
		actionDestinations.put(actionName, destStateName);
	}

	public void addFieldDef(String fieldName, long fieldType) {
		fieldTypes.put(fieldName, Long.valueOf(fieldType));
	}

	public String GetName() {
		return name;
	}

	public String[] GetStateDefNames() throws CQException {
		return (String[]) states.clone();
	}

	public String[] GetActionDefNames() throws CQException {
		return (String[]) actionSources.keySet().toArray(new String[0]);
	}

	public String GetActionDestStateName(String actionName) throws CQException {
		return (String) getAction(actionDestinations, actionName);
	}

	public String[] GetActionSourceStateNames(String actionName) throws CQException {
		return (String[]) ((String[]) getAction(actionSources, actionName)).clone();
	}

	public long GetFieldDefType(String fieldName) throws CQException {
		Long type = (Long) fieldTypes.get(fieldName);
		if (type == null)
			throw new CQException("Unknown field: " + name + "." + fieldName);
		return type.longValue();
	}

	private Object getAction(HashMap actions, String actionName) throws CQException {
		if (!actions.containsKey(actionName))
			throw new CQException("Unknown action: " + name + "." + actionName);
		return actions.get(actionName);
	}
}
