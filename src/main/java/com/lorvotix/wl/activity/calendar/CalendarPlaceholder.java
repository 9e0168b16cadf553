/*
 * Empty class with no fields, methods or behaviour.
 */
package com.lorvotix.wl.activity.calendar;

public class CalendarPlaceholder {
}
