/*
 * Shows a row or column of icon, text or custom-view buttons in a PopupWindow over the PDF render
 * view, with an optional arrow pointing at an anchor. A PopupMenuListener owns content and
 * position: showMenu asks it to fill a MenuItems list and compute an anchor point and rect, and
 * computeAnchorPoint turns these into window coordinates that keep the menu on screen. Clicks go
 * back to the listener by view id. The showing flag is shared by dismiss, the window's dismiss
 * callback and refreshPosition, so onDismiss reaches the listener once per close.
 */
package cn.norvavio.pdf.reader.popupmenu;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.WindowFlagUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.controller.select.handle.SelectionHandle;

import java.util.ArrayList;

public class PopupMenu implements View.OnClickListener {

    private PopupWindow popupWindow;
    /**
     * Filled by the listener in showAtAnchor and reused by showItemsAt, so swapping item lists
     * keeps the menu at the same anchor.
     */
    private Point anchorPoint = new Point();
    private LinearLayout contentLayout;
    private int orientation = LinearLayout.HORIZONTAL;
    private Rect anchorRect = new Rect();
    private PopupMenuListener listener;
    private boolean showing;
    private View arrowView;
    private boolean nightMode = false;
    private boolean lastNightMode;
    private Rect visibleRect = new Rect();
    private RectF visibleRectF = new RectF();
    /**
     * Shared result returned by computeAnchorPoint; refreshPosition also lends it to the listener
     * as the anchor point, which works because computeAnchorPoint copies its inputs into locals
     * first.
     */
    private Point menuPoint = new Point();
    private View rootView;
    private MenuItems items = new MenuItems();
    /**
     * When true the scroll view handles touches normally; when false its touch listener consumes
     * them, so the row cannot be scrolled.
     */
    private boolean dismissBlocked = false;

    private int itemMinHeight;

    private final LayoutInflater inflater;

    /**
     * Ordered list of entries; each is text, an icon with optional tint, or a ready-made view,
     * checked in that order when laid out.
     */
    public static class MenuItems {
        ArrayList<MenuItem> items = new ArrayList<>();

        public void clear() {
            items.clear();
        }

        class MenuItem {
            @DrawableRes
            int imageRes;
            String text;
            int id;
            /**
             * Colour resource for the icon; 0 means no tint.
             */
            int tint;
            View view;

            MenuItem(View view) {
                this.view = view;
            }

            MenuItem(String text, int image, int id, @ColorRes int tint) {
                this.text = text;
                this.imageRes = image;
                this.id = id;
                this.tint = tint;
            }
        }

        public void add(@DrawableRes int imageRes, int id) {
            add(imageRes, id, 0);
        }

        public void add(@DrawableRes int imageRes, int id, @ColorRes int tint) {
            items.add(new MenuItem(null, imageRes, id, tint));
        }

        public void add(View view) {
            items.add(new MenuItem(view));
        }

        public boolean isEmpty() {
            return items.size() == 0;
        }
    }

    public interface PopupMenuListener {

        boolean computeMenuPosition(Point anchorPoint, Rect anchorRect);

        void handleAction(int itemId);

        void onPopupAttached(PopupMenu pop);

        boolean isAnchorFixed();

        boolean isArrowVisible();

        int getOrientation();

        void onDismiss();

        boolean isTouchLocked();

        void onActionDone();

        void prepareAction(int id);

        void onDestroy();

        void setPopupMenu(PopupMenu popupMenu);

        void fillItems(MenuItems menuItems);
    }

    /**
     * Needs ReaderLayoutManager to hold a layout with a render view already, since the inflater,
     * window and item height all come from it.
     */
    public PopupMenu(boolean dismissBlocked) {
        this.dismissBlocked = dismissBlocked;
        inflater = LayoutInflater.from(ReaderLayoutManager.getInstance().getLayout().getRenderView().getContext());
        initViews();
        itemMinHeight = ReaderLayoutManager.getInstance().getLayout().getRenderView().getResources().getDimensionPixelSize(R.dimen.phone_pdf_menu_height);
        minMargin = 1;
    }

    public PopupMenuListener getListener() {
        return listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void destroy() {
        dismiss();
        if (listener != null)
            listener.onDestroy();
        listener = null;
        popupWindow = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Rebuilds only on first use or after setNightMode changed the mode; otherwise the
        // existing views are kept.
        if (nightMode == lastNightMode && popupWindow != null)
            return;
        lastNightMode = nightMode;
        rootView = inflater.inflate(R.layout.pdf_pop_menu_with_arrow, null);
        rootView.setBackgroundResource(nightMode ? R.drawable.pdf_menu_bg_nightmode : R.drawable.pdf_menu_bg);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.pdf_popmenu_content_anchor_);
        HorizontalScrollView scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scrollView);
        scrollView.setOnTouchListener((v, event) -> {
            boolean block = dismissBlocked;
            return !block;
        });
        // Without a listener the orientation is read from the inflated layout; with one, the
        // stored orientation is applied so a rebuild keeps it.
        if (listener == null) {
            orientation = contentLayout.getOrientation();
        } else {
            contentLayout.setOrientation(orientation);
            if (orientation == LinearLayout.VERTICAL) {
                contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        arrowView = rootView.findViewById(R.id.pdf_popmenu_arrow_bottom);
        popupWindow = new PopupWindow(ReaderLayoutManager.getInstance().getLayout().getReader());
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(rootView);
        popupWindow.setOutsideTouchable(true);
        // An outside touch dismisses the window itself; the menu then counts as closed too.
        popupWindow.setOnDismissListener(() -> {
            if (showing) {
                showing = false;
                listener.onDismiss();
            }
        });
    }

    /**
     * Replaces the contents without asking the listener to fill or position again, re-measuring
     * and placing the new items at the anchor from the last computeMenuPosition.
     */
    private void showItemsAt(MenuItems items, boolean divider) {
        contentLayout.removeAllViews();
        addItems(items, divider);
        PDFRenderView renderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        Point point = computeAnchorPoint(renderView, anchorPoint.x, anchorPoint.y, listener.isArrowVisible(), true, anchorRect);
        popupWindow.showAtLocation(ReaderLayoutManager.getInstance().getLayout().getRenderView(),
                Gravity.NO_GRAVITY, point.x, point.y);
        showing = true;
    }

    private void updateMenuPosition(int left, int top, boolean hasArrow) {
        PDFRenderView renderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        Point point = computeAnchorPoint(renderView, left, top, hasArrow, false, anchorRect);
        popupWindow.update(point.x, point.y, popupWindow.getWidth(), popupWindow.getHeight());
    }

    /**
     * Centres the menu on xGlobal with its bottom at yGlobal; if its top would reach minTop it
     * goes below anchorRect instead, and if it then passes the visible bottom it is pinned to
     * minTop. E.g. anchor (500, 400) with a 300x120 menu gives xLeft 350 and yAbove 280, kept
     * while minTop is under 280. Without measure the last measured size is reused.
     */
    private Point computeAnchorPoint(PDFRenderView renderView, int xGlobal, int yGlobal, boolean hasArrow, boolean measure, Rect anchorRect) {
        int gap;
        int y;
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] wlocation = {0, 0};
        renderView.getLocationInWindow(wlocation);
        // Inputs are relative to the render view; adding its window location gives the window
        // coordinates that showAtLocation and update use.
        xGlobal += wlocation[0];
        yGlobal += wlocation[1];
        arrowView.setVisibility(hasArrow ? View.VISIBLE : View.GONE);
        if (measure) {
            rootView.measure(-2, -2);
        }
        int width = rootView.getMeasuredWidth();
        int height = rootView.getMeasuredHeight();
        int xLeft = xGlobal - width / 2;
        int yAbove = yGlobal - height;
        // minTop reads visibleRect as left by the previous call, since it is refreshed further
        // down this method.
        int top = minTop();
        xLeft = Math.max(xLeft, minMargin);
        if (yAbove <= top) {
            // not enough room above the anchor, place the menu below it
            gap = (int) (10 * ScreenInfo.getDensity());
            if (listener.isAnchorFixed()) {
                // For a fixed anchor the gap also makes room for a selection handle plus 25dp.
                gap = (int) (SelectionHandle.getHandleSize(ScreenInfo.isPhone()) + 25.0f * ScreenInfo.getDensity());
            }
            // anchorRect is treated as content coordinates, so the render view's scroll is removed
            // before converting to the window.
            int yBelow = gap + anchorRect.bottom - renderView.getScrollY();
            yBelow += wlocation[1];
            if (yBelow > top) {
                y = yBelow;
            } else {
                y = top;
            }
        } else {
            y = yAbove;
        }
        ReaderLayoutManager.getInstance().getLayout().getRenderView().getLocalVisibleRect(visibleRect);
        visibleRectF.set(visibleRect);
        visibleRectF.offset(wlocation[0], wlocation[1]);
        if (y + height > visibleRectF.bottom) {
            y = top;
        }
        int displayWidth = DisplayUtils.getDisplayWidth(ReaderLayoutManager.getInstance().getLayout().getRenderView().getContext());
        // A menu running past the display's right edge is shifted left, but not left of minMargin.
        if (xLeft + width > displayWidth) {
            xLeft = Math.max(displayWidth - width - minMargin,
                    minMargin);
        }
        int maxWidth = Math.min(width, displayWidth);
        // An exact width is pinned only when the menu is narrower than the display; a wider menu
        // stays at wrap content.
        if (maxWidth > 0 && maxWidth != displayWidth) {
            popupWindow.setWidth(maxWidth);
        }
        menuPoint.set(xLeft, y);
        if (hasArrow) {
            // Places the arrow under the anchor's x and clamps it inside the menu: anchor 500,
            // menu left 350 and a 20-px arrow give a margin of 140.
            int arrowLeft = xGlobal - xLeft - arrowView.getMeasuredWidth() / 2;
            arrowLeft = Math.max(arrowLeft, 0);
            arrowLeft = Math.min(arrowLeft, maxWidth - arrowView.getMeasuredWidth());
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();
            lp.leftMargin = arrowLeft;
            arrowView.setLayoutParams(lp);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int statusHeight = WindowFlagUtil.getStatusBarHeight(ReaderLayoutManager.getInstance().getLayout().getRenderView().getContext());
            if (menuPoint.y < statusHeight) {
                menuPoint.y = statusHeight;
            }
        }
        return menuPoint;
    }

    private int minMargin = 0;

    /**
     * Two pixels below the top of the render view's visible part, in window coordinates.
     */
    private int minTop() {
        int top = visibleRect.top + 2;
        int[] location = new int[2];
        ReaderLayoutManager.getInstance().getLayout().getRenderView().getLocationInWindow(location);
        return top + location[1];
    }

    /**
     * The listener fills a fresh list after initViews, so a night-mode rebuild gets the items too;
     * an empty list leaves the menu closed.
     */
    public void showMenu() {
        if (listener == null)
            return;
        if (isShowing()) {
            return;
        }
        listener.onPopupAttached(this);
        initViews();
        items.clear();
        contentLayout.removeAllViews();
        listener.fillItems(items);
        if (items.isEmpty()) {
            return;
        }
        // Set before showAtAnchor because a failed position calls dismiss, which only acts while
        // showing is true, so the listener still gets onDismiss.
        showing = true;
        addItemsNoDivider(items);
        showAtAnchor();
    }

    private void showAtAnchor() {
        if (!listener.computeMenuPosition(anchorPoint, anchorRect)) {
            dismiss();
            return;
        }
        PDFRenderView renderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        Point point = computeAnchorPoint(renderView, anchorPoint.x, anchorPoint.y, listener.isArrowVisible(), true, anchorRect);
        popupWindow.showAtLocation(ReaderLayoutManager.getInstance().getLayout().getRenderView(),
                Gravity.NO_GRAVITY, point.x, point.y);
        // The listener receives the menu only once it is on screen, which PictureMenu needs before
        // it can swap in sub-panels.
        listener.setPopupMenu(this);
    }

    public void setListener(PopupMenuListener listener) {
        // A different listener closes the current menu first, so the old listener receives
        // onDismiss.
        if (listener != this.listener) {
            dismiss();
        }
        this.listener = listener;
        orientation = this.listener.getOrientation();
        contentLayout.setOrientation(orientation);
        if (orientation == LinearLayout.VERTICAL) {
            contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void showItems(MenuItems items) {
        showItemsAt(items, false);
    }

    protected void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void showItemsWithDivider(MenuItems items) {
        showItemsAt(items, true);
    }

    public void dismiss() {
        if (!isShowing())
            return;
        // Cleared before the window closes so the window's own dismiss callback skips its
        // onDismiss call.
        showing = false;
        popupWindow.dismiss();
        listener.onDismiss();
    }

    private void addItemsNoDivider(MenuItems items) {
        addItems(items, false);
    }

    private void addItems(MenuItems itemList, boolean divider) {
        int count = itemList.items.size();
        for (int i = 0; i < count; i++) {
            MenuItems.MenuItem item = itemList.items.get(i);
            if (item.text != null)
                addTextItem(item.text, item.imageRes, item.id);
            else if (item.imageRes != 0)
                addImageItem(item.imageRes, item.id, item.tint);
            else if (item.view != null)
                addCustomView(item.view);
            // Dividers go only between entries; an entry with no text, icon or view adds nothing
            // but still gets one.
            if (i < count - 1)
                addDivider(divider);
        }
    }

    private void addTextItem(String s, int icon, int actionId) {
        TextView item = (TextView) inflater.inflate(R.layout.pdf_pop_menu_text_item, contentLayout, false);
        item.setMinHeight(itemMinHeight);
        item.setText(s);
        // The action id doubles as the view id, which onClick reads back.
        item.setId(actionId);
        item.setTag(actionId);
        item.setOnClickListener(this);
        contentLayout.addView(item);
    }

    private void addImageItem(int icon, int actionId, @ColorRes int tintColor) {
        ImageView item = (ImageView) inflater.inflate(R.layout.pdf_pop_menu_image_item, contentLayout, false);
        item.setMinimumHeight(itemMinHeight);
        item.setImageResource(icon);
        if (tintColor != 0) {
            int color = ContextCompat.getColor(item.getContext(), tintColor);
            item.setColorFilter(color);
        }
        item.setId(actionId);
        item.setTag(actionId);
        item.setOnClickListener(this);
        contentLayout.addView(item);
    }

    private void addCustomView(View view) {
        // Custom views get no click listener here, so they never reach onClick.
        view.setMinimumHeight(itemMinHeight);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(view, layoutParams);
    }

    /**
     * A 1-px line across the layout's cross axis; withMargin insets it by 10dp at both ends, in
     * horizontal menus only.
     */
    private void addDivider(boolean withMargin) {
        ImageView divider = new ImageView(ReaderLayoutManager.getInstance().getLayout().getRenderView().getContext());
        if (orientation == LinearLayout.HORIZONTAL) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            if (withMargin) {
                int dm = (int) (10 * ScreenInfo.getDensity());
                lp.setMargins(0, dm, 0, dm);
            }
            divider.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            divider.setLayoutParams(layoutParams);
        }
        divider.setBackgroundResource(R.color.phone_home_item_divide_color);
        contentLayout.addView(divider);
    }

    private Runnable refreshPos = new Runnable() {

        @Override
        public void run() {
            refreshPosition();
        }
    };

    /**
     * Asks the listener for a fresh anchor and moves the open window, keeping its last measured
     * size; a false answer closes the menu.
     */
    public void refreshPosition() {
        if (listener == null || !isShowing())
            return;
        boolean ok = listener.computeMenuPosition(menuPoint, anchorRect);
        if (ok)
            updateMenuPosition(menuPoint.x, menuPoint.y, listener.isArrowVisible());
        else
            dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // prepareAction and onActionDone run before handleAction, so the listener can set up or
        // reset state before acting.
        listener.prepareAction(id);
        listener.onActionDone();
        listener.handleAction(id);
    }
}
