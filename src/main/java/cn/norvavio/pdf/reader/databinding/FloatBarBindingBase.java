/*
 * Holds references to the float bar's buttons, divider lines, panel container and layouts so
 * callers can reach them by name. The constructor receives every mapped view in one fixed order
 * and keeps fourteen of them in public final fields. The id-based parameters are stored under
 * shorter names: pdfFillFloatBarFont becomes fontButton and pre becomes preButton.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

public abstract class FloatBarBindingBase extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView clearButton;
    @NonNull
    public final View fontLine;
    @NonNull
    public final View keyboardLine;
    @NonNull
    public final AppCompatImageView nextButton;
    @NonNull
    public final cn.norvavio.pdf.reader.shell.toolbar.panel.view.PanelContainer panelContainer;
    @NonNull
    public final android.widget.RelativeLayout fillBar;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final AppCompatImageView fontButton;
    @NonNull
    public final AppCompatImageView keyboardButton;
    @NonNull
    public final AppCompatImageView profileButton;
    @NonNull
    public final AppCompatImageView signButton;
    @NonNull
    public final AppCompatImageView preButton;
    @NonNull
    public final View profileLine;
    @NonNull
    public final View signLine;
    /**
     * Subclasses pass views by position, so this parameter order is the contract between them.
     * _localFieldCount goes to ViewDataBinding to size its per-field observer slots.
     */
    protected FloatBarBindingBase(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView clearButton, View fontLine, View keyboardLine, AppCompatImageView nextButton, cn.norvavio.pdf.reader.shell.toolbar.panel.view.PanelContainer panelContainer, cn.norvavio.pdf.reader.shell.toolbar.panel.view.PanelView panelFont, cn.norvavio.pdf.reader.shell.toolbar.panel.view.PanelView panelProfile, cn.norvavio.pdf.reader.shell.toolbar.panel.view.PanelView panelSign, android.widget.RelativeLayout fillBar, android.widget.RelativeLayout rootLayout, AppCompatImageView pdfFillFloatBarCloseIv, AppCompatImageView pdfFillFloatBarFont, AppCompatImageView pdfFillFloatBarKeyboardIv, android.widget.LinearLayout pdfFillFloatBarKeyboardLayout, AppCompatImageView pdfFillFloatBarProfileIv, android.widget.LinearLayout pdfFillFloatBarProfileLayout, AppCompatImageView pdfFillFloatBarSignIv, android.widget.LinearLayout pdfFillFloatBarSignLayout, AppCompatImageView pre, View profileLine, View signLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearButton = clearButton;
        this.fontLine = fontLine;
        this.keyboardLine = keyboardLine;
        this.nextButton = nextButton;
        this.panelContainer = panelContainer;
        this.fillBar = fillBar;
        this.rootLayout = rootLayout;
        // Icon views arrive under their layout-id names and are stored as fontButton,
        // keyboardButton, profileButton and signButton.
        this.fontButton = pdfFillFloatBarFont;
        this.keyboardButton = pdfFillFloatBarKeyboardIv;
        this.profileButton = pdfFillFloatBarProfileIv;
        this.signButton = pdfFillFloatBarSignIv;
        this.preButton = pre;
        this.profileLine = profileLine;
        this.signLine = signLine;
    }
}
