package cn.norvavio.pdf.share.ui.widgets.picker.builder;

import android.content.Context;

import java.util.Calendar;

import cn.norvavio.pdf.share.ui.widgets.picker.DatePicker;

/**
 * Collects the options of a DatePicker.
 */
public class DatePickerBuilder {
    private final Context context;
    private final DatePicker.OnDateSelectListener listener;
    private Calendar date;
    private boolean[] type = {true, true, true};
    private boolean cancelable = true;
    private boolean outsideCancelable = true;
    private boolean drawDividers = true;
    private boolean cyclic;
    private boolean centered;
    private boolean centerLabel = true;

    public DatePickerBuilder(Context context, DatePicker.OnDateSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The date the wheels start on. */
    public DatePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** Which of the year, month and day wheels are shown. */
    public DatePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public DatePickerBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DatePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outsideCancelable = cancelable;
        return this;
    }

    public DatePickerBuilder setDrawDividers(boolean drawDividers) {
        this.drawDividers = drawDividers;
        return this;
    }

    /** Whether the middle (selected) row is drawn in the strong text style. */
    public DatePickerBuilder setCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    /** Shows the picker in the middle of the screen instead of at the bottom. */
    public DatePickerBuilder setDialog(boolean centered) {
        this.centered = centered;
        return this;
    }

    /** Wheels wrap around from the last value to the first. */
    public DatePickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public DatePicker build() {
        return new DatePicker(context, listener, date, type, cancelable, outsideCancelable, drawDividers,
                cyclic, centered, centerLabel);
    }
}
