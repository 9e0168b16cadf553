/*
 * Empty presenter that gives CalendarPickerActivity its presenter type; it adds no behaviour of
 * its own.
 */
package com.lorvotix.wl.activity.calendar;

import com.pelronex.frame.bijection.Presenter;

public class CalendarPickerPresenter extends Presenter<CalendarPickerActivity> {
}
