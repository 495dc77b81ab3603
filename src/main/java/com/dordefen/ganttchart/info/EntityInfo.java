package com.dordefen.ganttchart.info;

/**
 * Identifies a single record by its type name and id. Both values are set once in the constructor
 * and cannot be changed afterwards.
 */
public class EntityInfo
{
	private String entityDefName; // имя типа
	private String entityId; // id объекта типа

	public EntityInfo(String entityDefName, String entityId)
	{
		this.entityDefName = entityDefName;
		this.entityId = entityId;
	} // public EntityInfo(String entityDefName, String entityId)

	public String getEntityDefName() { return entityDefName; }
	public String getEntityId() { return entityId; }

} // public class EntityInfo
