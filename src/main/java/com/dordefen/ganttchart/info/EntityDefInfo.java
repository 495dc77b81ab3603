package com.dordefen.ganttchart.info;

import java.util.ArrayList;

/**
 * Describes one entity type for the chart: its field and action descriptors plus the names of the
 * fields chosen for each chart role.
 */
public class EntityDefInfo
{
	private String entityName; // имя типа сущности
	private boolean selected = false; // признак того, что эта сущность учитывается

	private String modifyAction = ""; // действие изменения состояния
	private String assignAction = ""; // действие назначения задачи

	private String headlineField = ""; // заголовок
	private String ownerField = ""; // владелец
	private String planStartField = ""; // планируемое начало
	private String planEndField = ""; // планируемое завершение
	private String factStartField = ""; // фактическое начало
	private String factEndField = ""; // фактическое завершение
	private String percentField = ""; // процент завершения

	private ArrayList parentFields; // поля, указывающие на родительские записи
	private ArrayList childFields; // поля, указывающие на дочерние записи
	private ArrayList predecessorFields; // поля, указывающие на предшествующие записи
	private ArrayList followerFields; // поля, указывающие на последующие записи

	private ArrayList fieldsInfo; // набор описателей полей сущности
	private ArrayList actionsInfo; // набор описателей действий сущности

	// конструктор класса
	public EntityDefInfo(String EntityDefName)
	{
		entityName = EntityDefName;
		fieldsInfo = new ArrayList();
		actionsInfo = new ArrayList();
		
		parentFields = new ArrayList();
		childFields = new ArrayList();
		predecessorFields = new ArrayList();
		followerFields = new ArrayList();
	} // public EntityDefInfo(String EntityDefName)

	// конструктор класса
	public EntityDefInfo(String EntityDefName, ArrayList FieldDefs)
	{
		this(EntityDefName);
		// Replaces the empty list made by the other constructor. The caller's list is kept by
		// reference, not copied, and a null argument leaves the field null.
		fieldsInfo = FieldDefs;
	} // public EntityDefInfo(String EntityDefName, ArrayList FieldDefs)

	public String getEntityDefName() { return entityName; }
	public void setEntityDefName(String EntityDefName) { entityName = EntityDefName; }

	public boolean getSelected() { return selected; }
	public void setSelected(boolean Selected) { selected = Selected; }

	public String getModifyActionName() { return modifyAction; }
	public void setModifyActionName(String ActionName) { modifyAction = ActionName; }

	public String getAssignActionName() { return assignAction; }
	public void setAssignActionName(String ActionName) { assignAction = ActionName; }

	public String getHeadlineFieldName() { return headlineField; }
	public void setHeadlineFieldName(String FieldName) { headlineField = FieldName; }

	public String getOwnerFieldName() { return ownerField; }
	public void setOwnerFieldName(String FieldName) { ownerField = FieldName; }

	public String getPlanStartFieldName() { return planStartField; }
	public void setPlanStartFieldName(String FieldName) { planStartField = FieldName; }

	public String getPlanEndFieldName() { return planEndField; }
	public void setPlanEndFieldName(String FieldName) { planEndField = FieldName; }

	public String getFactStartFieldName() { return factStartField; }
	public void setFactStartFieldName(String FieldName) { factStartField = FieldName; }

	public String getFactEndFieldName() { return factEndField; }
	public void setFactEndFieldName(String FieldName) { factEndField = FieldName; }

	public String getPercentFieldName() { return percentField; }
	public void setPercentFieldName(String FieldName) { percentField = FieldName; }

	////////////////////////////////////////////////////////////////////////////////

	public ArrayList getParentRecordFieldsName() { return parentFields; }
	public void setParentRecordFieldsName(ArrayList FieldNames)
	{
		// A non-null list is stored by reference, so later changes made by the caller show up
		// here. A null argument empties the current list rather than storing null, so the add,
		// remove and is methods never meet a null list.
		if (FieldNames != null) parentFields = FieldNames;
		else parentFields.clear();
	} // public void setParentRecordFieldsName(ArrayList FieldNames)

	public void addParentFieldName(String FieldName)
	{
		// Adds the name only when it is absent, so this path never creates duplicates. The check
		// is case-sensitive, unlike the lookups of field descriptors.
		if (!parentFields.contains(FieldName)) parentFields.add(FieldName);
	} // public void addParentFieldName(String FieldName)

	public boolean removeParentFieldName(String FieldName)
	{
		// Removes only the first occurrence and returns false if the name is absent.
		return parentFields.remove(FieldName);
	} // public boolean removeParentFieldName(String FieldName)

	public boolean isParentField(String FieldName)
	{
		return parentFields.contains(FieldName);
	} // public boolean isParentField(String FieldName)

	////////////////////////////////////////////////////////////////////////////////

	public ArrayList getChildRecordFieldsName() { return childFields; }
	public void setChildRecordFieldsName(ArrayList FieldNames)
	{
		// A non-null list is stored by reference, so later changes by the caller show up here.
		// Null empties the current list, so the field never becomes null.
		if (FieldNames != null) childFields = FieldNames;
		else childFields.clear();
	} // public void setChildRecordFieldsName(ArrayList FieldNames)

	public void addChildFieldName(String FieldName)
	{
		if (!childFields.contains(FieldName)) childFields.add(FieldName);
	} // public void addChildFieldName(String FieldName)

	public boolean removeChildFieldName(String FieldName)
	{
		return childFields.remove(FieldName);
	} // public boolean removeChildFieldName(String FieldName)

	public boolean isChildField(String FieldName)
	{
		return childFields.contains(FieldName);
	} // public boolean isChildField(String FieldName)

	////////////////////////////////////////////////////////////////////////////////

	public ArrayList getPredecessorRecordFieldsName() { return predecessorFields; }
	public void setPredecessorRecordFieldsName(ArrayList FieldNames)
	{
		// A non-null list is stored by reference, so later changes by the caller show up here.
		// Null empties the current list, so the field never becomes null.
		if (FieldNames != null) predecessorFields = FieldNames;
		else predecessorFields.clear();
	} // public void setPredecessorRecordFieldsName(ArrayList FieldNames)

	public void addPredecessorFieldName(String FieldName)
	{
		if (!predecessorFields.contains(FieldName)) predecessorFields.add(FieldName);
	} // public void addPredecessorFieldName(String FieldName)

	public boolean removePredecessorFieldName(String FieldName)
	{
		return predecessorFields.remove(FieldName);
	} // public boolean removePredecessorFieldName(String FieldName)

	public boolean isPredecessorField(String FieldName)
	{
		return predecessorFields.contains(FieldName);
	} // public boolean isPredecessorField(String FieldName)

	////////////////////////////////////////////////////////////////////////////////

	public ArrayList getFollowerRecordFieldsName() { return followerFields; }
	public void setFollowerRecordFieldsName(ArrayList FieldNames)
	{
		// A non-null list is stored by reference, so later changes by the caller show up here.
		// Null empties the current list, so the field never becomes null.
		if (FieldNames != null) followerFields = FieldNames;
		else followerFields.clear();
	} // public void setFollowerRecordFieldsName(ArrayList FieldNames)

	public void addFollowerFieldName(String FieldName)
	{
		if (!followerFields.contains(FieldName)) followerFields.add(FieldName);
	} // public void addFollowerFieldName(String FieldName)

	public boolean removeFollowerFieldName(String FieldName)
	{
		return followerFields.remove(FieldName);
	} // public boolean removeFollowerFieldName(String FieldName)

	public boolean isFollowerField(String FieldName)
	{
		return followerFields.contains(FieldName);
	} // public boolean isFollowerField(String FieldName)

	////////////////////////////////////////////////////////////////////////////////

	public ArrayList getFieldDefsInfo()
	{
		return fieldsInfo;
	} // public ArrayList getFieldDefsInfo()

	public void setFieldDefsInfo(ArrayList FieldDefs)
	{
		// Unlike the relation-list setters, null is stored as given, and the lookup, add and
		// remove methods then throw NullPointerException.
		fieldsInfo = FieldDefs;
	} // public void setFieldDefsInfo(ArrayList FieldDefs)

	public FieldDefInfo getFieldDefInfo(String FieldDefName)
	{
		for (int i = 0; i < fieldsInfo.size(); i++)
		{
			// Returns the first match ignoring case. A descriptor with a null field name throws
			// here.
			if (((FieldDefInfo)fieldsInfo.get(i)).getFieldName().equalsIgnoreCase(FieldDefName))
				return (FieldDefInfo)fieldsInfo.get(i);
		} // for (int i = 0; i < fieldsInfo.size(); i++)

		// если не нашли - возвращаем null
		return null;
	} // public FieldDefInfo getFieldDefInfo(String FieldDefName)

	public void addFieldDefInfo(FieldDefInfo FieldDef)
	{
		fieldsInfo.add(FieldDef);
	} // public void addFieldDefInfo(FieldDefInfo FieldDef)

	public boolean removeFieldDefInfo(String FieldDefName)
	{
		boolean result = false;
		for (int i = 0; i < fieldsInfo.size(); i++)
		{
			// Removes every match: after a removal i steps back, so the item that shifted into
			// slot i is checked too. Matching ignores case, as in getFieldDefInfo.
			if (((FieldDefInfo)fieldsInfo.get(i)).getFieldName().equalsIgnoreCase(FieldDefName))
			{
				fieldsInfo.remove(i);
				i--;
				result = true;
			} // if (((FieldDefInfo)fieldsInfo.get(i)).getFieldName().equalsIgnoreCase(FieldDefName))
		} // for (int i = 0; i < fieldsInfo.size(); i++)
		
		return result;
	} // public boolean removeFieldDefInfo(String FieldDefName)

	public boolean removeFieldDefInfo(FieldDefInfo FieldDef)
	{
		// Removes the first element equal by equals(), which is identity here because FieldDefInfo
		// does not override it.
		return fieldsInfo.remove(FieldDef);
	} // public boolean removeFieldDefInfo(FieldDefInfo FieldDef)

	////////////////////////////////////////////////////////////////////////////////

	public ArrayList getActionDefsInfo()
	{
		return actionsInfo;
	} // public ArrayList getActionDefsInfo()

	public void setActionDefsInfo(ArrayList ActionDefs)
	{
		// Null is stored as given, and the action lookup, add and remove methods then throw
		// NullPointerException.
		actionsInfo = ActionDefs;
	} // public void setActionDefsInfo(ArrayList ActionDefs)

	public ActionDefInfo getActionDefInfo(String ActionDefName)
	{
		for (int i = 0; i < actionsInfo.size(); i++)
		{
			// Returns the first match ignoring case. A descriptor with a null action name throws
			// here.
			if (((ActionDefInfo)actionsInfo.get(i)).getActionName().equalsIgnoreCase(ActionDefName))
				return (ActionDefInfo)actionsInfo.get(i);
		} // for (int i = 0; i < actionsInfo.size(); i++)

		// если не нашли - возвращаем null
		return null;
	} // public ActionDefInfo getActionDefInfo(String ActionDefName)

	public void addActionDefInfo(ActionDefInfo ActionDef)
	{
		actionsInfo.add(ActionDef);
	} // public void addActionDefInfo(ActionDefInfo ActionDef)

	public boolean removeActionDefInfo(String ActionDefName)
	{
		boolean result = false;
		for (int i = 0; i < actionsInfo.size(); i++)
		{
			// Removes every match: after a removal i steps back, so the item that shifted into
			// slot i is checked too. Matching ignores case, as in getActionDefInfo.
			if (((ActionDefInfo)actionsInfo.get(i)).getActionName().equalsIgnoreCase(ActionDefName))
			{
				actionsInfo.remove(i);
				i--;
				result = true;
			} // if (((ActionDefInfo)actionsInfo.get(i)).getActionName().equalsIgnoreCase(ActionDefName))
		} // for (int i = 0; i < actionsInfo.size(); i++)
		
		return result;
	} // public boolean removeActionDefInfo(String ActionDefName)

	public boolean removeActionDefInfo(ActionDefInfo ActionDef)
	{
		// Removes the first element equal by equals(), which is identity here because ActionDefInfo
		// does not override it.
		return actionsInfo.remove(ActionDef);
	} // public boolean removeActionDefInfo(ActionDefInfo ActionDef)
	
	////////////////////////////////////////////////////////////////////////////////

	// очищаем все введенные ранее настройки (но не описатели полей и действий)
	public void clearSavedInfo()
	{
		// Resets the settings to the same values the field initializers give. The four relation
		// lists are cleared in place, not replaced, so any reference handed out by the getters
		// stays shared and also becomes empty.
		this.selected = false;

		modifyAction = ""; // действие изменения состояния
		assignAction = ""; // действие назначения задачи

		headlineField = ""; // заголовок
		ownerField = ""; // владелец
		planStartField = ""; // планируемое начало
		planEndField = ""; // планируемое завершение
		factStartField = ""; // фактическое начало
		factEndField = ""; // фактическое завершение
		percentField = ""; // процент завершения

		parentFields.clear(); // поля, указывающие на родительские записи
		childFields.clear(); // поля, указывающие на дочерние записи
		predecessorFields.clear(); // поля, указывающие на предшествующие записи
		followerFields.clear(); // поля, указывающие на последующие записи
	} // EntityDefInfo.clearSavedInfo()
	
} // public class EntityDefInfo
