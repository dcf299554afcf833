package cn.norvavio.pdf.picture.crop;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Camera helpers: the preview size to use, and the rotation that turns a captured JPEG upright.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ImageUtils {

    /**
     * Largest preview that camera2 guarantees to stream.
     */
    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;

    /**
     * Picks the preview size for a view of width x height: the smallest choice at least as large as
     * the view with the aspect ratio of largest, else the largest smaller one, else the first.
     * Sizes are in sensor orientation, so the view size is swapped when the sensor is turned
     * against the display.
     */
    public static Size chooseOptimalSize(Activity activity, Size[] choices, int sensorOrientation,
                                         int width, int height, Size largest) {
        int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean swappedDimensions = false;
        switch (displayRotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                swappedDimensions = sensorOrientation == 90 || sensorOrientation == 270;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                swappedDimensions = sensorOrientation == 0 || sensorOrientation == 180;
                break;
            default:
                break;
        }

        Point displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        int viewWidth = swappedDimensions ? height : width;
        int viewHeight = swappedDimensions ? width : height;
        int maxWidth = Math.min(swappedDimensions ? displaySize.y : displaySize.x, MAX_PREVIEW_WIDTH);
        int maxHeight = Math.min(swappedDimensions ? displaySize.x : displaySize.y, MAX_PREVIEW_HEIGHT);

        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int w = largest.getWidth();
        int h = largest.getHeight();
        for (Size option : choices) {
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight
                    && option.getHeight() == option.getWidth() * h / w) {
                if (option.getWidth() >= viewWidth && option.getHeight() >= viewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        if (!bigEnough.isEmpty()) {
            return Collections.min(bigEnough, new CompareSizesByArea());
        } else if (!notBigEnough.isEmpty()) {
            return Collections.max(notBigEnough, new CompareSizesByArea());
        }
        return choices[0];
    }

    /**
     * Reads the EXIF orientation of JPEG data as degrees (0, 90, 180 or 270). Data without an
     * orientation tag gives 0.
     */
    public static int getNaturalOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }
        int offset = 0;
        int length = 0;

        // Walk the JPEG markers until the APP1 (Exif) segment.
        while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
            int marker = jpeg[offset] & 0xFF;
            if (marker == 0xFF) {
                continue;
            }
            offset++;
            // Start of image and restart markers carry no length.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // End of image or start of scan: no Exif before the pixel data.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }
            length = pack(jpeg, offset, 2, false);
            if (length < 2 || offset + length > jpeg.length) {
                return 0;
            }
            if (marker == 0xE1 && length >= 8 && pack(jpeg, offset + 2, 4, false) == 0x45786966
                    && pack(jpeg, offset + 6, 2, false) == 0) {
                offset += 8;
                length -= 8;
                break;
            }
            offset += length;
            length = 0;
        }

        // TIFF header: byte order, then the offset of the first IFD.
        if (length > 8) {
            int tag = pack(jpeg, offset, 4, false);
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                return 0;
            }
            boolean littleEndian = tag == 0x49492A00;
            int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                return 0;
            }
            offset += count;
            length -= count;

            count = pack(jpeg, offset - 2, 2, littleEndian);
            while (count-- > 0 && length >= 12) {
                tag = pack(jpeg, offset, 2, littleEndian);
                // 0x0112 is the orientation tag.
                if (tag == 0x0112) {
                    int orientation = pack(jpeg, offset + 8, 2, littleEndian);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            return 180;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            return 90;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            return 270;
                        default:
                            return 0;
                    }
                }
                offset += 12;
                length -= 12;
            }
        }
        return 0;
    }

    /**
     * Rotation to apply to the decoded pixels: the JPEG's own orientation plus the device
     * orientation at capture, e.g. 90 and 90 give 180.
     */
    public static int getJpegOrientation(int naturalOrientation, int deviceOrientation) {
        return (naturalOrientation + deviceOrientation) % 360;
    }

    private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }
        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }
}
