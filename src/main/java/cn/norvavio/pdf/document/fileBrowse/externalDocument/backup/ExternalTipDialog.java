/*
 * Tip dialog with a title, content text and two optional buttons. Their string ids come from the
 * "title", "content", "left" and "right" arguments, and the click actions are set through chained
 * setters before showing. Each button tap passes this dialog to its action. The actions live only
 * in fields and are never written to the saved-state bundle.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.FourTextBindingBase;

public class ExternalTipDialog extends BaseDialog<FourTextBindingBase> {

    private LeftTipAction leftAction;
    private RightTipAction rightAction;
    private FourTextBindingBase binding;

    public ExternalTipDialog setLeftAction(LeftTipAction action) {
        leftAction = action;
        return this;
    }

    public ExternalTipDialog setRightAction(RightTipAction action) {
        rightAction = action;
        return this;
    }

    /**
     * A zero id leaves the view as the layout defines it; a null action attaches no listener, as
     * for the title and content.
     */
    private void bindButton(TextView btn, TipAction action, int res) {
        if (res != 0) {
            btn.setVisibility(View.VISIBLE);
            btn.setText(res);
        }
        if (action != null) {
            btn.setOnClickListener(view -> action.onAction(ExternalTipDialog.this));
        }
    }

    @Override
    public int getLayoutRes() {
        // Called while views are created, marking the fragment as retained across configuration
        // changes.
        setRetainInstance(true);
        return R.layout.dialog_external_backup_tip_layout;
    }

    @Override
    public void bindView(FourTextBindingBase binding) {
        this.binding = binding;
        Bundle args = getArguments();
        // getArguments() must be non-null here; missing keys read as 0.
        bindButton(this.binding.title, null, args.getInt("title"));
        bindButton(this.binding.tvContent, null, args.getInt("content"));
        bindButton(this.binding.tvLeft, leftAction, args.getInt("left"));
        bindButton(this.binding.tvRight, rightAction, args.getInt("right"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // onSaveInstanceState always writes true, so every recreated instance calls dismiss() before
        // super.onCreate.
        if (savedInstanceState != null &&
                savedInstanceState.getBoolean(ExternalTipDialog.class.getSimpleName())) {
            dismiss();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(ExternalTipDialog.class.getSimpleName(), true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Private base so bindButton can treat both actions alike while the public setters take
     * distinct left and right types.
     */
    private interface TipAction {
        void onAction(ExternalTipDialog externalTipDialog);
    }

    public interface LeftTipAction extends TipAction {
    }

    public interface RightTipAction extends TipAction {
    }
}
