/*
 * Presents a dialog for clearing a reading record: it shows the given file name, a checkbox for
 * also deleting the file, and confirm and cancel buttons, and forwards each of these three inputs
 * to a caller-supplied DeleteRecordListener. Views are built only when the dialog is created, and
 * the listener is looked up only when a click arrives, so it can be set after show().
 */
package cn.norvavio.pdf.document.shares;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;

public class DeleteRecordDialog extends Dialog {
    private Context context;
    private DeleteRecordListener listener;
    private String fileName;

    public DeleteRecordDialog(@NonNull Context context, String fileName) {
        super(context, R.style.PDFCommonDialogStyle);
        this.context = context;
        this.fileName = fileName;
    }

    /**
     * Inflates the layout with no parent and makes it the content view; one listener type serves
     * both buttons and the checkbox, each view getting its own instance.
     */
    private void setupViews() {
        View parent = LayoutInflater.from(context).inflate(R.layout.delete_reading_record_dialog, null);
        setContentView(parent);
        TextView fileNameView = parent.findViewById(R.id.file_name);
        CheckBox deleteFile = parent.findViewById(R.id.delete_file);
        fileNameView.setText(fileName);
        parent.findViewById(R.id.confirm).setOnClickListener(new DeleteRecordClickListener());
        parent.findViewById(R.id.cancel).setOnClickListener(new DeleteRecordClickListener());
        deleteFile.setOnCheckedChangeListener(new DeleteRecordClickListener());
    }

    /**
     * The handlers dereference this field directly, so it has to be set before the user can press
     * a button or toggle the checkbox.
     */
    public void setListener(DeleteRecordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    public interface DeleteRecordListener {
        void onDeleteFileChecked(boolean value);

        void onConfirm();

        void onCancel();
    }

    private class DeleteRecordClickListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        @Override
        public void onClick(View v) {
            // Only the confirm and cancel ids reach the listener; a click from any other view is
            // ignored.
            int id = v.getId();
            if (id == R.id.confirm) {
                listener.onConfirm();
            } else if (id == R.id.cancel) {
                listener.onCancel();
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            listener.onDeleteFileChecked(isChecked);
        }
    }
}
