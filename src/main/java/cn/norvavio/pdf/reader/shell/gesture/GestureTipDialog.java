/*
 * Untitled dialog showing the gesture guide layout; a click that reaches the content root
 * dismisses it.
 */
package cn.norvavio.pdf.reader.shell.gesture;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.PdfGestureGuideDialogBinding;

/**
 * Explains the gesture mode the first time it is entered; any tap closes it.
 */
public class GestureTipDialog extends Dialog {

    public GestureTipDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PdfGestureGuideDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.pdf_gesture_guide_dialog, null, false);
        setContentView(binding.getRoot());
        // The listener sits on the whole content root, not on a single button.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
