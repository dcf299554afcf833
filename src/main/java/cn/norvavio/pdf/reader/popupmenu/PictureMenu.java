/*
 * Supplies the popup menu for a selected picture: replace, rotate, flip, transparency and delete
 * buttons whose clicks become calls on a PictureMenuActions hook, anchored above the picture's
 * bounds. PopupMenu drives it through fillItems, computeMenuPosition and handleAction, and hands
 * itself back through setPopupMenu; the transparency panel and the back button show nothing until
 * that has happened. The transparency panel replaces the menu's contents with a back button and a
 * slider, and back restores the list saved by fillItems. Without bounds the menu does not open,
 * and without actions the clicks do nothing.
 */
package cn.norvavio.pdf.reader.popupmenu;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import base.lib.core.DebugConfig;
import app.io.AppLog;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.picture.edit.SelectionOverlay;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;

/**
 * Popup menu for an edited picture.
 */

public class PictureMenu extends BaseMenu {
    private static final boolean DEBUG = DebugConfig.enabled;

    /**
     * Hook with empty default bodies, meant to be subclassed to act on the picture; getAlpha
     * returns 0 unless overridden, and that value seeds the slider.
     */
    public static class PictureMenuActions {
        protected void rotate(int angle) {
        }

        protected void rotateBack() {
        }

        protected void flipVertical() {
        }

        protected void flipHorizontal(boolean horizontal) {
        }

        protected void deletePicture() {
        }

        protected void setAlpha(boolean alpha, int number, boolean refresh) {
        }

        protected int getAlpha() {
            return 0;
        }

        protected void replacePicture() {
        }
    }

    private PictureMenuActions actions;
    /**
     * Last list filled by fillItems, kept so the back button on the transparency panel can show it
     * again.
     */
    private PopupMenu.MenuItems menuItems = null;
    /**
     * Reused for the transparency panel; cleared and refilled each time it opens.
     */
    private PopupMenu.MenuItems alphaItems = null;

    public PictureMenu(PDFRenderView_Logic logic) {
        super(logic);
    }

    private SelectionOverlay getEditor() {
        return (SelectionOverlay) logic.getRender().findDecor(DecorKey.PICTURE_EDITOR);
    }

    @Override
    public boolean isAnchorFixed() {
        return false;
    }

    @Override
    public void fillItems(PopupMenu.MenuItems items) {
        logic.getContext();
        // With no picture editor decor no items are added, so PopupMenu.showMenu sees an empty
        // list and stays closed.
        SelectionOverlay editor = getEditor();
        if (editor == null)
            return;
        // These ids are the ones handleAction switches on, so both places must change together.
        items.add(R.drawable.pdf_edit_img_replace, -972, R.color.phone_pdf_ink_color_black);
        items.add(R.drawable.image_rotate, -969);
        items.add(R.drawable.pdf_edit_img_reverser_h, -966, R.color.phone_pdf_ink_color_black);
        items.add(R.drawable.pdf_edit_img_alpha, -970, R.color.phone_pdf_ink_color_black);
        items.add(R.drawable.public_delete_icon, -971, R.color.phone_pdf_ink_color_black);
        menuItems = items;
    }

    private RectF bounds;
    private PopupMenu popupMenu;
    private int offsetY;

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    /**
     * Puts the point at the horizontal centre of anchorRect and a 5dp margin above its top, each
     * clamped to the visible rect's size; at density 2 the margin is 10 px, so centerX 240 and top
     * 300 give (240, 290), while a top of 4 gives -6, clamped to 0.
     */
    private void computePosition(Point point, Rect anchorRect) {
        RectF rectF = DrawWindowManager.getInstance().getVisibleRect();
        float margin = ScreenInfo.getDensity() * 10.0f / 2.0f;

        point.set(
                (int) Math.min(rectF.width(), Math.max(0, anchorRect.centerX())),
                (int) Math.min(rectF.height(), Math.max(0.0f, anchorRect.top - margin)));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showAlphaMenu(int alpha) {
        if (alphaItems == null)
            alphaItems = new PopupMenu.MenuItems();
        // Nothing is shown until setPopupMenu has supplied the menu.
        if (popupMenu == null)
            return;
        View alphaView = LayoutInflater.from(logic.getContext()).inflate(R.layout.pdf_picture_editor_alpha_layout, null);
        SeekBar seekBar = (SeekBar) alphaView.findViewById(R.id.seek_alpha);
        final TextView tipView = (TextView) alphaView.findViewById(R.id.tv_tip);
        tipView.setText(String.format("%d%%", alpha));
        // While dragging only the percentage label follows the thumb; the alpha is applied once,
        // when the drag ends, with refresh set to true.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (actions == null || !fromUser)
                    return;
                tipView.setText(String.format("%d%%", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (actions != null)
                    actions.setAlpha(false, seekBar.getProgress(), true);
            }
        });
        // Set after the listener is attached; the change is not from the user, so
        // onProgressChanged returns early and the label keeps the text set above.
        seekBar.setProgress(alpha);
        // Stops the parent scroll container from taking over the drag; returning false still lets
        // the SeekBar handle the event.
        seekBar.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        seekBar.requestFocus();
        alphaItems.clear();
        // Id -964 is the back action, routed by handleAction to showSavedItems.
        alphaItems.add(R.drawable.public_back, -964, R.color.phone_pdf_ink_color_black);
        alphaItems.add(alphaView);
        popupMenu.showItemsWithDivider(alphaItems);
    }

    private int getCurrentAlpha() {
        return actions != null ? actions.getAlpha() : 0;
    }

    @Override
    public void onActionDone() {
    }

    @Override
    public boolean isTouchLocked() {
        return false;
    }

    @Override
    public void setPopupMenu(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    public boolean computeMenuPosition(Point point, Rect rect) {
        // Returning false makes PopupMenu dismiss the menu or not show it.
        if (bounds == null)
            return false;
        // The rounded rect is then overwritten with truncated bounds whose top is lifted by
        // offsetY, so the arrow point sits that much higher.
        bounds.round(rect);
        rect.set(((int) bounds.left), ((int) bounds.top) - offsetY, ((int) bounds.right), ((int) bounds.bottom));
        computePosition(point, rect);
        return true;
    }

    @Override
    public void handleAction(int id) {
        boolean right;
        switch (id) {
            case -969:
                if (actions != null)
                    actions.rotate(-90);
                break;
            case -968:
                if (actions != null)
                    actions.rotateBack();
                break;
            case -967:
                if (actions != null)
                    actions.flipVertical();
                break;
            case -966:
                if (actions != null) {
                    right = true;
                    actions.flipHorizontal(right);
                }
                break;
            case -965:
                if (actions != null) {
                    right = false;
                    actions.flipHorizontal(right);
                }
                break;
            case -964:
                showSavedItems();
                break;
            case -971:
                if (actions != null)
                    actions.deletePicture();
                noop();
                break;
            case -970:
                showAlphaMenu(getCurrentAlpha());
                break;
            case -972: {
                if (actions != null) {
                    actions.replacePicture();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Relies on popupMenu being set; the back item that leads here only exists after showAlphaMenu
     * passed its popupMenu check.
     */
    private void showSavedItems() {
        if (menuItems != null) {
            popupMenu.showItems(menuItems);
        }
    }

    private void noop() {

    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setActions(PictureMenuActions actions) {
        this.actions = actions;
    }

    @Override
    public void onDestroy() {
        if (DEBUG) {
            AppLog.debug("PictureMenu", "onDestroy ");
        }
    }
}
