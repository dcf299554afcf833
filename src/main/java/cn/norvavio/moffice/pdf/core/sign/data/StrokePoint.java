package cn.norvavio.moffice.pdf.core.sign.data;

import java.util.ArrayDeque;

/**
 * One sampled point of a pen stroke: position and pen force (pressure). obtain/recycle reuse
 * instances for the high-rate touch path; plain construction is for points that are kept.
 */
public class StrokePoint {
    private static final int POOL_SIZE = 64;
    private static final ArrayDeque<StrokePoint> pool = new ArrayDeque<>();

    public float x;
    public float y;
    public float f;

    public StrokePoint(float x, float y, float f) {
        this.x = x;
        this.y = y;
        this.f = f;
    }

    public static StrokePoint obtain(float x, float y, float f) {
        StrokePoint p;
        synchronized (pool) {
            p = pool.poll();
        }
        if (p == null) {
            return new StrokePoint(x, y, f);
        }
        p.x = x;
        p.y = y;
        p.f = f;
        return p;
    }

    public void recycle() {
        synchronized (pool) {
            if (pool.size() < POOL_SIZE) {
                pool.push(this);
            }
        }
    }
}
