/*
 * Models an adjustable quadrangle over an image: four corners with direction codes 1 to 4, four
 * edge midpoints with codes 6 to 9, the full image size, a rotation and an optional bitmap. Corner
 * setters copy coordinates into the existing DirectedPoint objects and then call
 * updateCenterPoint, which keeps each midpoint at the average of its two corners. Midpoint setters
 * instead replace the stored reference, and the next updateCenterPoint writes into that new
 * object. hitTest picks the nearest of the eight handles within a tolerance, judgeQuadrangle
 * rejects crossed corner layouts, and setPoints and toPoints exchange corners as a flat array in
 * LT, RT, LB, RB order.
 */
package cn.norvavio.pdf.picture.data;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PictureQuadrangle implements Serializable {
    //四个角点
    private DirectedPoint pLT = new DirectedPoint();
    private DirectedPoint pRT = new DirectedPoint();
    private DirectedPoint pRB = new DirectedPoint();
    private DirectedPoint pLB = new DirectedPoint();
    //四条边的中点
    private DirectedPoint pTC = new DirectedPoint();
    private DirectedPoint pBC = new DirectedPoint();
    private DirectedPoint pLC = new DirectedPoint();
    private DirectedPoint pRC = new DirectedPoint();
    private int rotation;
    /**
     * Only changed through setIsQuadrangle; judgeQuadrangle computes its answer without storing it
     * here.
     */
    private boolean isQuadrangle = true;

    /**
     * Full image size; selectedAll spans the corners across it.
     */
    private int mFullPointWidth;
    private int mFullPointHeight;
    /**
     * Transient, so Java serialization skips it and it is null after deserialization.
     */
    private transient Bitmap fill;

    public PictureQuadrangle() {
    }

    /**
     * Note the argument order LT, LB, RT, RB; direction codes are copied from the arguments,
     * unlike setPoints, which forces them.
     */
    public PictureQuadrangle(DirectedPoint pLT, DirectedPoint pLB,
                             DirectedPoint pRT, DirectedPoint pRB,
                             int fullPointWidth, int fullPointHeight) {
        this.pLT.setPoint(pLT);
        this.pRT.setPoint(pRT);
        this.pRB.setPoint(pRB);
        this.pLB.setPoint(pLB);
        updateCenterPoint();
        mFullPointWidth = fullPointWidth;
        mFullPointHeight = fullPointHeight;
    }

    /**
     * Expects the same eight-value x,y layout as setPoints.
     */
    public PictureQuadrangle(float[] point, int fullPointWidth, int fullPointHeight) {
        setPoints(point, fullPointWidth, fullPointHeight);
    }

    /**
     * 计算所给点的线性方程交点
     *
     * @param point 两组直线上的4个点
     * @return 交点
     */
    private DirectedPoint lineIntersection(DirectedPoint[] point) {
        // Points 0 and 1 define the first line and points 2 and 3 the second.
        if (point != null && point.length >= 4) {
            // Each line is in the form a*x + b*y = c, taken from two of its points; this also
            // covers vertical lines.
            float a1 = point[1].getY() - point[0].getY();
            float b1 = point[0].getX() - point[1].getX();
            float c1 = a1 * point[0].getX() + b1 * point[0].getY();
            float a2 = point[3].getY() - point[2].getY();
            float b2 = point[2].getX() - point[3].getX();
            float c2 = a2 * point[2].getX() + b2 * point[2].getY();

            // Solves both line equations together for x and y.
            float det = a1 * b2 - a2 * b1;
            // Cramer's rule. Example: (0,0)-(2,2) and (0,2)-(2,0) give a1=2, b1=-2, c1=0, a2=-2,
            // b2=-2, c2=-4, det=-8, so x = -8/-8 = 1 and y = -8/-8 = 1.
            float x = (b2 * c1 - b1 * c2) / det;
            float y = (a1 * c2 - a2 * c1) / det;
            return new DirectedPoint(x, y);
        }

        return null;
    }

    /**
     * 判断两条线性方程是否不平行
     *
     * @param point 两组直线上的4个点
     * @return 是否不平行
     */
    private boolean isNonParallel(DirectedPoint[] point) {
        if (point != null && point.length >= 4) {
            float k1, k2;
            // Slopes are compared with exact float equality; float division by zero yields
            // infinity instead of throwing, so two vertical lines give equal slopes and count as
            // parallel.
            k1 = (point[0].getY() - point[1].getY()) / (point[0].getX() - point[1].getX());
            k2 = (point[2].getY() - point[3].getY()) / (point[2].getX() - point[3].getX());
            if (k1 != k2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Only rotation and the four corners take part; midpoints, image size and bitmap are
        // ignored, matching hashCode.
        if (obj instanceof PictureQuadrangle) {
            PictureQuadrangle other = (PictureQuadrangle) obj;
            if (other.getRotation() == this.getRotation()) {
                return other.pLT.equals(pLT)
                        && other.pLB.equals(pLB)
                        && other.pRT.equals(pRT)
                        && other.pRB.equals(pRB);
            }
        }
        return false;
    }

    public Bitmap getFill() {
        return fill;
    }

    public int getFullPointHeight() {
        return mFullPointHeight;
    }

    public int getFullPointWidth() {
        return mFullPointWidth;
    }

    public int getRotation() {
        return rotation;
    }

    public DirectedPoint getpBC() {
        return pBC;
    }

    public DirectedPoint getpLB() {
        return pLB;
    }

    public DirectedPoint getpLC() {
        return pLC;
    }

    public DirectedPoint getpLT() {
        return pLT;
    }

    public DirectedPoint getpRB() {
        return pRB;
    }

    public DirectedPoint getpRC() {
        return pRC;
    }

    public DirectedPoint getpRT() {
        return pRT;
    }

    public DirectedPoint getpTC() {
        return pTC;
    }

    @Override
    public int hashCode() {
        // Adds each corner's coordinates, truncates to int, then multiplies by 37, so points
        // within the same integer sums collide.
        int rtn = 629;
        rtn = (int) (rtn + pLT.getX() + pLT.getY());
        rtn *= 37;
        rtn = (int) (rtn + pRT.getX() + pRT.getY());
        rtn *= 37;
        rtn = (int) (rtn + pRB.getX() + pRB.getY());
        rtn *= 37;
        rtn = (int) (rtn + pLB.getX() + pLB.getY());
        return rtn;
    }

    /**
     * 测试在扩展了允许误差之后点在哪个方向点上
     * 误差点集合的最近值被最终采纳
     *
     * @param x         点的X
     * @param y         点的Y
     * @param tolerance 允许误差
     * @return 方向点
     */
    public DirectedPoint hitTest(float x, float y, float tolerance) {
        // Corners come before midpoints, and the strict comparison keeps the first match on a tie,
        // so a corner wins over a midpoint at equal distance. Example: with tolerance 20, LT at 15
        // and TC at 10 returns TC. The live object is returned, so changes to it move this
        // quadrangle; null means nothing was within tolerance.
        DirectedPoint[] points = new DirectedPoint[8];
        points[0] = pLT;
        points[1] = pRT;
        points[2] = pLB;
        points[3] = pRB;
        points[4] = pTC;
        points[5] = pBC;
        points[6] = pRC;
        points[7] = pLC;
        float space = Float.MAX_VALUE;
        DirectedPoint rtn = null;
        for (int i = 0; i < points.length; ++i) {
            float dis = points[i].distance(x, y);
            if (space > dis && dis <= tolerance) {
                space = dis;
                rtn = points[i];
            }
        }
        return rtn;
    }

    public boolean isQuadrangle() {
        return isQuadrangle;
    }

    /**
     * 判断四个点是否构成一个四边形
     *
     * @return 是否是四边形
     */
    public boolean judgeQuadrangle() {
        //判断是否是一个四边形,实际上需要判断任意一条边是否相交
        //AB与CD直线方程
        DirectedPoint[] point = new DirectedPoint[4];
        // Top edge LT-RT and bottom edge LB-RB as the first line pair.
        point[0] = pLT;
        point[1] = pRT;
        point[2] = pLB;
        point[3] = pRB;
        //AC与BD直线方程
        DirectedPoint[] xPoint = new DirectedPoint[4];
        // Left edge LT-LB and right edge RT-RB as the second pair.
        xPoint[0] = pLT;
        xPoint[1] = pLB;
        xPoint[2] = pRT;
        xPoint[3] = pRB;
        //任意一组对边平行时不做相交判断
        if (!(isNonParallel(point)) || !(isNonParallel(xPoint))) {
            return true;
        }

        // If the lines through the top and bottom edges meet inside either edge's bounding box,
        // those edges cross or touch, so the shape is rejected; the box tests are inclusive, so
        // meeting exactly at a corner also rejects.
        DirectedPoint pCross = lineIntersection(point);
        if (pCross == null) {
            return false;
        } else //判断交点是否落在AB与CD线段上
            if (pCross.getX() >= Math.min(pLT.getX(), pRT.getX())
                    && pCross.getX() <= Math.max(pLT.getX(), pRT.getX())
                    && pCross.getY() >= Math.min(pLT.getY(), pRT.getY())
                    && pCross.getY() <= Math.max(pLT.getY(), pRT.getY())) {
                return false;
            } else if (pCross.getX() >= Math.min(pLB.getX(), pRB.getX())
                    && pCross.getX() <= Math.max(pLB.getX(), pRB.getX())
                    && pCross.getY() >= Math.min(pLB.getY(), pRB.getY())
                    && pCross.getY() <= Math.max(pLB.getY(), pRB.getY())) {
                return false;
            }

        // The same test repeated for the left and right edges.
        pCross = lineIntersection(xPoint);
        if (pCross == null) {
            return false;
        } else //判断交点是否落在AC与BD线段上
            if (pCross.getX() >= Math.min(pLT.getX(), pLB.getX())
                    && pCross.getX() <= Math.max(pLT.getX(), pLB.getX())
                    && pCross.getY() >= Math.min(pLT.getY(), pLB.getY())
                    && pCross.getY() <= Math.max(pLT.getY(), pLB.getY())) {
                return false;
            } else if (pCross.getX() >= Math.min(pRT.getX(), pRB.getX())
                    && pCross.getX() <= Math.max(pRT.getX(), pRB.getX())
                    && pCross.getY() >= Math.min(pRT.getY(), pRB.getY())
                    && pCross.getY() <= Math.max(pRT.getY(), pRB.getY())) {
                return false;
            }


        return true;
    }

    /**
     * 全选
     */
    public void selectedAll() {
        // Example: an 800 by 600 image gives LT (0,0), RT (800,0), LB (0,600) and RB (800,600).
        float[] point = new float[8];
        point[0] = 0;
        point[1] = 0;
        point[2] = getFullPointWidth();
        point[3] = 0;
        point[4] = 0;
        point[5] = getFullPointHeight();
        point[6] = getFullPointWidth();
        point[7] = getFullPointHeight();
        setPoints(point);
    }

    public void setFill(Bitmap fill) {
        this.fill = fill;
    }

    public void setFullPointHeight(int fullPointHeight) {
        mFullPointHeight = fullPointHeight;
    }

    public void setFullPointWidth(int fullPointWidth) {
        mFullPointWidth = fullPointWidth;
    }

    public void setIsQuadrangle(boolean isQuadrangle) {
        this.isQuadrangle = isQuadrangle;
    }

    /**
     * Needs at least eight values, as x,y pairs in LT, RT, LB, RB order; direction codes are
     * always reset to 1, 3, 2, 4, and toPoints uses the same layout, so the two round-trip.
     */
    public void setPoints(final float[] points) {
        pLT.setPoint(points[0], points[1], 1);
        pRT.setPoint(points[2], points[3], 3);
        pLB.setPoint(points[4], points[5], 2);
        pRB.setPoint(points[6], points[7], 4);
        updateCenterPoint();
    }

    public void setPoints(final float[] points, int fullPointWidth, int fullPointHeight) {
        pLT.setPoint(points[0], points[1], 1);
        pRT.setPoint(points[2], points[3], 3);
        pLB.setPoint(points[4], points[5], 2);
        pRB.setPoint(points[6], points[7], 4);
        updateCenterPoint();
        mFullPointWidth = fullPointWidth;
        mFullPointHeight = fullPointHeight;
    }

    public void setRotation(int rotation) {
        // Java's remainder keeps the sign: 450 becomes 90, 720 becomes 0, and -90 stays -90.
        rotation %= 360;

        this.rotation = rotation;
    }

    public boolean setpBC(final DirectedPoint pBC) {
        // Stores the caller's object itself; later updateCenterPoint calls overwrite its
        // coordinates and code.
        this.pBC = pBC;
        return true;
    }

    public boolean setpLB(final DirectedPoint pLB) {
        // Copies into the existing corner object, so the caller's point is not kept, then
        // recomputes all midpoints; always returns true.
        this.pLB.setPoint(pLB);
        updateCenterPoint();
        return true;
    }


    public boolean setpLC(final DirectedPoint pLC) {
        this.pLC = pLC;
        return true;
    }

    public boolean setpLT(final DirectedPoint pLT) {

        this.pLT.setPoint(pLT);
        updateCenterPoint();
        return true;
    }


    public boolean setpRB(final DirectedPoint pRB) {

        this.pRB.setPoint(pRB);
        updateCenterPoint();
        return true;
    }


    public boolean setpRC(final DirectedPoint pRC) {
        this.pRC = pRC;
        return true;
    }

    public boolean setpRT(final DirectedPoint pRT) {

        this.pRT.setPoint(pRT);
        updateCenterPoint();
        return true;
    }

    public boolean setpTC(final DirectedPoint pTC) {
        this.pTC = pTC;
        return true;
    }


    public float[] toPoints() {
        // A new array on each call, so writing to it does not move the corners.
        float[] rtn = new float[8];
        rtn[0] = pLT.getX();
        rtn[1] = pLT.getY();
        rtn[2] = pRT.getX();
        rtn[3] = pRT.getY();
        rtn[4] = pLB.getX();
        rtn[5] = pLB.getY();
        rtn[6] = pRB.getX();
        rtn[7] = pRB.getY();
        return rtn;
    }

    @Override
    public String toString() {
        String rotation = "rotation = " + this.rotation,
                pLT = "pLT = " + this.pLT.toString(),
                pRT = "pRT = " + this.pRT.toString(),
                pRB = "pRB = " + this.pRB.toString(),
                pLB = "pLB = " + this.pLB.toString();
        return "{" + rotation + " " + pLT + " " + pRT + " " + pRB + " " + pLB + "}";
    }

    /**
     * 更新边控制点
     */
    public void updateCenterPoint() {
        // Example: LT (0,0) and RT (800,0) put TC at (400,0) with code 6; codes 7, 9 and 8 mark
        // bottom, right and left.
        pTC.setPoint((pRT.getX() + pLT.getX()) / 2, (pRT.getY() + pLT.getY()) / 2, 6);
        pBC.setPoint((pRB.getX() + pLB.getX()) / 2, (pRB.getY() + pLB.getY()) / 2, 7);
        pRC.setPoint((pRT.getX() + pRB.getX()) / 2, (pRT.getY() + pRB.getY()) / 2, 9);
        pLC.setPoint((pLT.getX() + pLB.getX()) / 2, (pLT.getY() + pLB.getY()) / 2, 8);
    }


}
