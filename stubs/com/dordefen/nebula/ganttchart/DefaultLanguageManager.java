/*
 * Small working replacement for the Gantt chart widget, which no registry serves: the base of the
 * chart's texts. Nothing here calls its members, so it holds none.
 */
package com.dordefen.nebula.ganttchart;

public class DefaultLanguageManager {
}
