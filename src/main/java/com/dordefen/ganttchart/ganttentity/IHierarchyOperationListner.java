/*
 * Declares one check, implemented by GanttEntity: whether a given entity def name and record id
 * are already in the hierarchy path.
 */
package com.dordefen.ganttchart.ganttentity;

public interface IHierarchyOperationListner {
	/**
	 * Check if entity already added to other entity's
	 * @param entityDefName is our possible entityDef name
	 * @param entityId is our possible records id
	 * @return true if this entity already added to hierarchy path
	 */
	public boolean isEntityAlreadyAdded(String entityDefName, String entityId);
}
