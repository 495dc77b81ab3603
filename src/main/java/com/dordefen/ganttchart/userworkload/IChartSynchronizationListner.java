/*
 * Callbacks for keeping charts in step: an entity changed, the zoom level was set or reset, or the
 * root calendar moved.
 */
package com.dordefen.ganttchart.userworkload;

import com.dordefen.nebula.ganttchart.GanttEvent;

import java.util.Calendar;

public interface IChartSynchronizationListner 
{
	void CQEntityChanged(GanttEvent entity);
	void ZoomLevelChanged(int zoomLevel);
	void ZoomReset();
	void RootCalendarChanged(Calendar rootCal);
}
