/*
 * Shows a popup action menu over a PDF render view, built from entries that a Callback supplies,
 * and keeps it placed near an anchor point. showFromCallback drives the flow: it asks the callback
 * for a MenuModel, turns each entry into a text, image or custom view separated by dividers, then
 * gets the anchor from the callback and opens the PopupWindow at the computed point.
 * calcPopupPoint places the menu above the anchor, or below the anchor rect when there is no room
 * above, and keeps it inside the window width and the visible area. refreshPosition and dismiss
 * depend on the shared showing flag and popupPoint, so the menu must be shown through this class
 * before either does anything.
 */
package cn.norvavio.pdf.viewer.annotationmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.WindowFlagUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.controller.select.handle.SelectionHandle;

import java.util.ArrayList;

public class ReaderPopupMenu implements View.OnClickListener {
    /**
     * Scaled by screen density in addDivider to give the top and bottom margins of a
     * horizontal-layout divider.
     */
    private static final int DIV_MARGIN_DP = 10;
    /**
     * Scaled by density; this is the gap below the anchor rect when the menu flips below and there
     * is no selection handle.
     */
    private static final int ARROW_MARGIN_DP = 17;
    /**
     * Scaled by density and added to the selection handle size to give the gap below the anchor
     * rect when a handle is present.
     */
    private static final int PADDING_FROM_HANDLES = 25;
    private static final int DIV_HEIGHT_PX = 1;
    /**
     * Added to the visible rect's top in getTopBound without density scaling.
     */
    private static final int GAP_BETWEEN_ROWS_DP = 2;


    /**
     * Taken from the inflated layout, then overridden by the callback in setCallback; addDivider
     * reads it to choose the divider's shape.
     */
    private int orientation = LinearLayout.HORIZONTAL;

    private Context context;
    /**
     * Smallest left x the menu may take; it is 1 once the constructor finishes.
     */
    private int edgeMargin;
    private View menuView;
    private final LayoutInflater inflater;
    private PopupWindow popupWindow;
    private LinearLayout contentLayout;
    private View arrowView;
    /**
     * Minimum height given to every item, read from a dimension resource; calcPopupPoint uses a
     * local with the same name that holds the measured menu height instead.
     */
    private int menuHeight;
    private Callback callback;
    /**
     * ensureMenuView rebuilds the whole popup when this differs from lastNightMode.
     */
    private boolean nightMode;
    private boolean lastNightMode;

    private PDFRenderView renderView;

    /**
     * Filled by callback.updateAnchor; its bottom is used when the menu has to go below the
     * anchor.
     */
    private Rect anchorRect = new Rect();

    /**
     * calcPopupPoint refreshes this after getTopBound has read it, so the top bound comes from the
     * previous call. On the first call the rect is still empty and its top is 0.
     */
    private Rect visibleRect;
    private RectF visibleRectF;

    /**
     * Separate from popupWindow.isShowing(); it makes callback.onDismiss run at most once per
     * showing.
     */
    private boolean showing;
    /**
     * Anchor point of popup menu, in view coords
     */
    private Point anchorPoint;

    /**
     * Reused as the return value of calcPopupPoint. refreshPosition passes this same object to
     * updateAnchor, so the callback overwrites the last window position with a new anchor before
     * it is recomputed.
     */
    private Point popupPoint;
    /**
     * Ordered entries; addMenuEntries renders them in list order and puts a divider between each
     * pair.
     */
    public static class MenuModel {
        ArrayList<MenuEntry> entries;

        public MenuModel() {
            entries = new ArrayList<MenuEntry>();
        }

        public void clear() {
            entries.clear();
        }

        public void add(@DrawableRes int icon, int id, @ColorRes int tintColor) {
            entries.add(new MenuEntry(null, icon, id, tintColor));
        }

        public void add(View v) {
            entries.add(new MenuEntry(v));
        }

        public void add(String text, int id) {
            entries.add(new MenuEntry(text, 0, id, 0));
        }

        public boolean isEmpty() {
            return entries.size() == 0;
        }

        /**
         * addMenuEntries checks text first, then a nonzero icon, then a view. An entry with none
         * of these adds no item but still gets a divider after it.
         */
        class MenuEntry {
            String text;
            int icon;
            View view;
            int tint;
            int id;


            MenuEntry(View view) {
                this.view = view;
            }

            MenuEntry(String text, int icon, int id, int tint) {
                this.text = text;
                this.icon = icon;
                this.id = id;
                this.tint = tint;
            }
        }
    }

    private MenuModel menuModel = new MenuModel();

    public interface Callback {
        void onDismiss();

        int getOrientation();

        /**
         * update anchor rect with given anchor point
         */
        boolean updateAnchor(Point anchorPoint, Rect anchorRect);

        boolean isArrowVisible();

        /**
         * callback before the menu built
         */
        void onMenuCreated(ReaderPopupMenu menu);

        void onMenuShown(ReaderPopupMenu menu);

        boolean hasSelectionHandle();

        /**
         * build menu to the given model object
         */
        void buildMenu(MenuModel menuModel);

        void onItemClick(int id);

        void onMenuItemSelected(int id);

        void onPrepare();
    }

    @SuppressLint("InflateParams")
    public ReaderPopupMenu(Context context, PDFRenderView anchorView) {
        new Runnable() {
            @Override
            public void run() {
                refreshPosition();
            }
        };
        anchorPoint = new Point();
        popupPoint = new Point();
        visibleRectF = new RectF();
        visibleRect = new Rect();
        this.renderView = anchorView;
        this.context = context;
        edgeMargin = 0;
        inflater = LayoutInflater.from(context);
        // Both flags start equal, but ensureMenuView still builds the popup because popupWindow is
        // null at this point.
        nightMode = lastNightMode = isNightModeEnabled();
        ensureMenuView();
        menuHeight = context.getResources().getDimensionPixelSize(
                R.dimen.phone_pdf_menu_height);
        edgeMargin = 1;
    }

    private boolean isNightModeEnabled() {
        return true;
    }

    /**
     * Inflates a new menu view and PopupWindow only on the first call or after the night mode
     * changed since the last build. A setNightMode change is therefore applied at the next
     * showFromCallback.
     */
    private void ensureMenuView() {
        if (nightMode == lastNightMode && popupWindow != null) {
            return;
        }
        lastNightMode = nightMode;
        menuView = inflater.inflate(R.layout.pdf_pop_menu_with_arrow, null);
        menuView.setBackgroundResource(nightMode ? R.drawable.pdf_menu_bg_nightmode : R.drawable.pdf_menu_bg);
        contentLayout = (LinearLayout) menuView.findViewById(R.id.pdf_popmenu_content_anchor_);
        orientation = contentLayout.getOrientation();
        // The new content layout starts with the XML orientation, so the callback is applied again
        // to restore its orientation. Passing the same callback does not dismiss anything.
        if (callback != null) {
            setCallback(callback);
        }
        arrowView = menuView.findViewById(R.id.pdf_popmenu_arrow_bottom);
        popupWindow = new PopupWindow(context);
        // A non-null background is what lets the outside-touch setting dismiss the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(menuView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Handles dismissals that do not go through dismiss(), such as an outside touch.
                // dismiss() clears showing first, so onDismiss is not reported twice.
                if (showing) {
                    showing = false;
                    callback.onDismiss();
                }
            }
        });
    }

    private void addCustomView(View view) {
        view.setMinimumHeight(menuHeight);
        contentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addTextItem(final String text, final int icon, final int id) {
        final TextView textView = (TextView) inflater.inflate(R.layout.pdf_pop_menu_text_item, contentLayout, false);
        textView.setMinHeight(menuHeight);
        textView.setText(text);
        textView.setId(id);
        // The id is also stored as the tag, but onClick reads only getId.
        textView.setTag(id);
        textView.setOnClickListener(this);
        contentLayout.addView(textView);
    }

    private void addImageItem(int icon, int id, int tintColor) {
        ImageView imageView = (ImageView) inflater.inflate(R.layout.pdf_pop_menu_image_item, contentLayout, false);
        imageView.setMinimumHeight(menuHeight);
        imageView.setImageResource(icon);
        // A tint of 0 means no color filter; any other value is a color resource, resolved here.
        if (tintColor != 0) {
            Context context = imageView.getContext();
            imageView.setColorFilter(ContextCompat.getColor(context, tintColor));
        }
        imageView.setId(id);
        imageView.setTag(id);
        imageView.setOnClickListener(this);
        contentLayout.addView(imageView);
    }

    private void addDivider(boolean margin) {
        final ImageView divider = new android.widget.ImageView(context);
        if (orientation == LinearLayout.HORIZONTAL) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DIV_HEIGHT_PX,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (margin) {
                int marginPx = (int) (DIV_MARGIN_DP * ScreenInfo.getDensity());
                lp.setMargins(0, marginPx, 0, marginPx);
            }
            divider.setLayoutParams(lp);
        } else {
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DIV_HEIGHT_PX));
        }
        divider.setBackgroundResource(R.color.phone_home_item_divide_color);
        contentLayout.addView(divider);
    }

    /**
     * @return top bound of visible view area
     */
    private int getTopBound() {
        // Example: a visible top of 0 with the view at window y 120 gives a bound of 122.
        int topBound = visibleRect.top + GAP_BETWEEN_ROWS_DP;
        final int[] location = new int[2];
        renderView.getLocationInWindow(location);
        topBound = topBound + location[1];
        return topBound;
    }

    /**
     * @return popup point in mView's root coordinates
     */
    private Point calcPopupPoint(PDFRenderView mView, int anchorX, int anchorY, boolean showArrow, boolean remeasureMenu, Rect anchorRect) {
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        final int[] locations = new int[2];
        mView.getLocationInWindow(locations);

        int rootX = anchorX + locations[0];
        int rootY = anchorY + locations[1];

        arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);

        if (remeasureMenu) {
            // Only a fresh show remeasures; updatePosition reuses the previous measured size.
            menuView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int menuWidth = menuView.getMeasuredWidth();
        int menuHeight = menuView.getMeasuredHeight();

        int top = getTopBound();

        int menuX = Math.max(rootX - menuWidth / 2, edgeMargin);
        int menuY = rootY - menuHeight;

        // There is no room above, so the menu moves below the anchor rect, leaving space for a
        // selection handle if there is one. The anchor rect's bottom is taken out of scroll
        // coordinates by subtracting scrollY and then moved into the window by adding the view's
        // offset.
        if (menuY <= top) {
            int arrowMargin = (int) (ARROW_MARGIN_DP * ScreenInfo.getDensity());
            int paddingFromHandle = callback.hasSelectionHandle()
                    ? (int) (SelectionHandle.getHandleSize(ScreenInfo.isPhone())
                    + ScreenInfo.getDensity() * PADDING_FROM_HANDLES)
                    : arrowMargin;
            menuY = anchorRect.bottom + paddingFromHandle - mView.getScrollY() + locations[1];
            if (menuY <= top) menuY = top;
        }

        renderView.getLocalVisibleRect(visibleRect);
        visibleRectF.set(visibleRect);
        visibleRectF.offset(locations[0], locations[1]);

        // A menu that would run past the visible bottom is pinned to the top bound, even if it
        // then covers the anchor.
        if (menuY + menuHeight > visibleRectF.bottom) {
            menuY = top;
        }

        int windowWidth = DisplayUtils.getDisplayWidth(context);
        // Shifts the menu left so its right edge stays inside the display width, but never left of
        // edgeMargin.
        if (menuX + menuWidth > windowWidth) {
            menuX = Math.max(windowWidth - menuWidth - edgeMargin, edgeMargin);
        }
        menuWidth = Math.min(menuWidth, windowWidth);
        // A fixed width is set only when the menu is narrower than the display; otherwise the
        // window keeps WRAP_CONTENT.
        if (menuWidth > 0 && menuWidth != windowWidth) {
            popupWindow.setWidth(menuWidth);
        }

        popupPoint.set(menuX, menuY);

        if (showArrow) {
            // Centers the arrow on the anchor x relative to the menu, clamped so it stays inside
            // the menu. Example: rootX 300, menuX 200 and a 20 px arrow give a left margin of 90.
            int arrowX = Math.min(Math.max(rootX - menuX - arrowView.getMeasuredWidth() / 2, 0), menuWidth - arrowView.getMeasuredWidth());
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();
            lp.leftMargin = arrowX;
            arrowView.setLayoutParams(lp);
        }
        // On API 24 and above the window is kept from starting above the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int statusBarheight = WindowFlagUtil.getStatusBarHeight(context);
            if (popupPoint.y < statusBarheight) {
                popupPoint.y = statusBarheight;
            }
        }
        return popupPoint;
    }

    private void addMenuEntries(MenuModel menuModel, boolean marginDiv) {
        int len = menuModel.entries.size();
        for (int i = 0; i < len; i++) {
            MenuModel.MenuEntry entry = menuModel.entries.get(i);
            if (entry.text != null) {
                addTextItem(entry.text, entry.icon, entry.id);
            } else if (entry.icon != 0) {
                addImageItem(entry.icon, entry.id, entry.tint);
            } else if (entry.view != null) {
                addCustomView(entry.view);
            }
            // A divider goes between entries only, so three entries get two dividers.
            if (i < len - 1) {
                addDivider(marginDiv);
            }
        }

    }

    private void addEntries(MenuModel model) {
        addMenuEntries(model, false);
    }

    /**
     * Uses anchorPoint and anchorRect as they currently are; unlike showFromCallback, it neither
     * rebuilds the view nor asks the callback for a new anchor.
     */
    private void showInternal(MenuModel model, boolean marginDiv) {
        contentLayout.removeAllViews();
        addMenuEntries(model, marginDiv);
        Point point = calcPopupPoint(renderView, anchorPoint.x, anchorPoint.y, callback.isArrowVisible(), true,
                anchorRect);
        popupWindow.showAtLocation(renderView, 0, point.x, point.y);
        showing = true;

    }

    private void updatePosition(int anchorX, int anchorY, boolean showArrow) {
        Point pt = calcPopupPoint(renderView, anchorX, anchorY, showArrow, false, anchorRect);
        // Moves the open window to the new point and keeps its current width and height.
        popupWindow.update(pt.x, pt.y, popupWindow.getWidth(), popupWindow.getHeight());
    }

    /**
     * Switching to a different callback first dismisses a visible menu, which notifies the old
     * callback. The argument must not be null, because getOrientation is called on it.
     */
    public void setCallback(Callback callback) {
        if (callback != this.callback) {
            dismiss();
        }
        this.callback = callback;
        orientation = callback.getOrientation();
        contentLayout.setOrientation(orientation);

        if (orientation == LinearLayout.VERTICAL) {
            contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void show(MenuModel entries) {
        showInternal(entries, false);
    }

    /**
     * Only stores the flag; the popup is rebuilt to match it at the next showFromCallback.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void showWithDividerMargin(MenuModel items) {
        showInternal(items, true);
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        // The flag is cleared before the window is dismissed, so the dismiss listener skips its
        // callback and onDismiss runs once, from here.
        showing = false;
        popupWindow.dismiss();
        callback.onDismiss();
    }

    public Callback getCallback() {
        return callback;
    }

    public boolean isShowing() {
        return showing;
    }

    private void showAtAnchor() {
        callback.updateAnchor(anchorPoint, anchorRect);
        Point point = calcPopupPoint(renderView, anchorPoint.x, anchorPoint.y, callback.isArrowVisible(), true,
                anchorRect);
        // Any window that is already open is closed and shown again, so the new size and position
        // apply.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAtLocation(renderView, 0, point.x, point.y);
        callback.onMenuShown(this);
    }

    /**
     * The order is: onMenuCreated, rebuild the view if needed, clear the old entries, buildMenu,
     * add the items, then show at the anchor. If the model is empty, nothing is shown, showing
     * stays false and onMenuShown is not called.
     */
    public void showFromCallback() {
        if (callback == null || isShowing()) {
            return;
        }
        callback.onMenuCreated(this);
        ensureMenuView();
        menuModel.clear();
        contentLayout.removeAllViews();
        callback.buildMenu(menuModel);
        if (menuModel.isEmpty()) {
            return;
        }
        // Marked as showing before the window opens, so a second call made during the show returns
        // early.
        showing = true;
        addEntries(menuModel);
        showAtAnchor();
    }

    /**
     * Does nothing unless the menu is showing; otherwise it either moves the menu to the updated
     * anchor or dismisses it.
     */
    public void refreshPosition() {
        if (callback != null && isShowing()) {
            if (callback.updateAnchor(popupPoint, anchorRect)) {
                updatePosition(popupPoint.x, popupPoint.y, callback.isArrowVisible());
            } else {
                // anchor could not be updated, dismiss the menu
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The item's view id is passed to all three callbacks, in this order; the menu does not
        // dismiss itself here.
        int id = v.getId();
        callback.onItemClick(id);
        callback.onPrepare();
        callback.onMenuItemSelected(id);
    }

}
