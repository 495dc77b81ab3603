/*
 * Configures the Gantt chart widget's display: date and header patterns, which menu options and
 * behaviors are enabled, and the text templates for advanced tooltips. Localized pieces come from
 * Messages, and the rest are fixed patterns. Both tooltip templates start with the shared header
 * from getCommonTooltipText, then add date lines and a closing percent line. The extended variant
 * adds a revised-dates line before the planned one.
 */
package com.dordefen.ganttchart.common;

import com.dordefen.nebula.ganttchart.DefaultSettings;

import java.text.MessageFormat;

public class GanttChartSettings extends DefaultSettings {

    public String getDateFormat() {
        return Messages.dateFormat;
    }
    
    public String getHourDateFormat() {
    	return Messages.hourDateFormat;
    }
    
    public String getWeekHeaderTextDisplayFormatTop() {
        return Messages.weekHeaderTextDisplayFormatTop;
    }
	public String getMonthHeaderTextDisplayFormatTop() {
		// Two single quotes are an escaped apostrophe in date patterns, so the header shows the
		// month name, then an apostrophe, then a two-digit year.
		return "MMMMM ''yy";	//$NON-NLS-1$
	}
    public String getDayHeaderTextDisplayFormatTop() {
        return Messages.dayHeaderTextDisplayFormatTop;
    }
	public String getYearHeaderTextDisplayFormatTop() {
		return "yyyy";	//$NON-NLS-1$
	}	
    public String getDayHeaderTextDisplayFormatBottom() {
    	return "HH:mm";	//$NON-NLS-1$		
    }    
    public String getMonthHeaderTextDisplayFormatBottom() {   	
    	return Messages.monthHeaderTextDisplayFormatBottom;
    }    
    public String getWeekHeaderTextDisplayFormatBottom() {
        return "E";	//$NON-NLS-1$
    }    
	public String getYearHeaderTextDisplayFormatBottom() {
		return "MMM";	//$NON-NLS-1$
	}
    
	public boolean showPropertiesMenuOption() {
		return false;
	}
	
	public boolean showDeleteMenuOption() {
		return false;
	}
    
    public boolean lockHeaderOnVerticalScroll() {
    	return true;
    }

    public boolean getScopeSelection() {
    	return true;
    }
    
    public boolean moveLinkedEventsWhenEventsAreMoved() {return true;}
    
    public boolean allowScopeMenu() {return true;}
    
	public boolean getUseAdvancedTooltips() {return true;}
	
    public String getDefaultAdvancedTooltipTextExtended() {
        StringBuffer buf = new StringBuffer();

        buf.append(getCommonTooltipText());
        // MessageFormat replaces only {0} and {1}. The #...# tokens and the backslash codes
        // contain no braces or quotes, so they pass through unchanged into the template.
        buf.append(MessageFormat.format("\\ce{0}: #rs# - #re# (#reviseddays# {1})\n",Messages.revisedText,Messages.daysPluralText)); //$NON-NLS-1$
        buf.append(MessageFormat.format("\\c100100100{0}: #sd# - #ed# (#days# {1})\n",Messages.plannedText,Messages.daysPluralText)); //$NON-NLS-1$
        buf.append(MessageFormat.format("\\ce{0}: #FactStart# - #FactEnd# (#FactDays# {1})\n",Messages.factTooltipText,Messages.daysPluralText)); //$NON-NLS-1$
        // This line is appended with concat rather than MessageFormat and has no trailing newline,
        // so the percent line is always the last one and its text follows #pc# directly.
        buf.append("\\c100100100#pc#".concat(Messages.percentCompleteText)); //$NON-NLS-1$
        
        return buf.toString();
    }
    
    public String getDefaultAdvancedTooltipText() {
        StringBuffer buf = new StringBuffer();

        buf.append(getCommonTooltipText());
        buf.append(MessageFormat.format("\\ce{0}: #sd# - #ed# (#days# {1})\n",Messages.plannedText,Messages.daysPluralText)); //$NON-NLS-1$
        buf.append(MessageFormat.format("\\ce{0}: #FactStart# - #FactEnd# (#FactDays# {1})\n",Messages.factTooltipText,Messages.daysPluralText)); //$NON-NLS-1$
        buf.append("\\c100100100#pc#".concat(Messages.percentCompleteText)); //$NON-NLS-1$
        
        return buf.toString();
    }
    
	private String getCommonTooltipText() {
		StringBuffer buf = new StringBuffer();
        buf.append(MessageFormat.format("{0}: #ID#\n",Messages.idTooltipText)); //$NON-NLS-1$
        buf.append(MessageFormat.format("{0}: #EntityDefName#\n",Messages.entityClmnText)); //$NON-NLS-1$
        buf.append(MessageFormat.format("{0}: #State#\n",Messages.stateTooltipText)); //$NON-NLS-1$
        // The double newline leaves a blank line between the record header and the date lines that
        // follow it.
        buf.append(MessageFormat.format("{0}: #Headline#\n\n",Messages.headlineLabelText)); //$NON-NLS-1$		
		return buf.toString();
	}
    
}
