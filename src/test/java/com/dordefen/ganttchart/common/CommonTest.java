/*
 * Checks DateFormatHelper's conversions between calendars and the CQ and MS Project date strings,
 * including empty and bad input. It also checks that every public static String in Messages has a
 * real text and that the date pattern texts are valid SimpleDateFormat patterns. Finally it checks
 * that GanttChartSettings and GanttChartLanguageManager build their formats, tooltips and menu
 * texts from Messages.
 */
package com.dordefen.ganttchart.common;

import static com.dordefen.ganttchart.ganttentity.GanttEntityTest.at;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * The date strings, the texts of the bundle and the chart's settings and texts.
 */
public class CommonTest {

	@Test
	void convertsCQAndMSProjectDateStrings() throws TextException {
		// Round trip: a CQ string parses into a calendar that formats back to the same string, and
		// the MS Project form only puts a T between date and time.
		Calendar date = DateFormatHelper.FormatDateFromCQString("2009-03-07 04:05:09", "Task", "PlanStart");
		assertEquals("2009-03-07 04:05:09", DateFormatHelper.FormatDateToCQString(date));
		assertEquals("2009-03-07T04:05:09", DateFormatHelper.FormateDateToMSProjectString(date));
		// At 23:59:45 the MS Project string drops the seconds and gives 23:59:00, while one minute
		// earlier, 23:58:45, keeps them.
		assertEquals("2009-12-17T23:59:00", DateFormatHelper.FormateDateToMSProjectString(at(2009, 12, 17, 23, 59, 45)));
		assertEquals("2009-12-17T23:58:45", DateFormatHelper.FormateDateToMSProjectString(at(2009, 12, 17, 23, 58, 45)));
		// The empty string and null map to each other in both directions.
		assertNull(DateFormatHelper.FormatDateFromCQString("", "Task", "PlanStart"));
		assertEquals("", DateFormatHelper.FormatDateToCQString(null));

		// A date without a time part is rejected. The message carries the value in quotes, the
		// record type and the field name.
		TextException error = assertThrows(TextException.class,
				() -> DateFormatHelper.FormatDateFromCQString("2009-03-07", "Task", "PlanStart"));
		assertEquals(MessageFormat.format(Messages.wrongDateTimeFormat, "2009-03-07", "Task", "PlanStart"), error.getMessage());
		assertTrue(error.getMessage().contains("\"2009-03-07\"") && error.getMessage().contains("Task")
				&& error.getMessage().contains("PlanStart"));
	}

	@Test
	void everyMessageHasItsText() throws Exception {
		for (Field field : Messages.class.getFields()) {
			// Only static String fields are checked. An Eclipse NLS field left unbound holds text
			// starting with "NLS missing message", so that prefix counts as missing.
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				String text = (String) field.get(null);
				assertTrue(text != null && text.length() != 0 && !text.startsWith("NLS missing message"), field.getName());
			}
		}
		// The SimpleDateFormat constructor throws IllegalArgumentException on a bad pattern, which
		// fails the test.
		new SimpleDateFormat(Messages.dateFormat);
		new SimpleDateFormat(Messages.hourDateFormat);
		new SimpleDateFormat(Messages.weekHeaderTextDisplayFormatTop);
		new SimpleDateFormat(Messages.dayHeaderTextDisplayFormatTop);
		new SimpleDateFormat(Messages.monthHeaderTextDisplayFormatBottom);
	}

	@Test
	void chartSettingsAndTextsComeFromTheBundle() {
		GanttChartSettings settings = new GanttChartSettings();
		assertEquals(Messages.dateFormat, settings.getDateFormat());
		assertEquals(Messages.weekHeaderTextDisplayFormatTop, settings.getWeekHeaderTextDisplayFormatTop());
		// The tooltip starts with id, record type, state and headline, each as a label and a #
		// placeholder, followed by a blank line. The extended tooltip inserts a revised line
		// before the planned line.
		String common = Messages.idTooltipText + ": #ID#\n" + Messages.entityClmnText + ": #EntityDefName#\n"
				+ Messages.stateTooltipText + ": #State#\n" + Messages.headlineLabelText + ": #Headline#\n\n";
		String planned = Messages.plannedText + ": #sd# - #ed# (#days# " + Messages.daysPluralText + ")\n";
		String fact = "\\ce" + Messages.factTooltipText + ": #FactStart# - #FactEnd# (#FactDays# "
				+ Messages.daysPluralText + ")\n\\c100100100#pc#" + Messages.percentCompleteText;
		assertEquals(common + "\\ce" + planned + fact, settings.getDefaultAdvancedTooltipText());
		assertEquals(common + "\\ce" + Messages.revisedText + ": #rs# - #re# (#reviseddays# " + Messages.daysPluralText
				+ ")\n\\c100100100" + planned + fact, settings.getDefaultAdvancedTooltipTextExtended());

		GanttChartLanguageManager texts = new GanttChartLanguageManager();
		assertEquals(Messages.percentCompleteText, texts.getPercentCompleteText());
		assertEquals(Messages.zoomInBtnText, texts.getZoomInMenuText());
		assertEquals(Messages.resetZoomBtnText, texts.getZoomResetMenuText());
	}
}
