/*
 * Small working replacement for the Gantt chart widget, which no registry serves: the base of the
 * chart settings. Nothing here calls its members, so it holds none.
 */
package com.dordefen.nebula.ganttchart;

public class DefaultSettings {
}
