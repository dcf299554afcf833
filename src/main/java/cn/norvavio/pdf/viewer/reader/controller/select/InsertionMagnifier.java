/*
 * Shows a popup magnifier over a dragged selection handle. show places a frame so its bottom
 * centre sits on the touch, moves it into window coordinates, and redraws page content and
 * selection highlights into a circular clip on an offscreen bitmap. getRenderPoint maps the touch
 * into page space for the current read mode; if it finds no point, the popup is dismissed instead.
 * The zoom factor is chosen from the selection edge's height when the popup opens, and onDraw
 * paints the bitmap and then the frame at the same spot.
 */
package cn.norvavio.pdf.viewer.reader.controller.select;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.debug.DebugChecks;
import cn.norvavio.moffice.pdf.core.theme.ColorMode;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.common.view.OverlayPopup;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.datacenter.page.PageStyle;
import cn.norvavio.pdf.viewer.datacenter.page.PageStyleManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.page.cache.PageCacheEntry;
import cn.norvavio.pdf.viewer.reader.page.cache.PageFlipCache;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageLayout;
import cn.norvavio.pdf.viewer.reader.render.cache.PageController;
import cn.norvavio.pdf.viewer.reader.render.cache.PdfPageRenderer;
import cn.norvavio.pdf.viewer.reader.text.selection.PageFlipSelection;
import cn.norvavio.pdf.viewer.reader.text.selection.PageLayoutSelection;
import cn.norvavio.pdf.viewer.reader.text.selection.RenderedPageSelection;

public class InsertionMagnifier extends View {
    /**
     * Offscreen canvas over magnifierBitmap; renderMagnifier draws each frame into it and onDraw
     * copies it out.
     */
    private Canvas magnifierCanvas;
    private Bitmap magnifierBitmap;
    private Bitmap cachedBitmap = null;

    private PDFRenderView_Logic renderLogic;
    private OverlayPopup magnifierPopup;
    // magnifier frame drawable
    private Drawable magnifierDrawable;
    private Paint paint;
    /**
     * Reused buffer for the render view's window location.
     */
    final int[] windowLocation = new int[2];

    private Rect bounds = new Rect();
    /**
     * Shared point that getRenderPoint fills and returns, so callers get the same object each
     * time.
     */
    private PointF renderPoint = new PointF();
    private Path circlePath = new Path();
    private Path selectionPath = new Path();

    private int touchX;
    private int touchY;
    /**
     * Extra magnification, multiplied with the view zoom in modes one and four and used alone in
     * mode two; updateScale replaces it.
     */
    private float scale = 1.2f;
    private float centerX;
    private float centerY;

    /**
     * Top-left of the frame in window coordinates, used by onDraw.
     */
    private int drawX, drawY;

    public InsertionMagnifier(PDFRenderView_Logic logic) {
        super(logic.getContext());
        renderLogic = logic;
        init();
    }

    /**
     * Picks a larger magnification for smaller text by converting the height to dp and banding it.
     * For example, 45 px at density 3 is 15 dp, which gives scale 2. A height of zero or less
     * leaves the scale unchanged.
     */
    private void updateScale(float selectionHeight) {
        final float heightDp = selectionHeight / ScreenInfo.getDensity();
        if (heightDp > 0) {
            if (heightDp <= 10) {
                scale = 3;
            } else if (heightDp > 10 && heightDp <= 20) {
                scale = 2;
            } else if (heightDp > 20 && heightDp <= 30) {
                scale = 1.5f;
            } else if (heightDp > 30 && heightDp <= 40) {
                scale = 1.2f;
            } else if (heightDp > 40) {
                scale = 1;
            }
        }
    }

    /**
     * The scale is set only when the popup first opens, so dragging onto text of another size
     * keeps the old scale until the popup is dismissed and shown again.
     */
    private void showPopup(boolean isEndHandle) {
        if (magnifierPopup.isShowing()) {
            return;
        }
        // The context is cast to Activity to reach its window.
        magnifierPopup.show(((Activity) getContext()).getWindow());
        {
            RectF charRect;
            if (isEndHandle) {
                charRect = renderLogic.getSelection().getEndRect();
            } else {
                charRect = renderLogic.getSelection().getStartRect();
            }
            if (charRect != null) {
                updateScale(charRect.height());
            }
        }
    }

    /**
     * Offsets the view-relative frame corner by the render view's window location, then renders; a
     * failed render dismisses the popup instead of showing stale content.
     */
    private void moveTo(int x, int y, boolean isEndHandle) {
        drawX = x;
        drawY = y;
        renderLogic.getLocationInWindow(windowLocation);

        drawX += windowLocation[0];
        drawY += windowLocation[1];

        if (renderMagnifier()) {
            showPopup(isEndHandle);
            invalidate();
        } else {
            dismiss();
        }
    }

    /**
     * Sizes everything from the frame drawable's intrinsic size. centerY is the full height, so
     * show puts the frame's bottom edge, not its middle, at the touch.
     */
    private void init() {
        magnifierPopup = new OverlayPopup(renderLogic.getContext(), this);
        magnifierPopup.setOutsideTouchable(false);
        magnifierPopup.setFocusable(false);
        magnifierPopup.setAnimationStyle(R.style.Animations_PopMagnifier_Reflect);

        boolean isTablet = ScreenInfo.isTablet();

        int resId = R.drawable.pdf_text_select_handle_magnifier;
        magnifierDrawable = renderLogic.getResources().getDrawable(resId);
        int width = magnifierDrawable.getIntrinsicWidth();
        int height = magnifierDrawable.getIntrinsicHeight();
        {
            // circular clip path inside the frame; border is 4dp (8dp on tablets)
            float borderWidth = (isTablet ? 8 : 4) * ScreenInfo.getDensity();
            centerX = (float) width / 2;
            centerY = height;
            float radius = (float) width / 2 - borderWidth;
            if (isTablet) {
                radius += 1;
            }
            // The circle is centred in the frame and inset by the border, so content stays inside
            // the ring.
            circlePath.addCircle((float) width / 2, (float) height / 2, radius, Path.Direction.CW);
        }

        magnifierBitmap = createBitmap(width, height);
        magnifierCanvas = new Canvas(magnifierBitmap);
        paint = new Paint();
        // MULTIPLY blending lets the final drawPaint tint the content with the background colour
        // instead of covering it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    /**
     * Renders one magnified frame and returns false when there is no canvas or no render point.
     * Each path through save and clipPath reaches a restore, so clips do not pile up across calls.
     */
    private boolean renderMagnifier() {
        if (magnifierCanvas != null) {
            magnifierCanvas.save();
            magnifierCanvas.clipPath(circlePath);

            PointF renderPoint = getRenderPoint();
            if (renderPoint != null) {
                if (ReadModeStateMgr.getInstance().isModeOne()) {
                    final ColorMode mode = ColorMode.getBGFromMode(renderLogic.getReadBGMode());
                    magnifierCanvas.drawColor(mode.getBackColor());

                    // Modes one and four multiply the view zoom into the scale; mode two passes
                    // the scale alone.
                    float scrollScale = renderLogic.getScrollMgr().getZoom() * scale;
                    PageLayoutSelection selection = (PageLayoutSelection) renderLogic.getSelection();

                    selectionPath.reset();

                    selection.getTextSelector().drawSelection(selection.getPageNum(),
                            magnifierCanvas,
                            scrollScale,
                            renderPoint,
                            DataStates.getInstance().isReflowing(),
                            selection.getRects(),
                            selection.getPaint(),
                            selectionPath);
                } else if (ReadModeStateMgr.getInstance().isModeTwo()) {
                    RenderedPageSelection selection = (RenderedPageSelection) renderLogic.getSelection();
                    final PageController controller = (PageController) renderLogic.getBaseLogic();
                    PdfPageRenderer renderer = controller.getRenderer();

                    // Mode two draws the rendered page itself instead of a background fill.
                    renderer.drawPage(magnifierCanvas);

                    selection.getRenderSelector().drawSelection(magnifierCanvas, renderer.getTheme(), scale, renderPoint,
                            selection.getRects(), selection.getPaint());
                } else if (ReadModeStateMgr.getInstance().isModeFour()) {
                    final ColorMode mode = ColorMode.getBGFromMode(renderLogic.getReadBGMode());
                    magnifierCanvas.drawColor(mode.getBackColor());

                    float scrollScale = renderLogic.getScrollMgr().getZoom() * scale;

                    PageFlipSelection selection = (PageFlipSelection) renderLogic.getSelection();

                    selectionPath.reset();

                    selection.getTextSelector().drawSelection(selection.getPageNum(),
                            magnifierCanvas,
                            scrollScale,
                            renderPoint,
                            DataStates.getInstance().isReflowing(),
                            selection.getRects(),
                            selection.getPaint(),
                            selectionPath);
                }

                // tint with the background colour, except for background modes 1 and 16
                if (renderLogic.getReadBGMode() != ColorMode.BG_MODE_WHITE && renderLogic.getReadBGMode() != ColorMode.BG_MODE_NIGHT) {
                    final ColorMode mode = ColorMode.getBGFromMode(renderLogic.getReadBGMode());
                    paint.setColor(mode.getBackColor());
                    magnifierCanvas.drawPaint(paint);
                }

                magnifierCanvas.restore();
                return true;
            }
            magnifierCanvas.restore();
        }
        return false;
    }

    /**
     * Maps the touch into the page space the selection drawers expect, or returns null when the
     * touch is off the selection's page. Mode one removes the page origin, divides by the layout
     * matrix scales (Android matrix values 0 and 4 are the x and y scale), then adds the style's
     * left or top ratio times the page size. Example: touchX 300, page left 100, x scale 2, ratio
     * 0.1 and width 600 give 100 + 60 = 160.
     */
    private PointF getRenderPoint() {
        PointF point = renderPoint;

        if (ReadModeStateMgr.getInstance().isModeOne()) {
            PageLayout pageLayout = (PageLayout) renderLogic.getBaseLogic();
            PageInfo pageInfo = pageLayout.getPageAt(touchX, touchY);
            if (pageInfo == null || renderLogic.getSelection().getPageNum() != pageInfo.pageNumber) {
                return null;
            }

            PageStyle style = PageStyleManager.getInstance().getPageStyle(pageInfo.pageNumber);
            float preLeftRatio = style.getLeftRatio() * pageInfo.width;
            float preTopRatio = style.getTopRatio() * pageInfo.height;

            point.x = ((touchX - pageInfo.bounds.left) / pageLayout.getMatrixValues()[0] + preLeftRatio);
            point.y = ((touchY - pageInfo.bounds.top) / pageLayout.getMatrixValues()[4] + preTopRatio);
        } else if (ReadModeStateMgr.getInstance().isModeTwo()) {
            // Mode two uses raw screen coordinates.
            point.x = touchX;
            point.y = touchY;
        } else if (ReadModeStateMgr.getInstance().isModeFour()) {
            final PageFlipCache flipCache = (PageFlipCache) renderLogic.getBaseLogic();
            PageCacheEntry cacheEntry = flipCache.getCurrentPage();
            DebugChecks.checkNotNull(cacheEntry);

            if (renderLogic.getSelection().getPageNum() != cacheEntry.pageNumber) return null;

            RectF bitmapRect = cacheEntry.bitmapRect;
            // Page coordinates come from the cached bitmap's position and scale; for example,
            // touchX 250, left 50 and scale 2 give 100.
            point.x = (touchX - bitmapRect.left) / cacheEntry.scale;
            point.y = (touchY - bitmapRect.top) / cacheEntry.scale;
        }

        return point;
    }

    /**
     * Creates the bitmap on the first call only; later calls return it unchanged, whatever size is
     * passed.
     */
    public Bitmap createBitmap(int width, int height) {
        if (cachedBitmap == null) {
            cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return cachedBitmap;
    }

    public void dismiss() {
        if (magnifierPopup.isShowing()) {
            magnifierPopup.dismiss();
        }
    }

    /**
     * The bounds put the frame's horizontal centre and bottom edge at the touch: for a 200 by 220
     * frame at (500, 800), left is 400 and top is 580.
     */
    public void show(int x, int y, boolean isEndHandle) {
        touchX = x;
        touchY = y;
        int width = magnifierDrawable.getIntrinsicWidth();
        int height = magnifierDrawable.getIntrinsicHeight();
        bounds.left = (int) (x - centerX);
        bounds.top = (int) (y - centerY);
        bounds.right = bounds.left + width;
        bounds.bottom = bounds.top + height;
        moveTo(bounds.left, bounds.top, isEndHandle);
    }

    public boolean isShowing() {
        return magnifierPopup.isShowing();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The content bitmap goes first and the frame on top at the same corner, so the ring
        // covers the circle's edge.
        canvas.drawBitmap(magnifierBitmap, drawX, drawY, null);

        magnifierDrawable.setBounds(drawX, drawY, drawX + magnifierDrawable.getIntrinsicWidth(),
                drawY + magnifierDrawable.getIntrinsicHeight());
        magnifierDrawable.draw(canvas);
    }
}
