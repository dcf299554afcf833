/*
 * Builds a vertical list of editable profile rows from custom labels, each row followed by a thin
 * separator, and lets the user delete a row by long-pressing it. Each row's label text and field
 * text come from one CustomLabel, and getChildItems reads the current texts back. A single
 * DeletePopWindow, created on the first long press, serves every row. focusValue must be set
 * before setItems, because each row checks it only once while it is built.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.edit.view;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.add.listener.PopupListener;
import cn.norvavio.pdf.reader.shell.toolbar.event.ObservableHub;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.CustomLabel;
import cn.norvavio.pdf.share.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomLinearLayout extends LinearLayout {
    private PopupListener popupListener;
    private DeletePopWindow deletePopWindow;
    private String focusValue;
    /**
     * Inflated once per layout and reused by the shared popup for every row.
     */
    private View popupView = LayoutInflater.from(getContext()).inflate(R.layout.delete_layout, null);

    public CustomLinearLayout(Context context) {
        this(context, null);
    }

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindingAdapter("addItems")
    public static void bindItems(CustomLinearLayout linearLayout, List<CustomLabel> list) {
        linearLayout.setItems(list);
    }

    public void setFocusValue(String value) {
        // Empty values are ignored, so once set, the focus key cannot be cleared this way.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        this.focusValue = value;
    }

    public void setItems(List<CustomLabel> list) {
        // Clears earlier rows so each call rebuilds the list; the list must not be null. Children
        // alternate row and separator: two labels give [row0, sep0, row1, sep1].
        removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            EditUserRelativeLayout customView = new EditUserRelativeLayout(getContext());
            customView.getTextView().setText(list.get(i).getLabel());
            customView.setKey(list.get(i).getLabel());
            customView.getFillEditText().setText(list.get(i).getContent());

            View separator = new View(getContext());
            // Height of 1 px, inset 16 dp from the start edge.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.setMarginStart(DisplayUtils.dpToPxInt(separator.getContext(), 16));
            separator.setBackgroundColor(
                    separator.getContext().getResources().getColor(R.color.border_color));
            separator.setLayoutParams(params);

            addView(customView);
            addView(separator);

            customView.setRequestFousValue(focusValue);
            setDeleteListener(customView, list.get(i));
        }
    }

    public List<CustomLabel> getChildItems() {
        List<CustomLabel> customUserList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // Separators are plain Views and are skipped. The label comes from the row's visible
            // text, not its key.
            if (getChildAt(i) instanceof EditUserRelativeLayout) {
                EditUserRelativeLayout customView = (EditUserRelativeLayout) getChildAt(i);
                customUserList.add(new CustomLabel(customView.getTextView().getText().toString(),
                        customView.getFillEditText().getText().toString()));
            }
        }
        return customUserList;
    }

    public DeletePopWindow getDeletePopWindow() {
        return deletePopWindow;
    }

    public void setScrollerListener(PopupListener listener) {
        this.popupListener = listener;
    }

    private void setDeleteListener(EditUserRelativeLayout layout, CustomLabel label) {
        layout.setOnLongClickListener((view) -> {
            if (deletePopWindow == null) {
                deletePopWindow = new DeletePopWindow.Builder().setContentView(popupView).build();
            }

            // popupListener must be set through setScrollerListener before any long press, as it
            // is called without a null check.
            popupListener.onShow();
            // The popup is shared, so each show re-attaches the delete click to this row.
            deletePopWindow.show(view, (deleteButton) -> {
                int index = CustomLinearLayout.this.indexOfChild(layout);
                CustomLinearLayout.this.removeView(layout);
                // After the row is removed, its separator slides into the same index. For example,
                // deleting row1 at index 2 in [row0, sep0, row1, sep1] leaves sep1 at index 2,
                // which is then removed.
                if (index >= 0 && index < CustomLinearLayout.this.getChildCount()
                        && !(CustomLinearLayout.this.getChildAt(index) instanceof EditUserRelativeLayout)) {
                    CustomLinearLayout.this.removeViewAt(index);
                }
                // Passes the label captured when the list was built, not any text edited since.
                ObservableHub.getInstance().getProfileObservable().notifyProfileChanged(label);
                deletePopWindow.dismiss();
            });
            deletePopWindow.setOnDismissListener(() -> popupListener.onDismiss());
            return true;
        });
    }
}
