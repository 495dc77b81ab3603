/*
 * Stand-in for ClearQuest's API, which no registry serves: a session holding the record types and
 * records that the host puts in.
 */
package com.rational.clearquest.cqjni;

import java.util.HashMap;

public class CQSession {

	private HashMap entityDefs = new HashMap();
	private HashMap entities = new HashMap();

	public void addEntityDef(CQEntityDef entityDef) {
		entityDefs.put(entityDef.GetName(), entityDef);
	}

	public void addEntity(CQEntity entity) {
		entities.put(entity.GetEntityDefName() + "\n" + entity.GetDisplayName(), entity);
	}

	public CQEntityDef GetEntityDefOrFamily(String name) throws CQException {
		CQEntityDef entityDef = (CQEntityDef) entityDefs.get(name);
		if (entityDef == null)
			throw new CQException("Unknown record type: " + name);
		return entityDef;
	}

	/**
	 * @return the record, or null when the record type has no record with that id
	 */
	public CQEntity GetEntity(String entityDefName, String displayName) throws CQException {
		return (CQEntity) entities.get(entityDefName + "\n" + displayName);
	}
}
