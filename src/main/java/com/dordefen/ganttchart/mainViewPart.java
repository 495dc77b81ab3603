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

		// headline, owner, plan start, plan end, fact start, fact end, percent; "" where no field
		// is set
		String[] fieldNames = { entityDefInfo.getHeadlineFieldName(), entityDefInfo.getOwnerFieldName(),
				entityDefInfo.getPlanStartFieldName(), entityDefInfo.getPlanEndFieldName(),
				entityDefInfo.getFactStartFieldName(), entityDefInfo.getFactEndFieldName(),
				entityDefInfo.getPercentFieldName() };
		String[] values = new String[fieldNames.length];
		for (int i = 0; i < fieldNames.length; i++) {
			values[i] = fieldNames[i].length() != 0 ? entity.GetFieldValue(fieldNames[i]).GetValue() : "";
		}
		Calendar[] dates = new Calendar[4];
		for (int i = 0; i < dates.length; i++) {
			dates[i] = DateFormatHelper.FormatDateFromCQString(values[i + 2], entityDefName, fieldNames[i + 2]);
		}

		// -1 if no percent field is set or it is empty
		int percentComplete = -1;
		if (values[6].length() != 0) {
			try {
				percentComplete = Integer.parseInt(values[6].trim());
			} catch (NumberFormatException e) {
				throw new TextException(MessageFormat.format(Messages.wrongIntegerFormat, values[6],
						entityDefName, fieldNames[6]));
			}
		}

		// owners are kept as stored, one name a line
		return new GanttEntity(entityDefName, entityId, entityDefInfo.getModifyActionName(),
				entityDefInfo.getAssignActionName(), values[0], ownerFieldType != -1 ? values[1] : "",
				entity.GetFieldValue("State").GetValue(), dates[0], dates[1], dates[2], dates[3],
				percentComplete);
	}
}
