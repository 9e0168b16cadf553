/*
 * Holds one day cell's fixed facts, set once in the package-private constructor, and two mutable
 * display states, selection and range position. Only code in this package can change those two,
 * through the package-private setters.
 */
package com.lorvotix.wl.view.calendar;

import java.util.Date;

/** One day cell of a month: its date and how it is shown and whether it can be picked. */
public class MonthCellDescriptor {
  public enum RangeState {
    NONE, FIRST, MIDDLE, LAST
  }

  private final Date date;
  private final int value;
  private final boolean selectable;
  private final boolean today;
  private boolean selected;
  /**
   * Starts at NONE, so a new cell belongs to no range until setRangeState is called.
   */
  private RangeState rangeState = RangeState.NONE;

  MonthCellDescriptor(Date date, int value, boolean selectable, boolean today) {
    this.date = date;
    this.value = value;
    this.selectable = selectable;
    this.today = today;
  }

  public Date getDate() {
    return date;
  }

  public int getValue() {
    return value;
  }

  public boolean isSelectable() {
    return selectable;
  }

  public boolean isToday() {
    return today;
  }

  public boolean isSelected() {
    return selected;
  }

  void setSelected(boolean selected) {
    this.selected = selected;
  }

  public RangeState getRangeState() {
    return rangeState;
  }

  void setRangeState(RangeState rangeState) {
    this.rangeState = rangeState;
  }
}
