/*
 * Builds the sheet's content in code as a vertical list of three text rows, for the camera, the
 * gallery and cancel, and hands a tap on either source row to the listener.
 */
package cn.norvavio.pdf.share.ui.widgets.share.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.R;

/**
 * Bottom sheet asking where a new profile picture comes from: the gallery or the camera.
 */
public class PortraitBottomDialog extends BottomSheetDialogFragment {
    /**
     * May be null; tapping a source row then does nothing.
     */
    private OnSourceSelectedListener listener;

    public interface OnSourceSelectedListener {
        void onGallerySelected();

        void onCameraSelected();
    }

    public void setOnSourceSelectedListener(OnSourceSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Rows appear in the order they are added; the two source rows leave closing the sheet to
        // the listener, and only the cancel row dismisses it here.
        root.addView(createItem(root, R.string.public_portrait_camera, v -> {
            if (listener != null) {
                listener.onCameraSelected();
            }
        }));
        root.addView(createItem(root, R.string.public_portrait_gallery, v -> {
            if (listener != null) {
                listener.onGallerySelected();
            }
        }));
        root.addView(createItem(root, android.R.string.cancel, v -> dismiss()));
        return root;
    }

    private TextView createItem(ViewGroup parent, int textRes, View.OnClickListener click) {
        TextView item = new TextView(parent.getContext());
        // 16dp converted to pixels, e.g. density 2.0 gives 32px on every side.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        // The single-argument setTextSize takes scaled pixels (sp).
        item.setTextSize(16);
        item.setText(textRes);
        item.setOnClickListener(click);
        return item;
    }
}
