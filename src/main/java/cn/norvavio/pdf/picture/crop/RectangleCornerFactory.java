package cn.norvavio.pdf.picture.crop;

public class RectangleCornerFactory {
    /**
     * 返回一个代表一个完整的图片边框，作为四边形的角点。
     *
     * @param width  图片宽度
     * @param height 图片高度
     * @return 包含矩形的点数组
     */
    public static float[] rectangleCorners(float width, float height) {
        // Eight floats as x,y pairs in order: top-left, top-right, bottom-left, bottom-right. Max
        // coordinates are size minus one.
        float[] corners = new float[8];

        // left, top
        corners[0] = 0;
        corners[1] = 0;

        // right, top
        corners[2] = width - 1;
        corners[3] = 0;

        // left, bottom
        corners[4] = 0;
        corners[5] = height - 1;

        // right, bottom
        corners[6] = width - 1;
        corners[7] = height - 1;

        return corners;
    }
}
