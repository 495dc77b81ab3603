/*
 * Supplies the chart's labels, zoom captions and context-menu texts from the localized Messages
 * fields. Each getter returns one static string, so the text follows whichever bundle was loaded.
 */
package com.dordefen.ganttchart.common;

import com.dordefen.nebula.ganttchart.DefaultLanguageManager;

public class GanttChartLanguageManager extends DefaultLanguageManager {

	public String getZoomMaxText() {
		return Messages.zoomMaxText;
	}

	public String getZoomMinText() {
		return Messages.zoomMinText;
	}

	public String getZoomLevelText() {
		return Messages.zoomLevelText;
	}

	public String getDaysPluralText() {
		return Messages.daysPluralText;
	}

	public String getDaysText() {
		return Messages.daysText;
	}

	public String getNotAvailableText() {
		return Messages.notAvailableText;
	}

	public String getPercentCompleteText() {
		return Messages.percentCompleteText;
	}

	/**
	 * The planned and revised texts are also inserted into the tooltip templates built by
	 * GanttChartSettings.
	 */
	public String getPlannedText() {
		return Messages.plannedText;
	}

	public String getRevisedText() {
		return Messages.revisedText;
	}

	public String get3DMenuText() {
		return Messages.threeDMenuText;
	}

	public String getDeleteMenuText() {
		return Messages.deleteMenuText;
	}

	public String getPropertiesMenuText() {
		return Messages.propertiesMenuText;
	}

	public String getShowNumberOfDaysOnEventsMenuText() {
		return Messages.showNumberOfDaysOnEventsMenuText;
	}

	public String getShowPlannedDatesMenuText() {
		return Messages.showPlannedDatesMenuText;
	}

	/**
	 * The zoom menu entries reuse the zoom button texts rather than separate keys, so one
	 * translation covers both.
	 */
	public String getZoomInMenuText() {
		return Messages.zoomInBtnText;
	}

	public String getZoomOutMenuText() {
		return Messages.zoomOutBtnText;
	}

	public String getZoomResetMenuText() {
		return Messages.resetZoomBtnText;
	}

}
