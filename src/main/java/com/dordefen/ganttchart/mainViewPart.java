package com.dordefen.ganttchart;

import com.dordefen.ganttchart.common.DateFormatHelper;
import com.dordefen.ganttchart.common.Messages;
import com.dordefen.ganttchart.common.TextException;
import com.dordefen.ganttchart.ganttentity.GanttEntity;
import com.dordefen.ganttchart.info.EntityDefInfo;
import com.rational.clearquest.cqjni.CQEntity;
import com.rational.clearquest.cqjni.CQException;
import com.rational.clearquest.cqjni.CQSession;

import java.text.MessageFormat;
import java.util.Calendar;

/**
 * Part of the chart view: reads a stored record into a GanttEntity.
 */
public class mainViewPart {

	/**
	 * Reads the record from the session with the fields that entityDefInfo names.
	 * @param ownerFieldType -1 when the record type has no owner field
	 * @return the record, or null when there is none with this id
	 */
	public static GanttEntity getGanttEntityByQuery(CQSession session, EntityDefInfo entityDefInfo,
			String entityId, long ownerFieldType) throws CQException, TextException {
		String entityDefName = entityDefInfo.getEntityDefName();
		CQEntity entity = session.GetEntity(entityDefName, entityId);
		if (entity == null)
			return null;

		// -1 if no percent field is set or it is empty
		int percentComplete = -1;
		String percent = getFieldValue(entity, entityDefInfo.getPercentFieldName());
		if (percent.length() != 0) {
			try {
				percentComplete = Integer.parseInt(percent.trim());
			} catch (NumberFormatException e) {
				throw new TextException(MessageFormat.format(Messages.wrongIntegerFormat, percent,
						entityDefName, entityDefInfo.getPercentFieldName()));
			}
		}

		// owners are kept as stored, one name a line
		return new GanttEntity(entityDefName, entityId, entityDefInfo.getModifyActionName(),
				entityDefInfo.getAssignActionName(),
				getFieldValue(entity, entityDefInfo.getHeadlineFieldName()),
				ownerFieldType != -1 ? getFieldValue(entity, entityDefInfo.getOwnerFieldName()) : "",
				entity.GetFieldValue("State").GetValue(),
				getDateValue(entity, entityDefName, entityDefInfo.getPlanStartFieldName()),
				getDateValue(entity, entityDefName, entityDefInfo.getPlanEndFieldName()),
				getDateValue(entity, entityDefName, entityDefInfo.getFactStartFieldName()),
				getDateValue(entity, entityDefName, entityDefInfo.getFactEndFieldName()),
				percentComplete);
	}

	/**
	 * @return the field's value, "" when no field is set
	 */
	private static String getFieldValue(CQEntity entity, String fieldName) throws CQException {
		return fieldName.length() != 0 ? entity.GetFieldValue(fieldName).GetValue() : "";
	}

	private static Calendar getDateValue(CQEntity entity, String entityDefName, String fieldName)
			throws CQException, TextException {
		return DateFormatHelper.FormatDateFromCQString(getFieldValue(entity, fieldName), entityDefName,
				fieldName);
	}
}
