package com.lorvotix.wl.view.calendar;

import java.util.Date;

/** Hook for customizing the calendar cell views. */
public interface CalendarCellDecorator {
  /**
   * Called with each cell and its date so the cell can be restyled.
   */
  void decorate(CalendarCellView cellView, Date date);
}
