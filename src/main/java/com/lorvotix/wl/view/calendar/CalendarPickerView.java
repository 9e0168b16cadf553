/*
 * Builds every month's cell descriptors up front in init, while the adapter renders a fresh view
 * per month from them on demand. A tap runs onCellClicked, which calls select to update the shared
 * descriptors and selectedCells, refreshes the list, and then notifies the listeners. init must
 * run before the FluentInitializer calls or any selection, and select's behaviour depends on the
 * current SelectionMode.
 */
package com.lorvotix.wl.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvotix.wl.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A scrolling list of months, from the month of the first date given to init to the month of the
 * last, each a grid of day cells (weeks start on Sunday). Days from the first to the last date,
 * both included, can be picked: one day in SINGLE mode, a first and a last day in RANGE mode.
 * Dates are compared by day. A date outside the range given to select throws
 * IllegalArgumentException.
 */
public class CalendarPickerView extends ListView {

  /**
   * SINGLE keeps one day; RANGE keeps a first and a last day and marks the days between them.
   */
  public enum SelectionMode {
    SINGLE, RANGE
  }

  /**
   * On each tap, onDateUnselected is called for every dropped date first, then onDateSelected for
   * the tapped one.
   */
  public interface OnDateSelectedListener {
    void onDateSelected(Date date);

    void onDateUnselected(Date date);
  }

  /** Told of every tap on a day that can be picked, after the selection has changed. */
  public interface AfterCellClickedListener {
    void callback(MonthCellDescriptor cell);
  }

  /**
   * The first day of each shown month at midnight, matched by index with cells.
   */
  private final List<Calendar> months = new ArrayList<>();
  /** Per month, its weeks of seven cells; null where a week runs into another month. */
  private final List<List<MonthCellDescriptor[]>> cells = new ArrayList<>();
  /**
   * In tap order: at most one cell in SINGLE mode and two in RANGE mode, because a third tap
   * restarts the selection.
   */
  private final List<MonthCellDescriptor> selectedCells = new ArrayList<>();
  private final MonthAdapter adapter = new MonthAdapter();
  private Calendar minCal;
  private Calendar maxCal;
  private SelectionMode selectionMode = SelectionMode.SINGLE;
  private List<CalendarCellDecorator> decorators = Collections.emptyList();
  private OnDateSelectedListener dateListener;
  private AfterCellClickedListener afterCellClickedListener;

  public CalendarPickerView(Context context) {
    this(context, null);
  }

  public CalendarPickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // No divider, so month blocks follow each other without lines.
    setDivider(null);
  }

  /**
   * Notifying rebuilds the visible month views, so the decorators run again on every cell.
   */
  public void setDecorators(List<CalendarCellDecorator> decorators) {
    this.decorators = decorators;
    adapter.notifyDataSetChanged();
  }

  public void setOnDateSelectedListener(OnDateSelectedListener listener) {
    dateListener = listener;
  }

  public void setAfterCellClickedListener(AfterCellClickedListener listener) {
    afterCellClickedListener = listener;
  }

  /** Shows the months from minDate to maxDate, with nothing selected, in SINGLE mode. */
  public FluentInitializer init(Date minDate, Date maxDate) {
    if (minDate == null || maxDate == null) {
      throw new IllegalArgumentException("minDate and maxDate must be given");
    }
    if (minDate.after(maxDate)) {
      throw new IllegalArgumentException("minDate must not be after maxDate");
    }
    Logr.d("init from %s to %s", minDate, maxDate);
    selectionMode = SelectionMode.SINGLE;
    selectedCells.clear();
    months.clear();
    cells.clear();
    // Truncated to midnight so comparisons are by day; a maxDate at 18:30 still includes that day.
    minCal = dayOf(minDate);
    maxCal = dayOf(maxDate);
    // Worked out once; the today flag on the cells stays until the next init.
    Calendar today = dayOf(new Date());
    Calendar month = (Calendar) minCal.clone();
    // For min 15 Jan and max 3 Mar, the loop adds 1 Jan, 1 Feb and 1 Mar, then stops because 1 Apr
    // is after maxCal.
    month.set(Calendar.DAY_OF_MONTH, 1);
    while (!month.after(maxCal)) {
      months.add((Calendar) month.clone());
      cells.add(buildMonth(month, today));
      month.add(Calendar.MONTH, 1);
    }
    setAdapter(adapter);
    return new FluentInitializer();
  }

  public class FluentInitializer {
    /**
     * Does not clear the current selection; call it before withSelectedDates so select uses the
     * new mode.
     */
    public FluentInitializer inMode(SelectionMode mode) {
      selectionMode = mode;
      return this;
    }

    public FluentInitializer withSelectedDate(Date date) {
      return withSelectedDates(Collections.singletonList(date));
    }

    public FluentInitializer withSelectedDates(Collection<Date> dates) {
      if (dates != null) {
        for (Date date : dates) {
          // Each date goes through select as a tap would, but no listener is called. In SINGLE
          // mode only the last date stays selected, and a date out of range throws.
          select(findCell(date));
        }
      }
      adapter.notifyDataSetChanged();
      if (!selectedCells.isEmpty()) {
        // Scrolls to the month of the first selected day.
        setSelection(monthIndex(selectedCells.get(0).getDate()));
      }
      return this;
    }
  }

  /**
   * Returns a new Calendar in the default time zone at midnight of the given day.
   */
  private static Calendar dayOf(Date date) {
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c;
  }

  private List<MonthCellDescriptor[]> buildMonth(Calendar month, Calendar today) {
    List<MonthCellDescriptor[]> weeks = new ArrayList<>();
    Calendar day = (Calendar) month.clone();
    // DAY_OF_WEEK gives Sunday as 1, so column 0 is Sunday; a month starting on Wednesday (4)
    // starts at column 3, leaving slots 0 to 2 null.
    int column = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    MonthCellDescriptor[] week = new MonthCellDescriptor[7];
    while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
      // Days outside min and max still get a cell, drawn disabled.
      boolean selectable = !day.before(minCal) && !day.after(maxCal);
      week[column] = new MonthCellDescriptor(day.getTime(), day.get(Calendar.DAY_OF_MONTH), selectable, day.equals(today));
      if (++column == 7) {
        weeks.add(week);
        week = new MonthCellDescriptor[7];
        column = 0;
      }
      day.add(Calendar.DAY_OF_MONTH, 1);
    }
    // Keeps a final partial week whose slots after the last day stay null.
    if (column > 0) weeks.add(week);
    return weeks;
  }

  /**
   * Matches by year and month; returns -1 when that month is not shown.
   */
  private int monthIndex(Date date) {
    Calendar c = dayOf(date);
    for (int i = 0; i < months.size(); i++) {
      Calendar m = months.get(i);
      if (m.get(Calendar.YEAR) == c.get(Calendar.YEAR) && m.get(Calendar.MONTH) == c.get(Calendar.MONTH)) return i;
    }
    return -1;
  }

  private MonthCellDescriptor findCell(Date date) {
    if (minCal == null) throw new IllegalStateException("init must be called first");
    Calendar day = dayOf(date);
    // Checked first, so the monthIndex below always finds a shown month.
    if (day.before(minCal) || day.after(maxCal)) {
      throw new IllegalArgumentException("date " + date + " is outside " + minCal.getTime() + " - " + maxCal.getTime());
    }
    for (MonthCellDescriptor[] week : cells.get(monthIndex(date))) {
      for (MonthCellDescriptor cell : week) {
        if (cell != null && cell.getValue() == day.get(Calendar.DAY_OF_MONTH)) return cell;
      }
    }
    throw new IllegalArgumentException("no cell for " + date);
  }

  /** Changes the selection for a picked cell; returns the cells that were unselected. */
  private List<MonthCellDescriptor> select(MonthCellDescriptor cell) {
    List<MonthCellDescriptor> cleared = new ArrayList<>();
    // Restart in SINGLE mode, after a finished range, or on a tap before the first day. In RANGE
    // mode with the 10th picked, a tap on the 5th restarts from the 5th, while a tap on the 15th
    // makes the range 10 to 15.
    boolean restart = selectionMode == SelectionMode.SINGLE || selectedCells.size() > 1
        || (selectedCells.size() == 1 && cell.getDate().before(selectedCells.get(0).getDate()));
    if (restart) {
      for (MonthCellDescriptor old : selectedCells) {
        // The tapped cell is not reported as unselected even if it was already selected, and each
        // cell is listed only once.
        if (old != cell && !cleared.contains(old)) cleared.add(old);
      }
      selectedCells.clear();
      // Clears every cell, not just the selected ones, so old range marks are gone too.
      for (MonthCellDescriptor c : allCells()) {
        c.setSelected(false);
        c.setRangeState(MonthCellDescriptor.RangeState.NONE);
      }
    }
    cell.setSelected(true);
    selectedCells.add(cell);
    // Tapping the first day again in RANGE mode adds the same cell twice, so first equals last and
    // that single cell is marked FIRST.
    if (selectionMode == SelectionMode.RANGE && selectedCells.size() == 2) {
      Date first = selectedCells.get(0).getDate();
      Date last = cell.getDate();
      for (MonthCellDescriptor c : allCells()) {
        if (c.getDate().before(first) || c.getDate().after(last)) continue;
        c.setRangeState(c.getDate().equals(first) ? MonthCellDescriptor.RangeState.FIRST
            : c.getDate().equals(last) ? MonthCellDescriptor.RangeState.LAST : MonthCellDescriptor.RangeState.MIDDLE);
      }
    }
    return cleared;
  }

  /**
   * Flattens all months and skips empty slots; used for every restart and for every range marking.
   */
  private List<MonthCellDescriptor> allCells() {
    List<MonthCellDescriptor> all = new ArrayList<>();
    for (List<MonthCellDescriptor[]> month : cells)
      for (MonthCellDescriptor[] week : month)
        for (MonthCellDescriptor c : week) if (c != null) all.add(c);
    return all;
  }

  private void onCellClicked(MonthCellDescriptor cell) {
    // Out-of-range taps change nothing and call no listener.
    if (!cell.isSelectable()) return;
    List<MonthCellDescriptor> cleared = select(cell);
    // The list is redrawn before the listeners run, so they see the updated cells.
    adapter.notifyDataSetChanged();
    if (dateListener != null) {
      for (MonthCellDescriptor old : cleared) dateListener.onDateUnselected(old.getDate());
      dateListener.onDateSelected(cell.getDate());
    }
    if (afterCellClickedListener != null) afterCellClickedListener.callback(cell);
  }

  private class MonthAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return months.size();
    }

    @Override
    public Object getItem(int position) {
      return months.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // convertView is not reused: each call builds a new month view from the descriptors' current
      // state.
      return buildMonthView(position);
    }
  }

  private View buildMonthView(int index) {
    Context context = getContext();
    // 44 dp per row, for example 132 px at density 3, for the title and for each week.
    int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
    LinearLayout view = new LinearLayout(context);
    view.setOrientation(LinearLayout.VERTICAL);
    TextView title = new TextView(context);
    title.setGravity(Gravity.CENTER);
    title.setTextColor(getResources().getColor(R.color.views_calendar_text));
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    // The title pattern comes from a string resource and is formatted in the default locale.
    title.setText(new SimpleDateFormat(getResources().getString(R.string.views_calendar_month), Locale.getDefault())
        .format(months.get(index).getTime()));
    view.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
    LinearLayout header = new LinearLayout(context);
    // The weekday names must be in Sunday-first order to line up with the columns from buildMonth.
    for (String name : getResources().getStringArray(R.array.views_calendar_weekdays)) {
      TextView tv = new TextView(context);
      tv.setGravity(Gravity.CENTER);
      tv.setText(name);
      tv.setTextColor(getResources().getColor(R.color.views_calendar_disabled));
      // Weight 1 with zero width gives seven equal columns, as in the week rows.
      header.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
    view.addView(header);
    for (MonthCellDescriptor[] week : cells.get(index)) {
      LinearLayout row = new LinearLayout(context);
      for (final MonthCellDescriptor cell : week) {
        CalendarCellView cellView = new CalendarCellView(context);
        // Empty slots still get a blank cell, so later days keep their columns.
        if (cell != null) {
          cellView.bind(cell);
          cellView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              onCellClicked(cell);
            }
          });
          // Decorators run after bind, so they can override its text and colours.
          for (CalendarCellDecorator decorator : decorators) decorator.decorate(cellView, cell.getDate());
        }
        row.addView(cellView, new LinearLayout.LayoutParams(0, cellHeight, 1));
      }
      view.addView(row);
    }
    return view;
  }
}
