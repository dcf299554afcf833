/*
 * Compares two same-size rectangles that are offset along one axis, and records which direction
 * flag applies, the span between them and the strip of the target that still needs drawing.
 * Instances are pooled: obtain() takes one from the pool, resolveDirection fills it, and recycle()
 * returns it. The factory's reset hook clears every rect and flag.
 */
package cn.norvavio.pdf.viewer.geometry;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.pool.ObjectFactory;
import cn.norvavio.moffice.pdf.core.pool.ObjectPool;

/**
 * Represents a rectangle region in a direction, as resolved by
 * {@link DirectRectInfo#resolveDirection(RectF, RectF, DirectRectInfo)}.
 */
public class DirectRectInfo {
    /**
     * The factory creates blank instances and clears them through reset(); 16 is the capacity it
     * reports to the pool.
     */
    private static final ObjectPool<DirectRectInfo> pool = new ObjectPool<>(new ObjectFactory<DirectRectInfo>() {
        @Override
        public DirectRectInfo create() {
            return new DirectRectInfo();
        }

        @Override
        public void reset(DirectRectInfo object) {
            object.reset();
        }

        @Override
        public int capacity() {
            return 16;
        }
    });

    // input
    public RectF sourceRect;
    public RectF targetRect;
    // output
    public RectF unionRect;
    public RectF renderRect;
    // resolved direction
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;

    public DirectRectInfo() {
        sourceRect = new RectF();
        targetRect = new RectF();
        unionRect = new RectF();
        renderRect = new RectF();
        up = false;
        down = false;
        left = false;
        right = false;
    }

    /**
     * Resolve direction from coordinates of two rectangle areas of the same size.
     *
     * @return {@code directInfo} filled in, or null if the rects differ in size, don't overlap
     * or aren't aligned on one axis.
     */
    public static DirectRectInfo resolveDirection(RectF sourceRect, RectF targetRect, DirectRectInfo directInfo) {
        // Despite their names, these are true when the sizes differ by more than 1px; a difference
        // of exactly 1px still passes.
        boolean nearByHeight = Math.abs(targetRect.height() - sourceRect.height()) > 1;
        boolean nearByWidth = Math.abs(targetRect.width() - sourceRect.width()) > 1;

        if (nearByHeight || nearByWidth) {
            // target or source changed, ignore!
            return null;
        }
        // The null return above leaves directInfo untouched, but any later null return comes after
        // the source, the target and the flags have been overwritten.
        directInfo.sourceRect.set(sourceRect);
        directInfo.targetRect.set(targetRect);

        directInfo.up = false;
        directInfo.down = false;
        directInfo.left = false;
        directInfo.right = false;

        // The comparisons are strict, so rects that only share an edge do not count as
        // overlapping.
        boolean overlap = sourceRect.left < targetRect.right && targetRect.left < sourceRect.right &&
                sourceRect.top < targetRect.bottom && targetRect.top < sourceRect.bottom;

        if (!overlap) {
            return null;
        }
        // in the vertical direction
        if (nearlyEqual(sourceRect.left, targetRect.left) && nearlyEqual(sourceRect.right, targetRect.right)) {
            if (targetRect.top > sourceRect.top) {
                directInfo.up = true;
                directInfo.unionRect.set(targetRect.left, targetRect.top, targetRect.right, sourceRect.bottom);
                // renderRect overlaps sourceRect by 2px
                directInfo.renderRect.set(targetRect.left, sourceRect.bottom - 2, targetRect.right, targetRect.bottom);
            } else {
                directInfo.down = true;
                directInfo.unionRect.set(targetRect.left, sourceRect.top, targetRect.right, targetRect.bottom);
                // Mirror of the case above: renderRect is the target strip above the source,
                // reaching 2px past source.top.
                directInfo.renderRect.set(targetRect.left, targetRect.top, targetRect.right, sourceRect.top + 2);
            }
        } else if (nearlyEqual(sourceRect.top, targetRect.top) && nearlyEqual(sourceRect.bottom, targetRect.bottom)) {
            // Horizontal case, where the top and bottom match within 1px; left is set when the
            // target reaches further right, and renderRect then starts 2px inside source.right.
            if (targetRect.right > sourceRect.right) {
                directInfo.left = true;
                directInfo.unionRect.set(targetRect.left, targetRect.top, sourceRect.right, targetRect.bottom);
                directInfo.renderRect.set(sourceRect.right - 2, targetRect.top, targetRect.right, targetRect.bottom);
            } else {
                directInfo.right = true;
                directInfo.unionRect.set(sourceRect.left, targetRect.top, targetRect.right, targetRect.bottom);
                directInfo.renderRect.set(targetRect.left, targetRect.top, sourceRect.left + 2, targetRect.bottom);
            }
        } else {
            // not support other position
            return null;
        }
        return directInfo;
    }

    /**
     * The tolerance is strict: edges 0.99px apart match, and edges 1px apart do not.
     */
    static boolean nearlyEqual(float a, float b) {
        return Math.abs(a - b) < 1;
    }

    public static DirectRectInfo obtain() {
        return pool.acquire();
    }

    private void reset() {
        sourceRect.setEmpty();
        targetRect.setEmpty();
        unionRect.setEmpty();
        renderRect.setEmpty();
        up = false;
        down = false;
        left = false;
        right = false;
    }

    public void recycle() {
        pool.release(this);
    }

    @Override
    public String toString() {
        final String direction;
        if (up) {
            direction = "Up";
        } else if (down) {
            direction = "Down";
        } else if (left) {
            direction = "Left";
        } else if (right) {
            direction = "Right";
        } else {
            // When no flag is set, the output reads "Direct-->null".
            direction = null;
        }
        return "Direct-->" + direction + " <unionRect>" + unionRect + " <renderRect>" + renderRect;
    }
}
