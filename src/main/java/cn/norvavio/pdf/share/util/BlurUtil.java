package cn.norvavio.pdf.share.util;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import app.io.AppLog;
import cn.norvavio.pdf.share.ShareApplication;

public class BlurUtil {
    public static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * Blurs in place. The radius must be in the range ScriptIntrinsicBlur accepts, above 0 and up
     * to 25.
     */
    public static void blurBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null || bitmap.isRecycled()) {
            AppLog.error(TAG, "blur bitmap is null !!!!");
            return;
        }

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(ShareApplication.getInstance());
        //Create the input Allocation from the bitmap and an output Allocation of the same type
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createTyped(rs, allIn.getType());

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setInput(allIn);
        theIntrinsic.setRadius(radius);
        // Separate allocations serve as input and output, and the element is 4 bytes per pixel.
        theIntrinsic.forEach(allOut);

        // A new RenderScript context is created and destroyed on every call.
        allOut.copyTo(bitmap);

        // release the RenderScript context
        rs.destroy();
    }
}
