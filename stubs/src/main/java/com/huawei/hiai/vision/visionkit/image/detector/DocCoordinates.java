// Stand-in for the HiAI vision SDK (com.huawei.hiai.vision.visionkit.image.detector.DocCoordinates):
// the four corners of a document in an image.
package com.huawei.hiai.vision.visionkit.image.detector;

import android.graphics.Point;

public class DocCoordinates {
    private final Point topLeft;
    private final Point topRight;
    private final Point bottomLeft;
    private final Point bottomRight;

    public DocCoordinates(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public Point getTopLeftCoordinate() {
        return topLeft;
    }

    public Point getTopRightCoordinate() {
        return topRight;
    }

    public Point getBottomLeftCoordinate() {
        return bottomLeft;
    }

    public Point getBottomRightCoordinate() {
        return bottomRight;
    }
}
