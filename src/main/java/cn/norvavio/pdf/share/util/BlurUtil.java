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
        //Create the Allocation with the Renderscript and the bitmap, used as both input and output
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setInput(allIn);
        theIntrinsic.setRadius(radius);
        // One allocation serves as both input and output, and the element is 4 bytes per pixel.
        theIntrinsic.forEach(allIn);

        // A new RenderScript context is created and destroyed on every call.
        allIn.copyTo(bitmap);

        // release the RenderScript context
        rs.destroy();
    }
}
