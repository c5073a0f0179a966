/*
 * Builds and shows a dialog with a date picker stacked above a time picker. The pickers start from
 * the initial text if it parses in the "yyyy年MM月dd日 HH:mm" pattern, and from the current moment
 * otherwise. Pressing the positive button writes the chosen moment back into the given TextView in
 * that same pattern, so the text can seed a later dialog; cancelling leaves it unchanged.
 */
package com.calberia.juxian.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框，结果以"yyyy年MM月dd日 HH:mm"写回TextView
 */
public class DateTimePickDialogUtil {

    private final Activity activity;
    private final String initDateTime;
    /**
     * A single instance both parses the initial text and formats the result, so the written text
     * always parses back the same way.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        Calendar calendar = Calendar.getInstance();
        if (initDateTime != null) {
            try {
                // On a parse failure the failure is logged and the calendar keeps the current
                // time.
                calendar.setTime(format.parse(initDateTime));
            } catch (ParseException e) {
                LogUtils.i("DateTimePickDialogUtil", "初始时间格式不正确:" + initDateTime);
            }
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        // Calendar and DatePicker both count months from zero, so the month passes through without
        // adjustment. The listener is null because the value is read only when the dialog is
        // confirmed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        // 24-hour mode keeps the picker's hour in the same 0–23 range as HOUR_OF_DAY.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);

        // The title is the raw initial text, or empty when it is null.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar selected = Calendar.getInstance();
                        // set() does not reset seconds and milliseconds, so they keep the current
                        // clock's values; the output pattern drops them.
                        selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        inputDate.setText(format.format(selected.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // The dialog is already showing at this point; it is returned so the caller can dismiss
        // it.
        return dialog;
    }
}
