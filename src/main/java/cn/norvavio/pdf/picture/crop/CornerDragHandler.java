/*
 * Keeps the crop shape a rectangle while one corner is dragged. The diagonally opposite corner
 * stays fixed as the anchor, each neighbouring corner takes one coordinate from the dragged point
 * and one from the anchor, and the dragged corner is set last. Edge dragging is turned off for
 * this handler.
 */
package cn.norvavio.pdf.picture.crop;

import cn.norvavio.pdf.picture.data.DirectedPoint;
import cn.norvavio.pdf.picture.data.PictureQuadrangle;
import cn.norvavio.pdf.picture.ui.ImageCropView;

public class CornerDragHandler extends CropTouchController {

    @Override
    public boolean allowsEdgeDrag() {
        return false;
    }

    public CornerDragHandler(ImageCropView cropView, float correctError) {
        super(cropView, correctError);
    }

    /**
     * 拖动掉角点以后, 对其依附的两条边做相应的调整
     * */
    @Override
    protected boolean applyDragToShape() {
        PictureQuadrangle pictureQuadrangle = cropView.getShape();
        // Direction codes follow the case labels: 1 top left, 2 bottom left, 3 top right, 4 bottom
        // right; any other value changes nothing and returns false.
        int direct = currentPoint.getDirect();
        float cX = currentPoint.x;
        float cY = currentPoint.y;
        boolean setCroner = false;
        DirectedPoint point;
        DirectedPoint anchor;
        switch (direct) {
            case 1: // top left
                // Example: dragging top left to (10, 20) with the bottom-right anchor at (100,
                // 200) moves top right to (100, 20) and bottom left to (10, 200).
                anchor = pictureQuadrangle.getpRB();
                // 右上角特殊处理
                point = pictureQuadrangle.getpRT();
                point.setPoint(anchor.x, cY, 3);

                // 左下角特殊处理
                point = pictureQuadrangle.getpLB();
                point.setPoint(cX, anchor.y, 2);

                // 最后处理左上点
                setCroner = pictureQuadrangle.setpLT(currentPoint);
                break;
            case 3: // top right
                anchor = pictureQuadrangle.getpLB();
                // 左上角特殊处理
                point = pictureQuadrangle.getpLT();
                point.setPoint(anchor.x, cY, 1);

                // 右下角特殊处理
                point = pictureQuadrangle.getpRB();
                point.setPoint(cX, anchor.y, 4);

                setCroner = pictureQuadrangle.setpRT(currentPoint);
                break;
            case 4: // bottom right
                anchor = pictureQuadrangle.getpLT();
                // 左下角特殊处理
                point = pictureQuadrangle.getpLB();
                point.setPoint(anchor.x, cY, 2);

                // 右上角特殊处理
                point = pictureQuadrangle.getpRT();
                point.setPoint(cX, anchor.y, 3);

                setCroner = pictureQuadrangle.setpRB(currentPoint);
                break;
            case 2: // bottom left
                // Bottom left shares its x with top left and its y with bottom right, so top left
                // gets the dragged x and the anchor y.
                anchor = pictureQuadrangle.getpRT();
                // 左上角特殊处理
                point = pictureQuadrangle.getpLT();
                point.setPoint(cX, anchor.y, 1);

                // 右下角特殊处理
                point = pictureQuadrangle.getpRB();
                point.setPoint(anchor.x, cY, 4);

                setCroner = pictureQuadrangle.setpLB(currentPoint);
                break;
        }
        return setCroner;
    }
}
