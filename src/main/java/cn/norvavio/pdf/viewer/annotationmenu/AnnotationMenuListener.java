/*
 * Drives the popup menu for a selected annotation. buildMenu fills the top-level items by
 * annotation type, and onMenuItemSelected routes each item id to a delete, detail, edit, color,
 * stroke-width or font-size action. The color and stroke sub-menus are swapped into the same popup
 * that onMenuShown recorded. Edits are written into the shared PagePoint and pushed back through
 * the AnnotationController with setTarget, and analytics events record each action. updateAnchor
 * places the menu just above the annotation's bounds, and sub-menus can only appear once
 * onMenuShown has supplied the popup.
 */
package cn.norvavio.pdf.viewer.annotationmenu;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.ArrayRes;
import android.view.View;

import base.lib.core.DebugConfig;
import app.io.AppLog;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineImgView;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationConstants;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.edit.PagePoint;
import cn.norvavio.pdf.viewer.annotation.model.Annotation;
import cn.norvavio.pdf.viewer.binding.CheckLineBaseBinding;
import cn.norvavio.pdf.viewer.binding.ColorPaletteBaseBinding;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;

public class AnnotationMenuListener extends AbstractMenuListener {
    private static final boolean DEBUG = DebugConfig.DEBUG;
    /**
     * Supplies the annotation's type, bounds and PDF object, and receives every edit. When it is
     * null, getAnnotationType reports Unknown and the notify, open and remove helpers skip it.
     */
    private AnnotationController<PagePoint> annotationHolder;
    /**
     * Editable values of the selected annotation as the handlers use them: pageIndex carries its
     * color, positionX the ink stroke width and positionY the typewriter font size.
     */
    private PagePoint currentAnnotation;
    /**
     * The sub-menu models here and in strokeMenuGroup are created on first use and cleared before
     * each reuse, so repeated visits do not stack items.
     */
    private ReaderPopupMenu.MenuModel colorMenuGroup = null;
    private Context context = null;
    /**
     * Kept so the back item (-987) can re-show the main list.
     */
    private ReaderPopupMenu.MenuModel mainMenuGroup = null;
    /**
     * Replaced by the controller's bounds in updateAnchor. With no controller this initial empty
     * rect stays in place and the anchor check fails.
     */
    private RectF menuAnchorRect = new RectF();
    /**
     * Time in ms of the last accepted item click; the initial -1 lets the first click pass the 300
     * ms debounce.
     */
    private long lastClickTime = -1;
    /**
     * Set by onMenuShown; showColorMenu, showStrokeMenu and showMainMenu show content only through
     * it.
     */
    private ReaderPopupMenu popupMenu;
    private ReaderPopupMenu.MenuModel strokeMenuGroup = null;

    public AnnotationMenuListener(PDFRenderView pdfRenderView, PagePoint pagePoint, AnnotationController<PagePoint> annotationController) {
        super(pdfRenderView);
        this.annotationHolder = null;
        this.currentAnnotation = null;
        bindAnnotation(annotationController, pagePoint);
        // Analytics labels are read from this application context, while menu labels and inflated
        // views use the render view's context.
        this.context = pdfRenderView.getContext().getApplicationContext();
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public boolean hasSelectionHandle() {
        return false;
    }

    @Override
    public void onMenuShown(ReaderPopupMenu menu) {
        // Later item clicks swap this popup's content to a sub-menu or back.
        this.popupMenu = menu;
    }

    // Changes the typewriter font size, kept within 8..74
    private void adjustThickness(float value) {
        // Only typewriter annotations react. Each ±2 step is clamped before notifying, e.g. 73 + 2
        // = 75 is stored as 74 and 9 − 2 = 7 is stored as 8.
        if (isTypewriter()) {
            this.currentAnnotation.positionY += value;
            if (this.currentAnnotation.positionY > 74.0f) {
                this.currentAnnotation.positionY = 74.0f;
            }
            if (this.currentAnnotation.positionY < 8.0f) {
                this.currentAnnotation.positionY = 8.0f;
            }
            notifyAnnotationChanged(this.currentAnnotation);
        }
    }

    private void bindAnnotation(AnnotationController<PagePoint> controller, PagePoint pagePoint) {
        this.annotationHolder = controller;
        this.currentAnnotation = pagePoint;
    }

    /**
     * Ids are the negative constants handled in onMenuItemSelected. Ink, markup and note (Text)
     * types break out of the switch to a shared delete item (-991), the typewriter case adds its
     * own delete (-977) and returns, and unknown types add nothing.
     */
    private void fillMainMenu(ReaderPopupMenu.MenuModel menu) {
        // Only the first model passed in is remembered, and the back item re-shows that one.
        if (this.mainMenuGroup == null) {
            this.mainMenuGroup = menu;
        }
        Context context = renderView.getContext();
        switch (getAnnotationType()) {
            case Ink:
                menu.add(context.getString(R.string.pdf_annotation_detail), -990);
                menu.add(context.getString(R.string.pdf_annotation_color), -988);
                menu.add(context.getString(R.string.pdf_annotation_stroke_width), -989);
                break;
            case Highlight:
            case StrikeOut:
            case Underline:
                menu.add(context.getString(R.string.pdf_annotation_detail), -990);
                menu.add(context.getString(R.string.pdf_annotation_color), -988);
                break;
            case Text:
                menu.add(context.getString(R.string.pdf_annotation_detail), -990);
                break;
            // Typewriter items use a separate id set; -978 and -979 are the ids that keep the
            // popup open in onMenuItemSelected.
            case FreeTextTypewriter:
                menu.add(context.getString(R.string.pdf_annotation_detail), -982);
                menu.add(context.getString(R.string.pdf_annotation_edit), -981);
                menu.add(context.getString(R.string.pdf_font_decrease), -978);
                menu.add(context.getString(R.string.pdf_font_increase), -979);
                menu.add(context.getString(R.string.pdf_annotation_color), -980);
                menu.add(context.getString(R.string.pdf_annotation_delete), -977);
                return;
            default:
                if (DEBUG) {
                    AppLog.debug("AnnotationMenu", "showMainMenu failed, because unknown type " + getAnnotationType());
                    return;
                }
                return;
        }
        menu.add(context.getString(R.string.pdf_annotation_delete), -991);
    }

    private PDFAnnotation.AnnotationType getAnnotationType() {
        // A missing controller yields Unknown, which makes every is* check below false.
        return this.annotationHolder == null ? PDFAnnotation.AnnotationType.Unknown : this.annotationHolder.getType();
    }

    private boolean isStrikeOut() {
        return getAnnotationType() == PDFAnnotation.AnnotationType.StrikeOut;
    }

    private boolean isTypewriter() {
        return getAnnotationType() == PDFAnnotation.AnnotationType.FreeTextTypewriter;
    }

    /**
     * Builds the palette from the given array resource. All swatches share one click listener, and
     * the swatch equal to the annotation's current color starts selected.
     */
    private View inflateColorMenu(@ArrayRes int colorId) {
        View view = View.inflate(renderView.getContext(), R.layout.pdf_annotation_menu_color_choice, null);
        final ColorPaletteBaseBinding binding = DataBindingUtil.bind(view);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int color = ((CircleColorView) view).getColor();
                // Tapping the color already stored does nothing, so no notify or analytics event
                // is sent.
                if (AnnotationMenuListener.this.currentAnnotation.pageIndex == color) {
                    if (AnnotationMenuListener.DEBUG) {
                        AppLog.debug("AnnotationMenu", "onClick Ignore , color is same as old");
                        return;
                    }
                    return;
                }
                AnnotationMenuListener.this.updateColorSelection(binding, color);
                AnnotationMenuListener.this.updateAnnotationColor(color);
                AnnotationMenuListener.this.logColor(color);
            }
        };
        int[] intArray = ShareApplication.getInstance().getResources().getIntArray(colorId);

        // Swatches are paired with array entries by position; with fewer than five colors, the
        // remaining views are left untouched.
        CircleColorView[] colors = new CircleColorView[]{binding.colorView0, binding.colorView1, binding.colorView2, binding.colorView3, binding.colorView4};
        for (int i = 0; i < intArray.length; i++) {
            colors[i].setColor(intArray[i]);
            colors[i].setOnClickListener(onClickListener);
        }
        // No swatch is selected if the stored color is not in the palette.
        updateColorSelection(binding, this.currentAnnotation.pageIndex);
        return view;
    }

    /**
     * Each line view gets the stroke at its position in AnnotationConstants.dashIntervals; the
     * click handler reads that index back from the view's tag.
     */
    private void initStrokeWidths(CheckLineBaseBinding binding) {
        binding.lineView0.setLineStroke(AnnotationConstants.dashIntervals[0]);
        binding.lineView1.setLineStroke(AnnotationConstants.dashIntervals[1]);
        binding.lineView2.setLineStroke(AnnotationConstants.dashIntervals[2]);
        binding.lineView3.setLineStroke(AnnotationConstants.dashIntervals[3]);

    }

    private void updateLineStrokeCheck(CheckLineImgView checkLineImgView, float checkedStroke) {
        // Exact float equality, so a stored width checks a line only when it is exactly one of the
        // dashIntervals values.
        if (checkedStroke == checkLineImgView.getLineStroke()) {
            checkLineImgView.check();
        } else {
            checkLineImgView.uncheck();
        }
    }

    /**
     * The current width is checked before any click. A click parses the view's tag as an index,
     * e.g. tag "2" selects dashIntervals[2].
     */
    private View inflateStrokeMenu() {
        View view = View.inflate(renderView.getContext(), R.layout.pdf_annotation_menu_ink_stroke_width_choice, null);
        final CheckLineBaseBinding binding = DataBindingUtil.bind(view);
        initStrokeWidths(binding);
        updateStrokeSelection(binding, this.currentAnnotation.positionX);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AnnotationMenuListener.DEBUG) {
                    AppLog.debug("AnnotationMenu", "onClick " + view.getTag());
                }
                // Views without a tag are ignored.
                if (view.getTag() != null) {
                    String tag = (String) view.getTag();
                    float strokeWidth = AnnotationConstants.dashIntervals[Integer.valueOf(tag).intValue()];
                    // Re-selecting the current width is a no-op.
                    if (AnnotationMenuListener.this.currentAnnotation.positionX == strokeWidth) {
                        if (AnnotationMenuListener.DEBUG) {
                            AppLog.debug("AnnotationMenu", "onClick Igonre , stroke width is same as old");
                            return;
                        }
                        return;
                    }
                    AnnotationMenuListener.this.updateStrokeSelection(binding, strokeWidth);
                    AnnotationMenuListener.this.setStrokeWidth(strokeWidth);
                    AnnotationMenuListener.this.logInkThickness(strokeWidth);
                }
            }
        };
        binding.lineView0.setOnClickListener(onClickListener);
        binding.lineView1.setOnClickListener(onClickListener);
        binding.lineView2.setOnClickListener(onClickListener);
        binding.lineView3.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * The analytics label is chosen by type in a fixed order. A note (Text) annotation matches
     * none of the branches, so its event carries a null parameter; logDetail behaves the same way.
     */
    private void logDelete() {
        String strokeThrough = null;
        if (isInk()) {
            strokeThrough = this.context.getString(R.string.als_annotation_deleteink);
        } else if (isHighlight()) {
            strokeThrough = this.context.getString(R.string.als_annotation_deletehighlight);
        } else if (isStrikeOut()) {
            strokeThrough = this.context.getString(R.string.als_annotation_deleteStrikethrough);
        } else if (isUnderline()) {
            strokeThrough = this.context.getString(R.string.als_annotation_deleteunderline);
        } else if (isTypewriter()) {
            strokeThrough = this.context.getString(R.string.als_annotation_typewriterdelete);
        }
        Analytics.logEventWithParam("reading", "annotation", strokeThrough);
    }

    private void logDetail() {
        String strokeThrough = null;
        if (isInk()) {
            strokeThrough = this.context.getString(R.string.als_annotation_inkdetail);
        } else if (isHighlight()) {
            strokeThrough = this.context.getString(R.string.als_annotation_highlightdetail);
        } else if (isStrikeOut()) {
            strokeThrough = this.context.getString(R.string.als_annotation_strikethroughdetail);
        } else if (isUnderline()) {
            strokeThrough = this.context.getString(R.string.als_annotation_underlinedetail);
        } else if (isTypewriter()) {
            strokeThrough = this.context.getString(R.string.als_annotation_typewriterdetail);
        }
        Analytics.logEventWithParam("reading", "annotation", strokeThrough);
    }

    private void logColor(int color) {
        String strokeThrough = null;
        if (isInk()) {
            strokeThrough = this.context.getString(R.string.als_annotation_inkcolor);
        } else if (isHighlight()) {
            strokeThrough = this.context.getString(R.string.als_annotation_highlightcolor);
        } else if (isStrikeOut()) {
            strokeThrough = this.context.getString(R.string.als_annotation_strikethroughcolor);
        } else if (isUnderline()) {
            strokeThrough = this.context.getString(R.string.als_annotation_underlinecolor);
        } else if (isTypewriter()) {
            strokeThrough = this.context.getString(R.string.als_annotation_typewritercolor);
        }
        // The color is appended as unpadded lowercase hex of its int, e.g. 0xFFFF0000 logs as
        // "ffff0000".
        Analytics.logEventWithParam("reading", "annotation", strokeThrough + ": " + Integer.toHexString(color));
    }

    private void logInkThickness(float thickness) {
        // Only ink annotations log a thickness event.
        if (isInk()) {
            Analytics.logEventWithParam("reading", "annotation", this.context.getString(R.string.als_annotation_inkthickness) + ": " + thickness);
        }
    }

    private boolean isHighlight() {
        return getAnnotationType() == PDFAnnotation.AnnotationType.Highlight;
    }

    private boolean isInk() {
        return getAnnotationType() == PDFAnnotation.AnnotationType.Ink;
    }
    //下划线
    private boolean isUnderline() {
        return getAnnotationType() == PDFAnnotation.AnnotationType.Underline;
    }

    /**
     * These three types share the text-markup palette in showColorMenu.
     */
    private boolean isMarkupType() {
        return getAnnotationType() == PDFAnnotation.AnnotationType.Highlight || getAnnotationType() == PDFAnnotation.AnnotationType.StrikeOut || getAnnotationType() == PDFAnnotation.AnnotationType.Underline;
    }

    /**
     * Every edit passes the same PagePoint, already changed in place, to setTarget.
     */
    private void notifyAnnotationChanged(PagePoint pagePoint) {
        if (this.annotationHolder != null) {
            this.annotationHolder.setTarget(pagePoint);
        }
    }

    /**
     * Called only by the typewriter edit item, after the document's editing page has been set.
     */
    private void notifyEdit() {
        if (this.annotationHolder != null) {
            this.annotationHolder.reset();
        }
    }

    private void openDetail() {
        // Needs both a controller and its PDF annotation; otherwise nothing opens.
        if (this.annotationHolder != null && this.annotationHolder.getAnnotation() != null) {
            AnnotationUtil.openAnnotationEditor(this.annotationHolder.getAnnotation());
        }
    }

    /**
     * Deletes the stored record found for the PDF annotation, if any. The selection is cleared
     * whenever a controller exists, even if no record was found.
     */
    private void removeAnnotation() {
        if (this.annotationHolder != null) {
            PDFAnnotation annotation = this.annotationHolder.getAnnotation();
            if (annotation != null) {
                Annotation bean = AnnotationUtil.findAnnotation(annotation);
                if (bean != null) {
                    AnnotationUtil.deleteAnnotationBean(bean);
                }
            }
            AnnotationManager.getInstance().getCompletionListener().clearSelection();
        }
    }

    private void setStrokeWidth(float width) {
        // Only ink annotations take a stroke width; other types leave positionX unchanged.
        if (isInk()) {
            this.currentAnnotation.positionX = width;
            notifyAnnotationChanged(this.currentAnnotation);
        }
    }

    /**
     * Rebuilds the color sub-menu on each call: the back item (-987) comes first, then a palette
     * chosen by type. The palette is inflated and shown only when a popup is available.
     */
    private void showColorMenu() {
        int colorId = 0;
        if (this.colorMenuGroup == null) {
            this.colorMenuGroup = new ReaderPopupMenu.MenuModel();
        }
        this.colorMenuGroup.clear();
        this.colorMenuGroup.add(R.drawable.public_back, -987, R.color.white);
        if (this.popupMenu != null) {
            if (isTypewriter()) {
                colorId = R.array.pdf_annotation_type_writer_color_array;
            } else if (isInk()) {
                colorId = R.array.pdf_annotation_ink_color_array;
            } else if (isMarkupType()) {
                colorId = R.array.pdf_annotation_text_markup_color_array;
            }
            this.colorMenuGroup.add(inflateColorMenu(colorId));
            this.popupMenu.show(this.colorMenuGroup);
        }
    }

    private void showMainMenu() {
        // Target of the back item: restores the main list kept by fillMainMenu.
        if (this.popupMenu != null) {
            this.popupMenu.show(this.mainMenuGroup);
        }
    }

    /**
     * Same layout as the color sub-menu, with the stroke-width picker after the back item.
     */
    private void showStrokeMenu() {
        if (this.strokeMenuGroup == null) {
            this.strokeMenuGroup = new ReaderPopupMenu.MenuModel();
        }
        this.strokeMenuGroup.clear();
        this.strokeMenuGroup.add(R.drawable.public_back, -987, R.color.white);
        if (this.popupMenu != null) {
            this.strokeMenuGroup.add(inflateStrokeMenu());
            this.popupMenu.show(this.strokeMenuGroup);
        }
    }

    /**
     * The parameter is the chosen color. It is stored in pageIndex for ink, typewriter and markup
     * types; any other type only logs an error.
     */
    private void updateAnnotationColor(int pageIndex) {
        if (isInk() || isTypewriter() || isMarkupType()) {
            this.currentAnnotation.pageIndex = pageIndex;
            notifyAnnotationChanged(this.currentAnnotation);
            return;
        }
        AppLog.error("AnnotationMenu", "updateAnnotationColor: is unknown type ");
    }


    /**
     * Every swatch's selected state is set, so only those whose color equals the value stay
     * selected.
     */
    private void updateColorSelection(ColorPaletteBaseBinding binding, int annotationColor) {
        binding.colorView0.setSelected(binding.colorView0.getColor() == annotationColor);
        binding.colorView1.setSelected(binding.colorView1.getColor() == annotationColor);
        binding.colorView2.setSelected(binding.colorView2.getColor() == annotationColor);
        binding.colorView3.setSelected(binding.colorView3.getColor() == annotationColor);
        binding.colorView4.setSelected(binding.colorView4.getColor() == annotationColor);
    }


    /**
     * Checks the line views whose stroke equals the value and unchecks all the others.
     */
    private void updateStrokeSelection(CheckLineBaseBinding checkLineBaseBinding, float checkedStroke) {

        updateLineStrokeCheck(checkLineBaseBinding.lineView0, checkedStroke);
        updateLineStrokeCheck(checkLineBaseBinding.lineView1, checkedStroke);
        updateLineStrokeCheck(checkLineBaseBinding.lineView2, checkedStroke);
        updateLineStrokeCheck(checkLineBaseBinding.lineView3, checkedStroke);
    }

    @Override
    public void buildMenu(ReaderPopupMenu.MenuModel menu) {
        fillMainMenu(menu);
    }

    /**
     * Anchors the menu to the annotation. visibleRect receives the truncated bounds, and point is
     * the bounds' horizontal center placed 17 dp above the top edge. Missing or empty bounds
     * return false.
     */
    @Override
    public boolean updateAnchor(Point point, Rect visibleRect) {
        if (this.annotationHolder != null) {
            this.menuAnchorRect = this.annotationHolder.getBounds();
        }
        if (this.menuAnchorRect == null || this.menuAnchorRect.isEmpty()) {
            AppLog.error("AnnotationMenu", "calcShowPoint: mRectF is null or empty");
            return false;
        }
        RectF visibleRectF = DrawWindowManager.getInstance().getWindowRect();
        float offsetDp = 17.0f;
        // At density 2.0 the offset is 34 px, so a top of 100 gives y = 66, while a top of 20
        // gives −14, which is raised to 0.
        float offset = offsetDp * ScreenInfo.getDensity();
        visibleRect.set((int) this.menuAnchorRect.left, (int) this.menuAnchorRect.top, (int) this.menuAnchorRect.right, (int) this.menuAnchorRect.bottom);
        float maxWidth = visibleRectF.width();
        float maxHeight = visibleRectF.height();
        // The window's width and height, not its position, serve as the upper limits, so x stays
        // within 0..width and y within 0..height.
        float centerX = (float) Math.max(0, visibleRect.centerX());
        float roughY = Math.max(0.0f, visibleRect.top - offset);
        point.set((int) Math.min(maxWidth, centerX), (int) Math.min(maxHeight, roughY));
        return true;
    }

    /**
     * Clicks within 300 ms of the previous accepted click are dropped. The popup hides for every
     * id except the two font-size steps.
     */
    @Override
    public void onMenuItemSelected(int id) {
        long nowTime = System.currentTimeMillis();
        // For example, with the last click at 1000 ms, a click at 1250 is ignored and a click at
        // 1300 is accepted.
        if (Math.abs(nowTime - this.lastClickTime) < 300) {
            return;
        }
        this.lastClickTime = nowTime;
        if (!(id == -979 || id == -978)) {
            hide();
        }
        // The detail ids run without a sign-in check. Every other id stops here when
        // AnnotationUtil.needsSignIn reports true for the type.
        if (!(id == -990 || id == -982)) {
            if (AnnotationUtil.needsSignIn(this.annotationHolder.getType())) {
                return;
            }
        }
        switch (id) {
            case -991:
            case -977:
                logDelete();
                removeAnnotation();
                return;
            case -990:
            case -982:
                logDetail();
                openDetail();
                return;
            case -989:
                showStrokeMenu();
                return;
            case -988:
            case -980:
                showColorMenu();
                return;
            // Back item shared by the color and stroke sub-menus.
            case -987:
                showMainMenu();
                return;
            // Typewriter edit: marks the annotation's page as the document's editing page before
            // resetting the controller.
            case -981:
                Analytics.logEventWithStringRes("reading", "annotation", R.string.als_annotation_typewriter_edit);
                if (this.annotationHolder != null) {
                    PDFAnnotation annotation = this.annotationHolder.getAnnotation();
                    if (annotation != null) {
                        DocumentManager.getInstance().getDocument().setEditingPage(annotation.getPageIndex());
                    }
                }
                notifyEdit();
                return;
            case -979:
                // Font size moves in steps of 2 and is clamped in adjustThickness.
                adjustThickness(2.0f);
                return;
            case -978:
                adjustThickness(-2.0f);
                return;
            default:
                return;
        }
    }
}
