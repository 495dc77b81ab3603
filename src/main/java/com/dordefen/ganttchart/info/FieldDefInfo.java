package com.dordefen.ganttchart.info;

/**
 * Describes one field of an entity type. The referenced type name tells which records the field
 * may point to; for a field that is not a reference, its value is whatever the caller passes in.
 */
public class FieldDefInfo
{	
	private String fieldName; // имя поля
	private String referenceEntityDefName; // имя сущности, на записи которой это поле может указывать

	public FieldDefInfo(String FieldName, String ReferenceEntityDef)
	{
		fieldName = FieldName;
		referenceEntityDefName = ReferenceEntityDef;
	} // public FieldDefInfo(String FieldName, String ReferenceEntityDef)

	public String getFieldName() { return fieldName; }
	public void setFieldName(String FieldName) { fieldName = FieldName; } 

	public String getReferenceEntityDefName() { return referenceEntityDefName; }
	public void setReferenceEntityDefName(String ReferenceEntityDefName) { referenceEntityDefName = ReferenceEntityDefName; }

} // public class FieldDefInfo
