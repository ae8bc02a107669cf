// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.DatePicker: a year-month-day dialog
// (android.app.DatePickerDialog) limited to the range set and opened on the selected day; the
// chosen day reaches OnYearMonthDayPickListener as zero-padded strings ("2017", "03", "09").
// Months are 1-based, as in AndroidPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows the platform's calendar dialog, unlike AndroidPicker's DatePicker, which draws its own
 * scrolling year, month and day wheels in a popup. The pick still reaches the listener as the same
 * zero-padded strings.
 */
public class DatePicker {
    private final Activity activity;
    private int[] rangeStart = {2010, 1, 1};
    private int[] rangeEnd = {2020, 12, 31};
    private int[] selected;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        int[] day = selected != null ? selected : rangeStart;
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.onDatePicked(String.format(Locale.US, "%04d", year),
                            String.format(Locale.US, "%02d", month + 1), String.format(Locale.US, "%02d", dayOfMonth));
                }
            }
        }, day[0], day[1] - 1, day[2]);
        dialog.getDatePicker().setMinDate(millis(rangeStart));
        dialog.getDatePicker().setMaxDate(millis(rangeEnd));
        dialog.show();
    }

    private static long millis(int[] day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(day[0], day[1] - 1, day[2]);
        return c.getTimeInMillis();
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
