/*
 * Lets the user pick a date, or a check-in/check-out pair, and returns the choice to the caller
 * through setResult. Callers start it for result with request code 3 and optional selectDate,
 * minDate and maxDate extras. initView turns these into calendar bounds, using now and one year
 * ahead when an extra is absent. The mode is set from mType: hotel check-in uses range selection
 * and two taps, and every other type returns a single "date" extra on the first cell click. All
 * result extras collect in the shared intent field.
 */
package com.lorvotix.wl.activity.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.lorvotix.wl.R;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.view.calendar.CalendarPickerView;
import com.lorvotix.wl.view.calendar.MonthCellDescriptor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarPickerActivity extends BeamToolBarActivity<CalendarPickerPresenter> {
    /**
     * The request code both launchers use; callers match it in onActivityResult.
     */
    public static final int REQUEST_CODE_PICK_CHECK_IN_DATA = 3;
    /**
     * 选择机票去程日期
     */
    public static final int TYPE_AIR_TICKET_SET_OUT = 0x00;
    /**
     * 选择机票返回日期
     */
    public static final int TYPE_AIR_TICKET_BACK = 0x01;
    public static final int TYPE_HOTEL_CHECK_IN = 0x02;
    public static final int TYPE_HOTEL_CHECK_OUT = 0x03;
    public static final int TYPE_TOURIST_ROUTE = 0x04;
    // 发布行程
    public static final int TYPE_ADD_JOURNEY = 0x05;
    CalendarPickerView cpvDay;
    /**
     * Counts taps in check-in mode only. It becomes 1 after the first tap and is never reset, so
     * every later tap is compared against the stored check-in.
     */
    private int calendarClickCount;

    int mType = TYPE_AIR_TICKET_SET_OUT;
    Date mMinDate = null;
    Date mMaxDate = null;
    Date mSelectDate = null;
    /**
     * Reused across taps, so the check-in date stored on the first tap is still there when the
     * check-out tap reads it back.
     */
    Intent intent = new Intent();
    List<Date> mSelectDates;

    public static void launchActivity(Activity activity, Date selectDate, Date minDate, Date maxDate) {
        Intent intent = new Intent(activity, CalendarPickerActivity.class);
        intent.putExtra("selectDate", selectDate);
        intent.putExtra("minDate", minDate);
        intent.putExtra("maxDate", maxDate);
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_CHECK_IN_DATA);

    }

    public static void launchActivity(Fragment f, Date selectDate, Date minDate, Date maxDate) {
        Intent intent = new Intent(f.getActivity(), CalendarPickerActivity.class);
        intent.putExtra("selectDate", selectDate);
        intent.putExtra("minDate", minDate);
        intent.putExtra("maxDate", maxDate);
        f.startActivityForResult(intent, REQUEST_CODE_PICK_CHECK_IN_DATA);

    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("日期选择");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_picker);

    }

    @Override
    public void getExtra() {
        super.getExtra();
        Intent intent = getIntent();
        // Neither launcher sets "requestType", so screens opened through them always run as
        // TYPE_AIR_TICKET_SET_OUT.
        mType = intent.getIntExtra("requestType", TYPE_AIR_TICKET_SET_OUT);
        mMinDate = (Date) intent.getSerializableExtra("minDate");
        mSelectDate = (Date) intent.getSerializableExtra("selectDate");
        mMaxDate = (Date) intent.getSerializableExtra("maxDate");
    }

    @Override
    public void initView() {
        super.initView();
        cpvDay = (CalendarPickerView) get(R.id.calendar_view);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        Calendar currentYear = Calendar.getInstance();

        // When the caller passed bounds, these locals point at the same Date objects, so the
        // change to max_date below also alters mMaxDate.
        Date min_date = (mMinDate == null) ? currentYear.getTime() : mMinDate;
        Date max_date = (mMaxDate == null) ? nextYear.getTime() : mMaxDate;

        // 如果是选择机票去程日期、酒店入住日期就将最大时间设置为前一天
        if (mType == TYPE_AIR_TICKET_SET_OUT || mType == TYPE_HOTEL_CHECK_IN) {
            // Moves the upper bound back one day (86,400,000 ms), e.g. a max of the 10th at 00:00
            // becomes the 9th at 00:00. This is done in place on the Date object.
            max_date.setTime(max_date.getTime() - 1000L * 60 * 60 * 24);
        }
        try {
            if (mType == TYPE_HOTEL_CHECK_IN) {
                List<Date> selectDates = mSelectDates == null ? new ArrayList<Date>() : mSelectDates;

                cpvDay.setDecorators(Collections.emptyList());
                // Range mode lets the user mark two dates. The listener set in setListener decides
                // when the pair is complete.
                cpvDay.init(min_date, max_date).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(mSelectDates);
            } else {
                Date date = mSelectDate == null ? new Date() : mSelectDate;
                // Falls back to the current moment when no selected date was passed, so one day is
                // always pre-selected.
                cpvDay.init(min_date, max_date).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(date);
            }


        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the calendar setup produces a toast and closes the
            // screen with no result set.
            String error = getString(R.string.calendar_out);
            JUtils.Toast(error);
            finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
        if (mType == TYPE_HOTEL_CHECK_IN) {
            cpvDay.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Date date) {
                    // The first tap only records the check-in date; the screen stays open for the
                    // second tap.
                    if (calendarClickCount == 0) {
                        calendarClickCount++;
                        intent.putExtra("checkIn", date);
                    } else {
                        Date checkIn = (Date) intent.getSerializableExtra("checkIn");
                        // A check-out on the same day or later finishes the screen with both
                        // dates. An earlier date is ignored, and the user can keep tapping.
                        if (checkIn.getTime() <= date.getTime()) {
                            intent.putExtra("checkOut", date);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onDateUnselected(Date date) {
                }
            });
        } else {
            cpvDay.setAfterCellClickedListener(new CalendarPickerView.AfterCellClickedListener() {
                @Override
                public void callback(MonthCellDescriptor cell) {
                    // In single mode the first clicked cell ends the screen at once, with its date
                    // under the "date" key.
                    intent.putExtra("date", cell.getDate());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes the screen without calling setResult, so the caller receives RESULT_CANCELED
        // and no date extras.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }
}
