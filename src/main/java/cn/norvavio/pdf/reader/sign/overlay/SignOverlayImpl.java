/*
 * Draws signature bitmaps for every visible page and an editing frame with scale, rotate and
 * delete handles around one current sign, and resolves touches against those handles and signs.
 * The current sign and its page index are shared by hitTest, getSign, setSign, drawPageSigns and
 * clear, so a hit or a newly placed sign becomes the one framed on the next draw. initPaints must
 * run first, because it fetches the render view, the page navigator and the bitmap cache that the
 * other methods use without null checks. Handle icons are loaded only while drawing the frame, so
 * handle hit tests fail until a frame has been drawn.
 */
package cn.norvavio.pdf.reader.sign.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import cn.norvavio.moffice.pdf.core.HitPosition;
import cn.norvavio.moffice.pdf.core.sign.SignItem;
import cn.norvavio.moffice.pdf.core.sign.SignList;
import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.shape.AnnotBaseView;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.picture.stamp.PictureBorderColors;
import cn.norvavio.pdf.reader.picture.stamp.StampDrawer;
import cn.norvavio.pdf.reader.picture.stamp.cache.BitmapCache;
import cn.norvavio.pdf.reader.signature.BitmapSignature;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.manager.scroll.ScrollManager;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;

import java.util.List;
import java.util.UUID;

/**
 * Overlay implementation for sign handling.
 */
public class SignOverlayImpl implements SignOverlay {
    /**
     * Page navigator taken from the render view in initPaints; placement and frame drawing convert
     * coordinates through it.
     */
    private PageNavigator baseLogic;
    private PDFRenderView renderView;
    private SignItem currentSign;
    private BitmapCache cache;

    /**
     * Assigned in drawSign each time the frame is drawn and read by isPointInHandle; they stay
     * null until the first frame is drawn, which makes every handle test return false.
     */
    private Drawable deleteIcon;
    private Drawable scaleIcon;
    private Drawable rotateIcon;

    /**
     * -1 means no current sign; clear uses it to decide whether a refresh is needed.
     */
    private int signPageIndex = -1;

    private boolean editing;
    private boolean selected;

    private Paint borderPaint;
    private Paint fillPaint;

    @Override
    public HitPosition hitTest(PageNavigator navigationLogic, PageInfo pageInfo, float pageX, float pageY) {
        if (pageInfo == null) {
            return HitPosition.None;
        }
        // Only pages already held in PageCache take part; an uncached page reports no hit.
        PDFPage page = PageCache.getInstance().getPage(pageInfo.pageNumber);
        if (page == null) {
            return HitPosition.None;
        }
        SignList signList = page.getFormLayer();
        HitPosition hitPos = HitPosition.None;
        if (signList == null || signList.getSigns() == null || !(signList.getSigns().size() > 0)) {
            return hitPos;
        }

        //检查控制点
        if (signPageIndex == pageInfo.pageNumber && currentSign != null && !currentSign.isSelected()) {
            RectF rect = navigationLogic.pageToScreenRect(pageInfo.pageNumber, new RectF(currentSign.getBounds()));
            if (rect != null) {
                ScrollManager scrollMgr = renderView.getScrollMgr();
                float sacle = scrollMgr.getZoom();
                float threshold = sacle * 10;
                hitPos = hitTestHandles(rect, pageX, pageY, threshold);
                if (hitPos != HitPosition.None) {
                    return hitPos;
                }
            }
        }

        // pageX and pageY are converted here as screen coordinates into page space. currentSign is
        // replaced by the lookup result even when it is null, while signPageIndex keeps its old
        // value in that case.
        float[] pagePoint = navigationLogic.toPageCoords(pageInfo, pageX, pageY);
        currentSign = signList.findSignAt(pagePoint[0], pagePoint[1]);
        if (currentSign != null && !currentSign.isSelected()) {
            signPageIndex = pageInfo.pageNumber;
            hitPos = HitPosition.Region;
        }

        return hitPos;
    }

    @Override
    public SignItem getSign(int pageIndex) {
        // Only the page recorded with the current sign yields it; every other index gives null.
        if (signPageIndex == pageIndex) {
            return currentSign;
        }
        return null;
    }

    @Override
    public void setSign(int pageIndex, SignItem signItem) {
        // Stores without refreshing the view; the change shows on the next draw.
        signPageIndex = pageIndex;
        currentSign = signItem;
    }

    @Override
    public void addSign(final Bitmap signBitmap, final SignRepresentation representation) {
        // When canShowEditor returns true the sign is placed at once; the same placement is also
        // handed over as a callback.
        if (AnnotationGeometry.canShowEditor(s -> placeNewSign(signBitmap, representation))) {
            placeNewSign(signBitmap, representation);
        }
    }

    @Override
    public void draw(Canvas canvas, Rect drawingAreaInScreen) {
        // Signs are drawn per visible page; each bitmap is painted inside its own save/restore so
        // its rotation does not carry over to the next sign.
        List<PageInfo> visiblePages = ((PageNavigator) renderView.getBaseLogic()).getVisiblePages();
        for (int i = 0; i < visiblePages.size(); i++) {
            PageInfo pageInfo = visiblePages.get(i);
            PDFPage page = PageCache.getInstance().getPage(pageInfo.pageNumber);
            if (page == null) {
                continue;
            }
            SignList signList = page.getFormLayer();
            if (signList != null && signList.getSigns() != null && signList.getSigns().size() > 0) {
                List<SignItem> signItems = signList.getSigns();
                for (SignItem signItem : signItems) {
                    if (signItem == null) {
                        continue;
                    }
                    canvas.save();
                    drawSignBitmap(canvas, signItem, pageInfo);
                    canvas.restore();
                }
                // The editing frame is drawn after all bitmaps so it lies on top; it is reached
                // only on pages whose form layer has at least one sign.
                drawPageSigns(canvas, pageInfo);
            }
        }
    }

    @Override
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void initPaints() {
        // Must run before any other method: renderView, baseLogic and cache are dereferenced
        // elsewhere without checks.
        cache = new BitmapCache();
        renderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        baseLogic = (PageNavigator) renderView.getBaseLogic();

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(renderView.getContext().getResources().getColor(PictureBorderColors.BORDER_COLOR));
        borderPaint.setStyle(Paint.Style.STROKE);
        float strokeWidth = 2;
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setAntiAlias(true);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(renderView.getContext().getResources().getColor(R.color.pdf_fill_writer_inner_color));

    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean clear() {
        // Returns true and refreshes only when a sign page was recorded; editing and selected are
        // reset either way.
        boolean needRefresh = signPageIndex > -1;
        signPageIndex = -1;
        currentSign = null;
        editing = false;
        selected = false;
        if (needRefresh) {
            renderView.refresh();
        }
        return needRefresh;
    }

    @Override
    public boolean isEditing() {
        return this.editing;
    }

    private int getBorderColor(float rotation) {
        // A non-zero rotation whose whole-degree part is a multiple of 90 picks the special
        // colour: 90, -180 and 90.5 (floor 90) do, while 0 and 45 use the normal border colour.
        boolean rotateIs90Multiple = ((rotation != 0) && Math.floor(Math.abs(rotation)) % 90.0 == 0);
        int border;
        if (rotateIs90Multiple) {
            border = PictureBorderColors.SPECIAL_BORDER_COLOR;
        } else {
            border = PictureBorderColors.BORDER_COLOR;
        }
        return renderView.getContext().getResources().getColor(border);
    }

    private Bitmap loadSignBitmap(SignItem signItem) {
        // The key combines the label with the bounds truncated to whole units, so a sign at 120.7
        // x 40.2 maps to the 120 x 40 entry and any resize misses the cache. A null bitmap from
        // the sign is not cached and is fetched again next time.
        final String key = cache.buildKey(signItem.getLabel(), (int) signItem.getBounds().width(), (int) signItem.getBounds().height());
        Bitmap signBitmap = cache.get(key);
        if (signBitmap == null) {
            signBitmap = signItem.getBitmap();
            if (signBitmap != null) {
                cache.put(key, signBitmap);
            }
        }

        return signBitmap;
    }

    private boolean isPointInHandle(RectF rect, int type, Drawable handle, float pageX, float pageY) {
        if (null == handle) {
            return false;
        }
        // The corner is rotated about the rect centre by the sign's rotation so the hit box
        // follows the rotated frame that drawSign paints.
        Matrix matrix = new Matrix();
        float rotation = currentSign.getRotation();
        matrix.setRotate(rotation, rect.centerX(), rect.centerY());

        float[] points = new float[2];
        // 0: left top, 1: right top, 2: left bottom, 3: right bottom
        switch (type) {
            case 2:
                points[0] = rect.left;
                points[1] = rect.bottom;
                break;
            case 1:
                points[0] = rect.right;
                points[1] = rect.top;
                break;
            case 3:
                points[0] = rect.right;
                points[1] = rect.bottom;
                break;
            case 0:
                points[0] = rect.left;
                points[1] = rect.top;
                break;
        }

        matrix.mapPoints(points);
        float handleWidth = handle.getIntrinsicWidth();
        float handleHeight = handle.getIntrinsicWidth();

        // The hit box is a square of the icon's intrinsic width centred on the rotated corner,
        // left and top inclusive, right and bottom exclusive: a 40-wide icon at corner (100, 200)
        // covers x 80 to 120 and y 180 to 220. A zero width empties the box, which the first two
        // comparisons reject.
        float drawX = points[0] - (float) handleWidth / 2;
        float drawY = points[1] - (float) handleHeight / 2;
        float drawXX = points[0] + (float) handleWidth / 2;
        float drawYY = points[1] + (float) handleHeight / 2;

        return drawX < drawXX && drawY < drawYY && pageX >= drawX && pageX < drawXX && pageY >= drawY && pageY < drawYY;
    }

    private HitPosition hitTestHandles(RectF rect, float pageX, float pageY, float threshold) {
        // Widens the given rect in place by the threshold on all sides; callers pass a fresh rect
        // from pageToScreenRect. Where boxes overlap the order decides: rotate at left-bottom wins
        // over delete at right-top, then scale at right-bottom; the left-top corner is never
        // tested.
        rect.set(rect.left - threshold, rect.top - threshold,
                rect.right + threshold, rect.bottom + threshold);
        if (isPointInHandle(rect, 2, rotateIcon, pageX, pageY)) {
            return HitPosition.LeftBottom;
        } else if (isPointInHandle(rect, 1, deleteIcon, pageX, pageY)) {
            return HitPosition.RightTop;
        } else if (isPointInHandle(rect, 3, scaleIcon, pageX, pageY)) {
            return HitPosition.RightBottom;
        }
        return HitPosition.None;
    }

    private void insertSign(RectF pageRect, float bitmapWidth, float bitmapHeight, float scale,
                            final Bitmap signBitmap, SignRepresentation representation, PageInfo pageInfo) {
        // bitmapWidth arrives as a screen size (140.06 * zoom), so dividing by the zoom gives a
        // page width of 140.06 whatever the zoom; at zoom 2 a 400 x 100 bitmap arrives as 280.12 x
        // 70.03 and becomes 140.06 wide and 35.015 tall. pageRect comes with only left and top
        // set.
        pageRect.right = pageRect.left + bitmapWidth / scale;
        pageRect.bottom = pageRect.top + bitmapHeight / scale;
        final BitmapSignature newSign = new BitmapSignature(UUID.randomUUID().toString(), pageRect, (float) 3.5,
                signBitmap, representation);

        // If the target page is not cached the sign is dropped and the current sign stays
        // unchanged.
        PDFPage page = PageCache.getInstance().getPage(pageInfo.pageNumber);
        if (page == null) {
            return;
        }

        //加入到page的图层
        page.getPageLayer().addSign(newSign);

        //选中批注或图片，新增新批注，保存选中的批注或图片
        currentSign = newSign;
        signPageIndex = pageInfo.pageNumber;

        // After 100 ms on the main thread the annotation editor's current object is cleared and
        // the view redrawn, which shows the new sign with its frame.
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnnotationEditManager.getInstance().getEditorLogic().setCurrentObject(null);
                renderView.refresh();
            }
        }, 100);
    }

    private void placeNewSign(Bitmap signBitmap, SignRepresentation representation) {
        // Placement is skipped while the view scrolls or has no scroll manager.
        ScrollManager scrollMgr = renderView.getScrollMgr();
        if (scrollMgr == null) {
            return;
        }
        if (scrollMgr.isScrolling()) {
            return;
        }
        renderView.getControllerViews().getOrCreateHandler(5).setActive(true);
        float scale = renderView.getScrollMgr().getZoom();

        float screenWidth = ScreenInfo.getScreenWidth();
        float screenHeight = ScreenInfo.getScreenHeight();

        if (signBitmap == null) {
            return;
        }
        float bitmapWidth = signBitmap.getWidth();
        float bitmapHeight = signBitmap.getHeight();
        float baseWidth = 140.06F;
        // The sign is sized at 140.06 * zoom screen pixels wide with the bitmap's aspect ratio and
        // centred on the screen: at zoom 1 on a 1080-wide screen, drawX = (1080 - 140.06) / 2 =
        // 469.97.
        float destWidth = baseWidth * scale;
        float destHeight = destWidth * (bitmapHeight / bitmapWidth);
        float drawX = (screenWidth - destWidth) / 2;
        float drawY = (screenHeight - destHeight) / 2;

        int currentPageIndex = renderView.getReadMgr().getCurrentPage();
        PageNavigator baseLogic = this.baseLogic;
        if (null == baseLogic) {
            return;
        }

        //获取当前页的pageInfo,pageRect
        PageInfo pageInfo = baseLogic.getPageInfo(currentPageIndex);
        if (pageInfo == null) {
            return;
        }
        RectF pageRect = null;
        PageInfo targetPageInfo;

        //获取当前批注/图片的pageLogic
        AnnotBaseView annotBaseView = AnnotationEditManager.getInstance().getCurrentObject();

        // With a selected annotation or picture whose display rect lies wholly inside the draw
        // window, the sign goes to that object's page at the top-left of its bounds; otherwise it
        // goes to the current page at the screen-centred point.
        if (annotBaseView != null) {
            RectF windowRect = DrawWindowManager.getInstance().getWindowRect();
            targetPageInfo = annotBaseView.getPageInfo();
            if (targetPageInfo != null) {
                RectF selectRect = annotBaseView.getDisplayRect();
                if (selectRect == null || !windowRect.contains(selectRect)) {
                    // 不含有批注/图片，生成新图片，并安放
                    pageRect = createSignRect(drawX, drawY, pageInfo);
                    targetPageInfo = pageInfo;
                } else {
                    // 包含批注
                    pageRect = new RectF();
                    RectF bounds = annotBaseView.getBounds();
                    pageRect.left = bounds.left;
                    pageRect.top = bounds.top;
                }
            } else {
                pageRect = createSignRect(drawX, drawY, pageInfo);
                targetPageInfo = pageInfo;
            }
        } else {//新建
            pageRect = createSignRect(drawX, drawY, pageInfo);
            targetPageInfo = pageInfo;
        }
        insertSign(pageRect, destWidth, destHeight, scale, signBitmap, representation, targetPageInfo);
    }

    private RectF createSignRect(float drawX, float drawY, PageInfo pageInfo) {
        // Only left and top are set; insertSign fills right and bottom from the bitmap size.
        // baseLogic must be non-null, which placeNewSign checks before calling.
        RectF pageRect = new RectF();
        //视图点转换为page坐标
        PageNavigator baseLogic = this.baseLogic;
        final float[] pagePoint = baseLogic.toPageCoords(pageInfo, drawX, drawY);
        pageRect.left = pagePoint[0];
        pageRect.top = pagePoint[1];
        return pageRect;
    }

    public void drawPageSigns(Canvas canvas, PageInfo pageInfo) {
        // Draws the frame only on the page of the current sign; the bounds are copied before
        // conversion, so the sign's own RectF is not handed to pageToScreenRect.
        if (signPageIndex == pageInfo.pageNumber) {
            if (currentSign != null) {
                RectF selectSignBounds = currentSign.getBounds();
                PageNavigator baseLogic = this.baseLogic;
                RectF viewSignBounds = baseLogic.pageToScreenRect(pageInfo.pageNumber, new RectF(selectSignBounds));
                if (viewSignBounds != null) {
                    ScrollManager scrollMgr = renderView.getScrollMgr();
                    float sacle = scrollMgr.getZoom();
                    drawSign(currentSign, canvas, viewSignBounds, sacle);
                }
            }
        }
    }


    public void drawSignBitmap(Canvas canvas, SignItem signItem, PageInfo pageInfo) {
        //获取bitmap
        Bitmap signBitmap = loadSignBitmap(signItem);

        PageNavigator baseLogic = (PageNavigator) renderView.getBaseLogic();
        RectF viewSignBounds = baseLogic.pageToScreenRect(pageInfo.pageNumber, new RectF(signItem.getBounds()));
        // Nothing is drawn when the bitmap or the screen rect is null; the rotation applied here
        // relies on the caller's save/restore to stay local to one sign.
        if (signBitmap != null && viewSignBounds != null) {
            canvas.rotate(signItem.getRotation(), viewSignBounds.centerX(), viewSignBounds.centerY());
            canvas.drawBitmap(signBitmap, null, viewSignBounds, borderPaint);
        }
    }

    private void drawSign(SignItem signItem, Canvas canvas, RectF rectF, float scale) {
        canvas.save();
        float rotation = signItem.getRotation();

        canvas.rotate(rotation, rectF.centerX(), rectF.centerY());
        int color = getBorderColor(rotation);
        borderPaint.setColor(color);

        // Inflates the screen rect in place by zoom * 10, matching the threshold hitTest uses,
        // then fills and outlines it; the rotation colour is written into borderPaint, which
        // drawSignBitmap also passes when drawing bitmaps.
        float offset = scale * 10;
        rectF.left = rectF.left - offset;
        rectF.top = rectF.top - offset;
        rectF.right = rectF.right + offset;
        rectF.bottom = rectF.bottom + offset;
        canvas.drawRect(rectF, fillPaint);
        canvas.drawRect(rectF, borderPaint);

        // Icons are reloaded on every frame draw and kept in fields for the handle hit test; the
        // anchor codes 3, 2 and 1 are the same codes isPointInHandle maps to right-bottom,
        // left-bottom and right-top.
        scaleIcon = ContextCompat.getDrawable(renderView.getContext(), R.drawable.pdf_fill_sign_scale);
        drawHandle(canvas, rectF, scaleIcon, 3);

        rotateIcon = ContextCompat.getDrawable(renderView.getContext(), R.drawable.pdf_fill_sign_rotate);
        drawHandle(canvas, rectF, rotateIcon, 2);

        deleteIcon = ContextCompat.getDrawable(renderView.getContext(), R.drawable.delete_sign);
        drawHandle(canvas, rectF, deleteIcon, 1);
        canvas.restore();
    }

    public void drawHandle(Canvas canvas, RectF rectF, Drawable icon, int pos) {
        // Builds a new StampDrawer on each call that places the icon on the given rect at the
        // anchor pos.
        StampDrawer.Builder builder = new StampDrawer.Builder();
        builder.setDrawable(icon);
        builder.setAnchor(pos);
        builder.setBounds(rectF);
        StampDrawer drawer = builder.build();
        drawer.draw(canvas);
    }
}
