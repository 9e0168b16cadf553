// Stand-in for the TimeSelector library: a date-and-time pick on Android's own dialogs.
package org.feezu.liuli.timeselector;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * show() asks for a date between start and end, then a time; the result, held within
 * [start, end], goes to the handler in the callers' format yyyy-MM-dd HH:mm.
 */
public class TimeSelector {
    public interface ResultHandler {
        void handle(String time);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context context;
    private final ResultHandler handler;
    private final Date start, end;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.start = parse(startDate, new Date());
        this.end = parse(endDate, null);
    }

    private Date parse(String s, Date fallback) {
        try {
            return format.parse(s);
        } catch (ParseException | NullPointerException e) {
            return fallback;
        }
    }

    public void show() {
        final Calendar c = Calendar.getInstance();
        c.setTime(start);
        DatePickerDialog date = new DatePickerDialog(context, (view, y, m, d) -> {
            c.set(y, m, d);
            new TimePickerDialog(context, (v, h, min) -> {
                c.set(Calendar.HOUR_OF_DAY, h);
                c.set(Calendar.MINUTE, min);
                Date picked = c.getTime();
                if (picked.before(start)) picked = start;
                if (end != null && picked.after(end)) picked = end;
                handler.handle(format.format(picked));
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getDatePicker().setMinDate(start.getTime() - 1000);
        if (end != null) date.getDatePicker().setMaxDate(end.getTime());
        date.show();
    }
}
