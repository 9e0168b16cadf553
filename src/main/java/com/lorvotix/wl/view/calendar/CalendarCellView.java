/*
 * Binds one MonthCellDescriptor to a centred TextView: the label, enabled and selected flags, and
 * text and background colours chosen from the cell's state.
 */
package com.lorvotix.wl.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lorvotix.wl.R;

/**
 * The view of one day: its number, coloured by its state (out of range, today, selected, inside a
 * selected range).
 */
public class CalendarCellView extends TextView {

  public CalendarCellView(Context context) {
    this(context, null);
  }

  public CalendarCellView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
  }

  void bind(MonthCellDescriptor cell) {
    // Today shows the localized label from a string resource instead of its number.
    setText(cell.isToday() ? getResources().getString(R.string.views_calendar_today) : String.valueOf(cell.getValue()));
    // A disabled view receives no clicks; CalendarPickerView.onCellClicked also ignores cells that
    // cannot be selected.
    setEnabled(cell.isSelectable());
    setSelected(cell.isSelected());
    int text;
    int background = 0;
    // The order of checks sets priority: selected, then the middle of a range, then out of range,
    // then today. A selected today gets the selected colours but keeps the today label.
    if (cell.isSelected()) {
      text = R.color.views_calendar_selected_text;
      background = R.color.views_calendar_selected;
    } else if (cell.getRangeState() == MonthCellDescriptor.RangeState.MIDDLE) {
      text = R.color.views_calendar_text;
      background = R.color.views_calendar_range;
    } else if (!cell.isSelectable()) {
      text = R.color.views_calendar_disabled;
    } else if (cell.isToday()) {
      text = R.color.views_calendar_today;
    } else {
      text = R.color.views_calendar_text;
    }
    setTextColor(getResources().getColor(text));
    // 0 means no background colour was chosen, so any background is removed.
    if (background == 0) setBackground(null);
    else setBackgroundColor(getResources().getColor(background));
  }
}
