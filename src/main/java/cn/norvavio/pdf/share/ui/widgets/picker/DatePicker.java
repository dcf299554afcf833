/*
 * Builds a dialog in code with a button row above three PDFWheelView wheels for year, month and
 * day, and keeps the choice in a private Calendar copy. Wheel selections write into that Calendar,
 * and a year or month change rebuilds the day wheel so its length matches the month. Confirm
 * dismisses and hands the Calendar's time to the listener; cancel only dismisses.
 */
package cn.norvavio.pdf.share.ui.widgets.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.norvavio.pdf.share.ui.widgets.wheelview.PDFWheelView;

/**
 * Date chooser with year, month and day wheels and confirm / cancel buttons, shown as a dialog
 * docked at the bottom of the screen (or centered, in dialog mode).
 */
public class DatePicker {
    /**
     * The year wheel covers 1900 to 2100 inclusive; a wheel index is the year minus FIRST_YEAR,
     * e.g. 2024 is index 124.
     */
    private static final int FIRST_YEAR = 1900;
    private static final int LAST_YEAR = 2100;

    public interface OnDateSelectListener {
        void onDateSelected(Date date, View view);
    }

    private final Dialog dialog;
    private final PDFWheelView yearWheel;
    private final PDFWheelView monthWheel;
    private final PDFWheelView dayWheel;
    private final Calendar calendar;

    public DatePicker(Context context, final OnDateSelectListener listener, Calendar date, boolean[] type,
                      boolean cancelable, boolean outsideCancelable, boolean drawDividers, boolean cyclic,
                      boolean centered, boolean centerLabel) {
        // Cloned so wheel changes never touch the caller's Calendar; null starts from the current
        // time. Fields without a wheel, such as the time of day, pass through to the result.
        calendar = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // type[0], type[1] and type[2] switch the year, month and day wheels; a null or short
        // array shows the wheels it lacks, and a hidden wheel is GONE, so its field keeps the
        // starting value.
        yearWheel = createWheel(context, wheels, type == null || type.length < 1 || type[0], drawDividers, cyclic, centerLabel);
        monthWheel = createWheel(context, wheels, type == null || type.length < 2 || type[1], drawDividers, cyclic, centerLabel);
        dayWheel = createWheel(context, wheels, type == null || type.length < 3 || type[2], drawDividers, cyclic, centerLabel);
        root.addView(wheels);

        List<String> years = new ArrayList<>();
        for (int y = FIRST_YEAR; y <= LAST_YEAR; y++) {
            years.add(String.valueOf(y));
        }
        yearWheel.setItems(years, calendar.get(Calendar.YEAR) - FIRST_YEAR);
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(String.valueOf(m));
        }
        // Calendar.MONTH is zero-based, so it serves as the index directly while the labels read 1
        // to 12.
        monthWheel.setItems(months, calendar.get(Calendar.MONTH));
        // The day wheel depends on year and month, so it is filled after both.
        updateDays();

        yearWheel.setOnItemSelectedListener(index -> setKeepingDay(Calendar.YEAR, FIRST_YEAR + index));
        monthWheel.setOnItemSelectedListener(index -> setKeepingDay(Calendar.MONTH, index));
        // Day labels start at 1, hence index + 1.
        dayWheel.setOnItemSelectedListener(index -> calendar.set(Calendar.DAY_OF_MONTH, index + 1));

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onDateSelected(calendar.getTime(), v);
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the white root visible; gravity chooses
            // bottom or centered placement at full width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(centered ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static PDFWheelView createWheel(Context context, LinearLayout parent, boolean shown,
                                            boolean drawDividers, boolean cyclic, boolean centerLabel) {
        PDFWheelView wheel = new PDFWheelView(context);
        wheel.setCenterEmphasis(centerLabel);
        wheel.setLoop(cyclic);
        wheel.setDrawDividers(drawDividers);
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Sets the year or month, keeping the chosen day, capped at the new month's last day. */
    private void setKeepingDay(int field, int value) {
        // The day goes to 1 before the change so a lenient Calendar cannot roll into the next
        // month, then it is capped: Jan 31 2023 with February chosen becomes Feb 1, then Feb 28.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(field, value);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        updateDays();
    }

    private void updateDays() {
        // Rebuilds labels 1 to max for the current month and reselects the clamped day, writing it
        // back to the Calendar.
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(calendar.get(Calendar.DAY_OF_MONTH), max);
        List<String> days = new ArrayList<>();
        for (int d = 1; d <= max; d++) {
            days.add(String.valueOf(d));
        }
        dayWheel.setItems(days, day - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
