/*
 * Fits a picture's bitmap inside a view while keeping its aspect ratio, and converts points
 * between view and image coordinates. fitImage reads the rotation and bitmap from a
 * PictureQuadrangle and takes the smaller of the width and height scales. It then stores the
 * resulting bounds and scale, and rebuilds both rotation matrices about the view centre. The four
 * conversion methods read only the stored bounds and scale, so they give meaningful results only
 * after fitImage has run with a non-null bitmap.
 */
package cn.norvavio.pdf.picture.widgets;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.pdf.picture.data.PictureQuadrangle;

public class ImageFitMatrix {

    /// <summary>
    /// The bounds of the image in our view including rotations
    /// </summary>
    private RectF imageBounds = new RectF();

    private Matrix matrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();

    /// <summary>
    /// Used to calculate transforming the view coordinates to the image coordinates
    /// This is the view/image size ratio
    /// </summary>
    private float scale;

    /**
     * A quarter or three-quarter turn swaps which view side the image width lies along; every
     * other value, including 180 and negative angles, counts as not swapped.
     */
    private boolean isSwapped(int rotation) {
        return rotation == 90 || rotation == 270;
    }

    /**
     * Works in the unrotated frame by subtracting the left edge and dividing by the scale; with
     * left 100 and scale 0.5, view x 150 maps to image x 100.
     */
    public float viewToImageX(float viewX) {
        return (viewX - imageBounds.left) / scale;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void fitImage(float left, float top, int viewWidthPixels, int viewHeightPixels, PictureQuadrangle pictureQuadrangle) {
        int rotation = pictureQuadrangle.getRotation();
        Bitmap bitmap = pictureQuadrangle.getFill();
        // With no bitmap nothing is recomputed, so the previous bounds, scale and matrices stay in
        // force.
        if (bitmap == null) {
            return;
        }

        float viewWidth = (float) viewWidthPixels - left;
        float viewHeight = (float) viewHeightPixels - top;

        // Calculate scale to fit this image in our view
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        boolean isSwapped = this.isSwapped(rotation);
        float childScaleWidth = isSwapped ? viewHeight / imageWidth : viewWidth / imageWidth;
        float childScaleHeight = isSwapped ? viewWidth / imageHeight : viewHeight / imageHeight;

        // Scale fit
        float finalScale = childScaleWidth > childScaleHeight ? childScaleHeight : childScaleWidth;
        // Continuing the example, top = (1920 - 1080 + 0) / 2 = 420 and left = (1080 - 1440 + 0) /
        // 2 = -180. The right and bottom edges use size minus one, so they fall on the last pixel
        // rather than past it.
        imageBounds.top = (viewHeight - imageHeight * finalScale + top) / 2;
        imageBounds.bottom = imageBounds.top + (imageHeight - 1) * finalScale;
        imageBounds.left = (viewWidth - imageWidth * finalScale + left) / 2;
        imageBounds.right = imageBounds.left + (imageWidth - 1) * finalScale;

        // Fill out the variables used to turn View coordinates into Image coordinates
        scale = finalScale;
        rotateMatrices(rotation, viewWidthPixels, viewHeightPixels);
    }

    /**
     * Both matrices are reset and rotated about the view centre, by the rotation and by its
     * negative, so each undoes the other and repeated calls do not accumulate.
     */
    public void rotateMatrices(int rotation, int viewWidthPixels, int viewHeightPixels) {
        inverseMatrix.reset();
        inverseMatrix.postRotate(-rotation, viewWidthPixels / 2.0f, viewHeightPixels / 2.0f);
        matrix.reset();
        matrix.postRotate(rotation, viewWidthPixels / 2.0f, viewHeightPixels / 2.0f);
    }

    public float getScale() {
        return scale;
    }

    public float viewToImageY(float viewY) {
        return (viewY - imageBounds.top) / scale;
    }

    public float imageToViewX(float imageX) {
        return ((imageX * scale) + imageBounds.left);
    }

    public Matrix getInverseMatrix() {
        return inverseMatrix;
    }


    public float imageToViewY(float imageY) {
        return (imageY * scale) + imageBounds.top;
    }

    public RectF getImageBounds() {
        return imageBounds;
    }
}
